// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.appfram.navigator;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * The "navigator" module. This stand-in opens no pages itself: the app registers its own subclass,
 * which starts its page activity; without one a push or pop answers WX_FAILED.
 */
public class WXNavigatorModule extends WXModule {

    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        if (callback != null) {
            callback.invoke("WX_FAILED");
        }
    }

    @JSMethod(uiThread = true)
    public void pop(String param, JSCallback callback) {
        if (callback != null) {
            callback.invoke("WX_FAILED");
        }
    }
}
