package com.dornemex.re.housekeeper.utils;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Images the loader finds in its disk cache, as the room and problem lists show them.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {

    @Test
    public void loadsAgainAfterTheCacheIsCleared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "http://img.example/p1.png";
        File file = new File(ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/cache/" + Md5Util.md5(url) + ".jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncImageLoader loader = new AsyncImageLoader();
        assertNotNull(loader.loadDrawable(url, activity, false, 1000 * 1000, (drawable, name) -> { }));

        loader.clearCache();

        assertNotNull(loader.loadDrawable(url, activity, false, 1000 * 1000, (drawable, name) -> { }));
    }
}
