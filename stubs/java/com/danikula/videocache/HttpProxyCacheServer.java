// Stand-in for the unpublished AndroidVideoCache (com.danikula.videocache): only the members this app calls.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Plain stand-in for the caching proxy: it runs no local server and downloads nothing. A URL whose
 * file is already in the cache directory (named by the MD5 of the URL plus the URL's extension)
 * is answered with that file's URI, any other URL with itself.
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;

    private HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public String getProxyUrl(String url) {
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            return Uri.fromFile(cacheFile).toString();
        }
        return url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    /**
     * Tells the listener at once when the URL's file is cached whole (100 %). Nothing is ever
     * downloaded, so no later progress comes and the listener is not kept.
     */
    public void registerCacheListener(CacheListener cacheListener, String url) {
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            cacheListener.onCacheAvailable(cacheFile, url, 100);
        }
    }

    /**
     * Nothing to do: listeners are not kept (see {@link #registerCacheListener}).
     */
    public void unregisterCacheListener(CacheListener cacheListener) {
    }

    private File getCacheFile(String url) {
        return new File(cacheRoot, generateName(url));
    }

    private static String generateName(String url) {
        String path = Uri.parse(url).getPath();
        String extension = "";
        if (path != null) {
            int dot = path.lastIndexOf('.');
            int slash = path.lastIndexOf('/');
            if (dot > slash && dot < path.length() - 1 && path.length() - dot <= 5) {
                extension = path.substring(dot);
            }
        }
        return md5(url) + extension;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private File cacheRoot;

        public Builder(Context context) {
            cacheRoot = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot);
        }
    }
}
