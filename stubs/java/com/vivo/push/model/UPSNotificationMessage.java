// Stand-in for the unpublished vivo push SDK (com.vivo.push): only the members this app calls.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A notification the user clicked, with the custom parameters it carried.
 */
public class UPSNotificationMessage {
    private Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
