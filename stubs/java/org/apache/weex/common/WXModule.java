// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.common;

import android.content.Intent;

import org.apache.weex.WXSDKInstance;

/**
 * A native module a page calls by its registered name. Each WXSDKInstance makes its own module
 * objects and hands them its activity's life-cycle calls.
 */
public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public void onActivityCreate() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
