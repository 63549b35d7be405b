// Stand-in for the unpublished vivo push SDK (com.vivo.push): only the members this app calls.
package com.vivo.push;

public interface IPushActionListener {
    /**
     * @param state 0 on success, another code on failure
     */
    void onStateChanged(int state);
}
