/*
 * Callback that receives a capture outcome flag and a string-to-string map of results.
 */
package com.aldemex.plugin.face.util;

import java.util.Map;

public interface OnCaptureCallback {

    void onCapture(boolean status, Map<String, String> result);
}
