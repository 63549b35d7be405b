// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.ui.component;

import android.content.Context;

import androidx.annotation.NonNull;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.view.WXEditText;

/**
 * The "input" component: a text field.
 */
public class WXInput extends WXComponent<WXEditText> {

    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(@NonNull Context context) {
        return new WXEditText(context);
    }
}
