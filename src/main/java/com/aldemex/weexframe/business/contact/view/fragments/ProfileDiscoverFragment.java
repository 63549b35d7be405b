/*
 * Hosts a Weex page listing one user's published discover posts inside a fragment. newInstance
 * puts the page URI and a parameter string into the argument bundle, and getPageUri and getParams
 * hand them back to the YCWeexFragment base. onResume reloads the page each time the fragment
 * returns to the foreground.
 */
package com.aldemex.weexframe.business.contact.view.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldemex.weexframe.weex.WeexConfig;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.aldemex.weexframe.weex.view.YCWeexFragment;

public class ProfileDiscoverFragment extends YCWeexFragment{
    private final String PAGE_NAME = "ProfileDiscoverFragment";
    private static final String KEY_PARAMS = "Params";

    public static ProfileDiscoverFragment newInstance(Context context,String toFriendID) {
        ProfileDiscoverFragment instance = new ProfileDiscoverFragment();
        instance.setArguments(getArgumentsBundle(context,toFriendID));
        return instance;
    }

    private static Bundle getArgumentsBundle(Context context,String toFriendID) {
        Bundle bundle = new Bundle();
        // With a null or empty toFriendID no "URI" key is stored, so getPageUri later returns
        // null.
        if (!TextUtils.isEmpty(toFriendID)) {
            // For example, toFriendID "42" gives the page path
            // "views/discover/personalPublish.js?userId=42".
            String param = "?userId="+toFriendID;
            String pageUri = WeexConfig.getInstance().getDefaultWeexPage(context, "views/discover/personalPublish.js" + param);
            bundle.putString("URI", pageUri);
        }
        // The parameters are stored whether or not a URI was built.
        bundle.putString(KEY_PARAMS, YCWeexJump.getToWeexParams());
        return bundle;
    }

    @Override
    protected Uri getPageUri() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }

        if(!arguments.containsKey("URI")){
            return null;
        }
        return Uri.parse(arguments.getString("URI"));
    }

    @Override
    protected String getParams() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }

        if(!arguments.containsKey(KEY_PARAMS)){
            return null;
        }
        return arguments.getString(KEY_PARAMS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not just the first, so the page shows current data after the
        // user comes back.
        reloadDataAndRefreshPage();
    }
}
