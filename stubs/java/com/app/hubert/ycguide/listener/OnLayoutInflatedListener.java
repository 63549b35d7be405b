// Stand-in for the unpublished NewbieGuide fork (com.app.hubert.ycguide): only the members this app calls.
package com.app.hubert.ycguide.listener;

import android.view.View;

import com.app.hubert.ycguide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
