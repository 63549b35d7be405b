/*
 * Calls WeChatModule as "wechatModule" through a WXSDKInstance and reads each answer as a JSON
 * string with a "code" field. Robolectric has no WeChat app installed, so the checks answer 10000.
 * The login test finishes the flow by building WXEntryActivity itself and handing it a
 * SendAuth.Resp. This shows that the answer reaches the callback passed to auth_login.
 */
package com.aldemex.plugin.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.szihl.yyptapp.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.aldemex.plugin.JSCallbackRecorder;
import com.aldemex.plugin.wechat.wxapi.WXEntryActivity;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * wechatModule with no WeChat app on the device, and a login answer coming back through
 * WXEntryActivity to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatModuleTest {

    private WXSDKInstance instance;

    @Before
    public void setUp() throws Exception {
        WXSDKEngine.registerModule("wechatModule", WeChatModule.class);
        instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Only the latest answer is read. getIntValue gives 0 when "code" is missing, so a missing
     * code fails the 10000 checks.
     */
    private int code(JSCallbackRecorder callback) {
        return JSONObject.parseObject((String) callback.last()).getIntValue("code");
    }

    @Test
    public void withoutTheWeChatAppTheChecksAnswerFailure() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        instance.callModuleMethod("wechatModule", "registerApp", "{\"appId\":\"wx0123456789\",\"appSecret\":\"s\"}", callback);
        // One recorder receives both answers, which is why two results are expected. Only the
        // isWXAppInstalled answer is checked for its code.
        instance.callModuleMethod("wechatModule", "isWXAppInstalled", callback);
        assertEquals(2, callback.results.size());
        assertEquals(10000, code(callback));
    }

    @Test
    public void shareBeforeRegisterAppAnswersFailure() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // registerApp is not called first in this test, and the share still answers exactly once,
        // with the failure code.
        instance.callModuleMethod("wechatModule", "shareTextContent", "{\"text\":\"hello\",\"scene\":0}", callback);
        assertEquals(1, callback.results.size());
        assertEquals(10000, code(callback));
    }

    @Test
    public void loginAnswerReachesThePageThroughTheEntryActivity() throws Exception {
        JSCallbackRecorder callback = new JSCallbackRecorder();
        // registerApp's answer goes to a throwaway recorder, so callback holds only what the login
        // call produces.
        instance.callModuleMethod("wechatModule", "registerApp", "{\"appId\":\"wx0123456789\",\"appSecret\":\"s\"}", new JSCallbackRecorder());
        instance.callModuleMethod("wechatModule", "auth_login", callback);
        // auth_login answers nothing at once; its callback stays pending until a login response
        // arrives.
        assertTrue(callback.results.isEmpty());

        // The entry activity is built separately from the page, yet its onResp answers the
        // callback that auth_login left.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        resp.country = "CN";
        resp.lang = "zh_CN";
        entry.onResp(resp);

        assertTrue(entry.isFinishing());
        JSONObject answer = JSONObject.parseObject((String) callback.last());
        JSONObject data = answer.getJSONObject("data");
        assertEquals("auth-code-1", data.getString("code"));
        assertEquals(0, data.getIntValue("errCode"));
        assertTrue(data.getBooleanValue("res"));
        // The expected errMsg is read from the string resource, so the check holds in whichever
        // locale the resources resolve to.
        assertEquals(entry.getString(R.string.errcod_send_success), data.getString("errMsg"));
    }
}
