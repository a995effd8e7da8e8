/*
 * Wraps passport calls. signParams replaces the caller's params with three fields, app_key,
 * context_params and sign, and post sends that wrapper through the "passport" client.
 */
package com.veldatia.food.volley.client;

import android.content.Context;
import android.util.Base64;

import com.veldatia.food.volley.JsonCallback;
import com.veldatia.food.volley.JsonParams;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs passport requests: the params' JSON text travels Base64-encoded as context_params, with
 * sign = MD5 hex of (context_params + app key).
 */
public class PassportClient {

    private static final String APP_KEY = "food";

    public static JsonParams signParams(JsonParams params) {
        // The JSON text is taken once and used for both fields, so the sign is computed over
        // exactly the Base64 text that is sent.
        String json = params.toString();
        JsonParams signed = new JsonParams();
        signed.put("app_key", APP_KEY);
        signed.put("context_params", contextParams(json));
        signed.put("sign", signature(json));
        return signed;
    }

    public static String contextParams(String json) {
        try {
            // NO_WRAP leaves out line breaks, which would otherwise change the string the sign is
            // computed over.
            return Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String signature(String json) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The hash covers the Base64 text plus the key, not the raw JSON.
            byte[] digest = md5.digest((contextParams(json) + APP_KEY).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and "%02x" give two lowercase hex digits per byte, so the
                // 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static void post(String path, JsonParams params, Context context, JsonCallback callback) {
        BooheeClient.build("passport").post(path, signParams(params), callback, context);
    }
}
