// Stand-in for the unpublished Tencent LiteAV player SDK (com.tencent.rtmp): only the members this app calls.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
