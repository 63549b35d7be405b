// Stand-in for the unpublished NewbieGuide fork (com.app.hubert.ycguide): only the members this app calls.
package com.app.hubert.ycguide;

import android.app.Activity;

import com.app.hubert.ycguide.core.Builder;

/**
 * Entry point: builds the guide shown over an activity.
 */
public class NewbieGuide {
    /**
     * Name of the SharedPreferences file holding how often each guide label was shown.
     */
    public static final String TAG = "NewbieGuide";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
