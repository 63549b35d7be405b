// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.ui.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.ArgumentConverter;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.utils.WXLogUtils;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * A native component: the registered class makes its Android host view in
 * {@link #initComponentHostView(Context)} when its instance creates it.
 */
public abstract class WXComponent<T extends View> {

    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    protected abstract T initComponentHostView(@NonNull Context context);

    /**
     * Makes the host view once.
     */
    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
    }

    public T getHostView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public String getRef() {
        return mBasicComponentData.getRef();
    }

    /**
     * Sets an attribute through the setter marked {@link WXComponentProp} with its name; false when
     * there is none.
     */
    protected boolean setProperty(String key, Object param) {
        // Only setters marked WXComponentProp are reached here, and every call scans all public
        // methods; Weex's own setProperty also handles built-in style and attribute keys.
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop != null && prop.name().equals(key) && method.getParameterTypes().length == 1) {
                try {
                    method.invoke(this, ArgumentConverter.convert(param, method.getParameterTypes()[0]));
                    return true;
                } catch (Exception e) {
                    WXLogUtils.e("setProperty " + key, e);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Empty in this stub; in Weex it applies the other component's attributes to this one.
     */
    public void updateAttrs(WXComponent component) {
    }

    /**
     * Empty in this stub; in Weex it applies the component's layout and binds its events to the
     * host view.
     */
    public void applyLayoutAndEvent(WXComponent component) {
    }

    public void addEvent(String type) {
        // Only records the type in this stub; Weex's addEvent also wires the host view for event
        // types it knows, such as click.
        mBasicComponentData.getEvents().add(type);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(getRef(), type, params);
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        mHost = null;
    }
}
