// Stand-in for the unpublished AndroidVideoCache (com.danikula.videocache): only the members this app calls.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
