// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex;

import android.os.Handler;
import android.os.Looper;

import org.apache.weex.adapter.IWXAccessibilityRoleAdapter;
import org.apache.weex.adapter.IWXJSExceptionAdapter;
import org.apache.weex.adapter.IWXUserTrackAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the adapters of the InitConfig and the live instances by id.
 */
public class WXSDKManager {

    private static final WXSDKManager sInstance = new WXSDKManager();

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private InitConfig mInitConfig = new InitConfig.Builder().build();
    private IWXAccessibilityRoleAdapter mRoleAdapter;

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    void setInitConfig(InitConfig config) {
        mInitConfig = config == null ? new InitConfig.Builder().build() : config;
    }

    public IWXUserTrackAdapter getIWXUserTrackAdapter() {
        return mInitConfig.getUtAdapter();
    }

    IWXJSExceptionAdapter getIWXJSExceptionAdapter() {
        return mInitConfig.getJSExceptionAdapter();
    }

    public void setAccessibilityRoleAdapter(IWXAccessibilityRoleAdapter adapter) {
        // The adapter is only stored; nothing in this stub reads it back, unlike Weex, whose
        // WXSDKManager also offers getAccessibilityRoleAdapter.
        mRoleAdapter = adapter;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Hands a component event to its instance.
     */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        // The event goes straight to the local instance, and domChanges is ignored; Weex passes
        // the event, with its dom changes, through the bridge to the page script.
        WXSDKInstance instance = instanceId == null ? null : mInstances.get(instanceId);
        if (instance != null) {
            instance.fireEvent(ref, type, params);
        }
    }

    /**
     * No JS engine runs here, so there is no script memory to trim.
     */
    public void notifyTrimMemory() {
    }

    /**
     * No JS engine runs here, so there is no code cache to write.
     */
    public void notifySerializeCodeCache() {
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }
}
