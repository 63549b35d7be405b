// Stand-in for the unpublished Weex SDK (org.apache.weex): only the members this app calls.
package org.apache.weex.performance;

public class WXAnalyzerDataTransfer {
    public static boolean isOpenPerformance = false;
}
