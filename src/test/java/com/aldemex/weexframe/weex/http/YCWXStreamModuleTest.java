/*
 * Calls the host's stream and getAccessToken Weex modules by name, from an instance on the
 * application, with a local gateway and a signed-in user in each test. Each call's request is read
 * back from the gateway and its answer from the shared callback list. Asynchronous answers fill
 * that list later, so the tests wait before reading it.
 */
package com.aldemex.weexframe.weex.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.aldemex.weexframe.HostServer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's Weex modules a page calls by their registered names: stream.fetch goes out with the
 * gateway's headers and the signed-in user's token, its page's own header winning; getAccessToken
 * turns an SSO token into an access token through the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class YCWXStreamModuleTest {

    private HostServer gateway;
    /**
     * Payloads from every module callback, in arrival order.
     */
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        gateway = new HostServer().start();
        // The fetch test expects the signed-in user's token, token1, as its Bearer header.
        HostServer.signIn();
    }

    @After
    public void tearDown() throws Exception {
        gateway.stop();
    }

    @Test
    public void fetchCarriesTheGatewayHeadersAndParsesJson() throws Exception {
        gateway.answer("/repair/orders", "[{\"id\":7}]");
        // The options are a JSON string: a POST to the gateway path, type json so the reply is
        // parsed, the page's own Content-Type, and a body that is itself escaped JSON. The
        // trailing null fills the progress callback slot.
        new WXSDKInstance(RuntimeEnvironment.getApplication()).callModuleMethod("stream", "fetch",
                "{\"method\":\"POST\",\"url\":\"" + gateway.url("/repair/orders") + "\",\"type\":\"json\","
                        + "\"headers\":{\"Content-Type\":\"application/json; charset=utf-8\"},\"body\":\"{\\\"page\\\":1}\"}",
                callback, null);

        RecordedRequest sent = gateway.request("/repair/orders");
        // Authorization and iCloudAppId are added by the host. Content-Type must keep the page's
        // value, and the body must arrive unchanged.
        assertEquals("Bearer token1", sent.getHeader("Authorization"));
        assertEquals("SZIHL_APP", sent.getHeader("iCloudAppId"));
        assertEquals("application/json; charset=utf-8", sent.getHeader("Content-Type"));
        assertEquals("{\"page\":1}", sent.getBody().readUtf8());

        // The answer arrives only after the request completes, so the test waits for it.
        HostServer.await(() -> !answers.isEmpty());
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals(200, answer.getIntValue("status"));
        assertTrue(answer.getBooleanValue("ok"));
        // The array given to the gateway comes back one level down, under data.data, and that is
        // where the id is read.
        assertEquals(7, answer.getJSONObject("data").getJSONArray("data").getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void fetchWithoutAnAddressAnswersAnInvalidRequest() throws Exception {
        // The options have a method but no url. The module answers at once, before sending any
        // request, so no wait is needed before checking the list.
        new WXSDKInstance(RuntimeEnvironment.getApplication()).callModuleMethod("stream", "fetch", "{\"method\":\"GET\"}",
                callback, null);
        assertEquals(1, answers.size());
        assertFalse(((JSONObject) answers.get(0)).getBooleanValue("ok"));
        // status -1 together with ok false marks a request that never went out.
        assertEquals(-1, ((JSONObject) answers.get(0)).getIntValue("status"));
    }

    @Test
    public void ssoTokenIsTurnedIntoAnAccessToken() throws Exception {
        // The gateway's reply is a bare JSON string, which the module passes back as accessToken.
        gateway.answer("uaa/iam/getSSOToken", "\"at-9\"");
        new WXSDKInstance(RuntimeEnvironment.getApplication()).callModuleMethod("getAccessToken", "getSSOToken",
                "{\"ssoToken\":\"sso-1\"}", callback);
        assertTrue(gateway.request("uaa/iam/getSSOToken").getBody().readUtf8().contains("sso-1"));
        HostServer.await(() -> !answers.isEmpty());
        JSONObject answer = (JSONObject) answers.get(0);
        // res 1 marks success for this module, unlike the status and ok fields used by stream.
        assertEquals(1, answer.getIntValue("res"));
        assertEquals("at-9", answer.getString("accessToken"));
    }
}
