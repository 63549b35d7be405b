// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a page is rendered into.
 */
public class RenderContainer extends FrameLayout {
    public RenderContainer(Context context) {
        super(context);
    }
}
