/*
 * Exercises the image loader's two sources: a file placed in its disk cache, and a download from a
 * mock web server. The first test writes a 64x64 PNG under the URL's MD5 name, loads it, clears
 * the cache and loads again, expecting a drawable each time. The second serves a 512x512 PNG, asks
 * for at most 16384 pixels and waits for the callback before checking the bitmap's size.
 */
package com.dornemex.re.housekeeper.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.dornemex.re.housekeeper.HkScreensTestEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Images the loader finds in its disk cache or downloads, as the room and problem lists show them.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {

    @Test
    public void loadsAgainAfterTheCacheIsCleared() throws Exception {
        // Marks external storage as mounted so the cache directory under the root path can be
        // used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "http://img.example/p1.png";
        // The test depends on this name matching the loader's cache file: the URL's MD5 plus
        // ".jpg", though the bytes written are PNG.
        File file = new File(ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/cache/" + Md5Util.md5(url) + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncImageLoader loader = new AsyncImageLoader();
        // A non-null return with a no-op callback means the file above was found without a
        // download; 1000 * 1000 allows one million pixels.
        assertNotNull(loader.loadDrawable(url, activity, false, 1000 * 1000, (drawable, name) -> { }));

        loader.clearCache();

        assertNotNull(loader.loadDrawable(url, activity, false, 1000 * 1000, (drawable, name) -> { }));
    }

    @Test
    public void aDownloadedPhotoIsScaledDownToTheAskedPixelCount() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Buffer png = new Buffer();
        Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(png));
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            AtomicReference<Drawable> loaded = new AtomicReference<>();
            // The nanoTime in the path gives a new URL on each run, so no cached file from an
            // earlier run can answer instead of the server.
            new AsyncImageLoader().loadDrawable(server.url("/big-" + System.nanoTime() + ".png").toString(), activity,
                    true, 16384, (drawable, name) -> loaded.set(drawable));
            // The drawable arrives only through the callback, so the test waits until it has been
            // stored.
            HkScreensTestEnv.idleUntil(() -> loaded.get() != null);
            Bitmap bitmap = ((BitmapDrawable) loaded.get()).getBitmap();
            // 512x512 is 262144 pixels, 16 times the limit, so the bitmap must shrink; for
            // example, 128x128 gives exactly 16384.
            assertTrue(bitmap.getWidth() + "x" + bitmap.getHeight(), bitmap.getWidth() * bitmap.getHeight() <= 16384);
        } finally {
            // Shutting down in finally keeps a failed assertion from leaving the server running.
            server.shutdown();
        }
    }
}
