// Stand-in for the unpublished NewbieGuide fork (com.app.hubert.ycguide): only the members this app calls.
package com.app.hubert.ycguide.listener;

import com.app.hubert.ycguide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
