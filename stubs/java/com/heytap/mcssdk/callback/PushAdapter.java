// Stand-in for the unpublished OPPO push SDK (com.heytap.mcssdk): only the members this app calls.
package com.heytap.mcssdk.callback;

/**
 * Callbacks of the push client, each empty unless overridden.
 */
public class PushAdapter {

    /**
     * @param errorCode  0 on success
     * @param registerId the registration id, null on failure
     */
    public void onRegister(int errorCode, String registerId) {
    }
}
