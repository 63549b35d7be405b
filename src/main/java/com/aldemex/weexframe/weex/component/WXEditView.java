/*
 * Extends Weex's input component so that the "input" event fires once per text change, carrying
 * the current value and a timestamp, and also writes the value back as the "value" attribute. When
 * that event is added, every existing TextWatcher on the host view is removed by reflection and
 * one new watcher is attached. The JS methods clear, fill and read the text, and switch password
 * masking on and off.
 */
package com.aldemex.weexframe.weex.component;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.WXSDKManager;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.Constants;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXInput;
import org.apache.weex.ui.component.WXVContainer;
import org.apache.weex.ui.view.WXEditText;

public class WXEditView extends WXInput {
    public WXEditView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    public void addEvent(String type) {
        // The parent registers the event first; any watchers it attached are then dropped below,
        // leaving only the watcher added here.
        super.addEvent(type);
        if (getHostView() == null || TextUtils.isEmpty(type)) {
            return;
        }

        TextView textWatcher = getHostView();
        if (type.equals(Constants.Event.INPUT)) {
            // Clears every watcher on the view, not only earlier ones from this class, so adding
            // "input" twice still gives one callback per change.
            removeTextChangedListener(textWatcher);
            textWatcher.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Fires after each edit with the full text, whatever part of it changed.
                    WXEditView.this.fireEvent(Constants.Event.INPUT, editable.toString());
                }
            });
        }

    }

    private void fireEvent(String eventName, String text) {
        if (eventName == null) {
            return;
        }
        // params is the event payload, while args carries attrs.value so that the component's
        // "value" attribute matches the text.
        Map<String, Object> params = new HashMap(2);
        params.put("value", text);
        params.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> args = new HashMap();
        Map<String, Object> value = new HashMap();
        value.put("value", text);
        args.put("attrs", value);
        WXSDKManager.getInstance().fireEvent(this.getInstanceId(), this.getRef(), eventName, params, args);
    }

    /**
     * <p>清除已有的文本监听，避免重复回调</p>
     */
    private void removeTextChangedListener(TextView tv) {
        try {
            // Reads TextView's private listener list; if the field cannot be found or read, the
            // exception is only printed and the existing watchers stay attached.
            Field f = TextView.class.getDeclaredField("mListeners");
            f.setAccessible(true);
            Object o = f.get(tv);
            if (o != null && o instanceof List) {
                List listeners = (List) o;
                listeners.clear();
            }
            f.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void clear() {
        WXEditText editText = getHostView();
        // Skips clearing a field that is already empty, which avoids a needless change
        // notification.
        if (editText != null && editText.getText().length() > 0) {
            editText.getText().clear();
        }
    }

    @JSMethod
    public void fill(String str) {
        WXEditText editText = getHostView();
        if (editText != null) {
            // A null string fills the field with empty text.
            editText.setText(str == null ? "" : str);
        }
    }

    @JSMethod
    public void getTextCustomVk(JSCallback callback) {
        WXEditText editText = getHostView();
        String text = "";
        if (editText != null) {
            text = editText.getText().toString();
        }
        // Returns "" when there is no host view.
        callback.invoke(text);
    }

    @JSMethod
    public void show(boolean isShow) {
        WXEditText editText = getHostView();
        if (editText != null) {
            // true shows the text in plain form; false masks it as a password.
            if (isShow) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
