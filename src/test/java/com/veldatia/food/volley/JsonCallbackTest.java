/*
 * Tests how JsonCallback routes Volley errors, how PassportClient signs parameters, and how
 * BooheeClient picks hosts from the environment that BlackTech sets. The callback subclass logs
 * into a shared builder. Its three-argument fail records the code and then calls super, and the
 * expected logs show super calling the one-argument fail with the message. finish is logged last.
 * JUnit builds a new instance for each test, so each log starts empty.
 */
package com.veldatia.food.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.veldatia.food.util.BlackTech;
import com.veldatia.food.volley.client.BooheeClient;
import com.veldatia.food.volley.client.PassportClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;

/** Error routing of JsonCallback, passport signing and the environment's hosts. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    private final StringBuilder log = new StringBuilder();
    private final JsonCallback callback = new JsonCallback(null) {
        @Override public void fail(String message, boolean showAlert, int errorCode) {
            log.append(errorCode).append('|');
            // Calling super keeps JsonCallback's own handling, which produces the message entry in
            // the log.
            super.fail(message, showAlert, errorCode);
        }
        @Override public void fail(String message) { log.append(message).append('|'); }
        @Override public void finish() { log.append("finish"); }
    };

    @Test
    public void errorBodyReachesFailWithMessageAndCode() throws Exception {
        // A 422 body whose errors array gives a message and a code.
        byte[] body = "{\"errors\":[{\"message\":\"手机号已绑定\",\"code\":111}]}".getBytes("UTF-8");
        callback.onErrorResponse(new ServerError(new NetworkResponse(422, body,
                Collections.<String, String>emptyMap(), false)));
        // Expected order: code from the three-argument fail, then the message, then finish.
        assertEquals("111|手机号已绑定|finish", log.toString());
    }

    @Test
    public void networkFailureSaysNetworkError() {
        // With no response, the code is 0 and the message is a network error.
        callback.onErrorResponse(new NoConnectionError());
        assertTrue(log.toString().startsWith("0|"));
        assertTrue(log.toString().contains("网络异常"));
        assertTrue(log.toString().endsWith("finish"));
    }

    @Test
    public void signedParamsCarryContextAndSignature() throws Exception {
        JsonParams params = new JsonParams();
        params.put("cellphone", "+8613800000000");
        params.put("force", 1);
        // The JSON is taken before signing so it can be compared with the decoded context.
        String json = params.toString();
        JSONObject signed = PassportClient.signParams(params).toJson();
        String context = signed.getString("context_params");
        assertEquals("food", signed.getString("app_key"));
        // context_params is the JSON in Base64 without line breaks.
        assertEquals(json, new String(Base64.decode(context, Base64.NO_WRAP), "UTF-8"));
        assertEquals(PassportClient.contextParams(json), context);
        byte[] md5 = MessageDigest.getInstance("MD5").digest((context + "food").getBytes("UTF-8"));
        // sign is the MD5 of the context followed by the app key "food", in lowercase hex padded
        // to 32 digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), signed.getString("sign"));
        assertEquals(PassportClient.signature(json), signed.getString("sign"));
    }

    @Test
    public void hostsFollowTheEnvironment() {
        // Before any call to setApiEnvironment, the host is production. Hosts follow the pattern
        // service name, ".app-", environment.
        assertEquals("http://food.app-prod.example", BooheeClient.getHost("food"));
        BlackTech.setApiEnvironment("QA");
        assertFalse(BlackTech.isApiProduction());
        assertEquals("http://passport.app-qa.example", BooheeClient.getHost("passport"));
        BlackTech.setApiEnvironment("RC");
        // getWebURL appends the path to the host of the "one" client.
        assertEquals("http://one.app-rc.example/webapp/x", BooheeClient.build("one").getWebURL("/webapp/x"));
        // Puts production back, because the environment is static and outlives this test.
        BlackTech.setApiEnvironment("PRO");
        assertTrue(BlackTech.isApiProduction());
    }
}
