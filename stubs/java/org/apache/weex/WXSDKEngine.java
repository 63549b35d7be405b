// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex;

import android.app.Application;
import android.text.TextUtils;

import org.apache.weex.appfram.navigator.IActivityNavBarSetter;
import org.apache.weex.common.WXException;
import org.apache.weex.common.WXModule;
import org.apache.weex.ui.SimpleComponentHolder;
import org.apache.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the registered modules and components by name; a later registration of a name replaces
 * the earlier one. There is no JS engine: {@link WXSDKInstance} calls the modules directly.
 */
public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, SimpleComponentHolder> sComponents = new ConcurrentHashMap<>();
    private static volatile boolean sInitialized;
    private static IActivityNavBarSetter sActivityNavBarSetter;

    /**
     * Only stores the application and the config, so isInitialized turns true at once. The real
     * engine also loads and starts its JS framework here, and its isInitialized waits for that.
     */
    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.setApplication(application);
        WXSDKManager.getInstance().setInitConfig(config);
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void addCustomOptions(String key, String value) {
        WXEnvironment.addCustomOption(key, value);
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("registerModule: name and class are needed, got " + moduleName + " / " + moduleClass);
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (clazz == null) {
            throw new WXException("registerComponent: no class for " + type);
        }
        return registerComponent(new SimpleComponentHolder(clazz), true, type);
    }

    public static boolean registerComponent(SimpleComponentHolder holder, boolean appendTree, String... names) throws WXException {
        if (holder == null || names == null || names.length == 0) {
            throw new WXException("registerComponent: a holder and a name are needed");
        }
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                throw new WXException("registerComponent: empty name");
            }
            sComponents.put(name, holder);
        }
        return true;
    }

    /**
     * This stub always returns null, since nothing in it assigns the setter. The real engine
     * returns what setActivityNavBarSetter stored.
     */
    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return sActivityNavBarSetter;
    }

    static Class<? extends WXModule> getModuleClass(String moduleName) {
        return moduleName == null ? null : sModules.get(moduleName);
    }

    static SimpleComponentHolder getComponentHolder(String type) {
        return type == null ? null : sComponents.get(type);
    }
}
