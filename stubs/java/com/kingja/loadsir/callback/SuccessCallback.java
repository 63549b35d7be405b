// Stand-in for the unpublished LoadSir library (com.kingja.loadsir): only the members this app calls.
package com.kingja.loadsir.callback;

/** The state that shows the registered target view itself. */
public final class SuccessCallback extends Callback {

    @Override
    protected int onCreateView() {
        return 0;
    }
}
