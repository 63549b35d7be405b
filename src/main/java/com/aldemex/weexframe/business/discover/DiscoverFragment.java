/*
 * Hosts the main discover Weex page in a fragment and passes app events on to it. newInstance
 * stores the page URI and parameters in the arguments, and getPageUri and getParams return them.
 * The fragment is on the EventBus from onCreate to onDestroy, and a YCEvent with actionType 30
 * reloads the page. doubleClickRefreshPage reaches the base class's private Weex instance by
 * reflection and fires a global event into the running page.
 */
package com.aldemex.weexframe.business.discover;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.aldemex.weexframe.business.ChangeParkListener;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.weex.WeexConfig;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.aldemex.weexframe.weex.view.YCWeexFragment;

import java.lang.reflect.Field;

import org.apache.weex.WXSDKInstance;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends YCWeexFragment implements ChangeParkListener{
    private final String PAGE_NAME = "DiscoverFragment";
    private static final String KEY_PARAMS = "Params";


    public static DiscoverFragment newInstance(Context context) {
        DiscoverFragment instance = new DiscoverFragment();
        instance.setArguments(getArgumentsBundle(context));
        return instance;
    }

    private static Bundle getArgumentsBundle(Context context) {
        Bundle bundle = new Bundle();
        // The URI is always stored here, so getPageUri returns null only when the arguments are
        // missing.
        bundle.putString("URI", WeexConfig.getInstance().
                getDefaultWeexPage(context, "views/discover/discover.js"));
        bundle.putString(KEY_PARAMS, YCWeexJump.getToWeexParams());
        return bundle;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy. Without it the bus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no event arrives while the fragment is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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

    /**
     * 双击目录菜单刷新列表
     */
    public void doubleClickRefreshPage() {
        try {
            // getSuperclass is the direct parent only, so this lookup works while DiscoverFragment
            // itself is the instantiated class; from a subclass the field is not found and the
            // outer catch logs it.
            Field mInstance = getClass().getSuperclass().getDeclaredField("mInstance");
            mInstance.setAccessible(true);
            try {
                WXSDKInstance instance = (WXSDKInstance) mInstance.get(this);
                // The instance is null before the page has been created, and then nothing is
                // fired.
                if (instance == null) {
                    return;
                }
                // Sends the "doubleClickRefresh" global event with no data to the running Weex
                // page.
                instance.fireGlobalEventCallback("doubleClickRefresh", null);
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Restores the access flag in finally, so it is reset even when the read or the
                // event call throws.
                mInstance.setAccessible(false);
            }
        } catch (Exception e) {
            // A missing or inaccessible field is only logged; the double click then has no effect.
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * MAIN delivery runs the reload on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPageEvent(YCEvent event) {//主页跳转过来的事件
        // Only actionType 30 is handled; every other event type is ignored.
        switch (event.actionType) {
            case 30:
                reloadDataAndRefreshPage();
                break;
        }

    }


    /**
     * Park changes are accepted but do nothing on this page.
     */
    @Override
    public void changePark(String parkID) {
    }



}
