/*
 * Callback for snapshot results: a saved path on success, a message on failure.
 */
package com.aldemex.player.listener;

public interface ITXPlayerSnapshotListener {
    void onSnapshotSuccess(String path);

    void onSnapshotFailed(String errMag);
}
