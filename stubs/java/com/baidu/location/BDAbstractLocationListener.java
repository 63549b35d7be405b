// Stand-in for the unpublished Baidu location SDK (com.baidu.location): only the members this app calls.
package com.baidu.location;

/**
 * Receives each location the LocationClient delivers, and a diagnostic message when locating
 * fails.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /**
     * locType is the failed location's type; diagnosticType and diagnosticMessage say why.
     */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
