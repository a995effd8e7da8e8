/*
 * Sends a list of name/value fields as a form POST and turns the answer body into a T with Gson.
 * Volley builds the url-encoded body from getParams and parses the answer on its worker thread in
 * parseNetworkResponse. deliverResponse then hands the result to the listener.
 */
package com.veldatia.food.volley.client;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST of text fields as a url-encoded form; the answer is parsed by Gson into the given type.
 */
public class PostFormRequest<T> extends Request<T> {

    private final List<FormText> mFields;
    private final Type mType;
    private final ResponseListener<T> mListener;

    public PostFormRequest(String url, List<FormText> fields, Type type, ResponseListener<T> listener) {
        super(Method.POST, url, listener);
        mFields = fields;
        mType = type;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Keeps the fields in list order; a repeated name keeps its first position but takes the
        // last value.
        Map<String, String> params = new LinkedHashMap<>();
        for (FormText field : mFields) {
            params.put(field.name, field.value);
        }
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from Content-Type, or UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = new Gson().fromJson(json, mType);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (RuntimeException e) {
            // Gson reports bad JSON with RuntimeExceptions, so a malformed body becomes a
            // ParseError rather than an uncaught exception.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
