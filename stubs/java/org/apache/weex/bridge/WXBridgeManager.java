// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.bridge;

/**
 * There is no JS engine behind this stand-in; the global config is only kept.
 */
public class WXBridgeManager {

    private static volatile String globalConfig = "";

    public static void updateGlobalConfig(String config) {
        globalConfig = config == null ? "" : config;
    }
}
