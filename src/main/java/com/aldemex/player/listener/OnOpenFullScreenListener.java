/*
 * Callback for opening full screen, receiving a Bundle from the caller.
 */
package com.aldemex.player.listener;

import android.os.Bundle;

public interface OnOpenFullScreenListener {

    void onOpenFullScreen(Bundle bundle);
}
