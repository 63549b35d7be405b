// Stand-in for the unpublished HMS ScanKit (com.huawei.hms.hmsscankit): only the members this app calls.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] hmsScans);
}
