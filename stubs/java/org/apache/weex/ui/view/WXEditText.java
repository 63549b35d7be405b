// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.ui.view;

import android.content.Context;
import android.widget.EditText;

/**
 * The host view of an input component.
 */
public class WXEditText extends EditText {
    public WXEditText(Context context) {
        super(context);
    }
}
