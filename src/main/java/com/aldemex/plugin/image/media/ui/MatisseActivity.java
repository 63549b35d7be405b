/*
 * Lets the user choose media with the system document picker and turns the result into local file
 * paths. onCreate builds the picker intent from the MIME-type, limit and theme extras and starts
 * it once. onActivityResult copies at most maxSelectable of the returned URIs and finishes with
 * the paths or a cancel. The maxSelectable field is the only state the two callbacks share.
 */
package com.aldemex.plugin.image.media.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.database.Cursor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择界面：用系统的文件选择器选取图片/视频，复制到应用缓存后以本地路径返回（最多 maxSelectable 个）
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_THEME = "extra_theme";

    private static final int REQUEST_CODE_PICK = 0x401;

    private int maxSelectable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so the window is created with it; 0 keeps the
        // manifest theme.
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        // Values of zero or below become 1, so maxSelectable is always at least 1.
        maxSelectable = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1));
        // After a recreation the picker is already open and its result arrives at this new
        // instance's onActivityResult, so launching again would open a second picker.
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<String> mimeTypes = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(mimeTypes != null && mimeTypes.size() == 1 ? mimeTypes.get(0) : "*/*");
        if (mimeTypes != null && !mimeTypes.isEmpty()) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        }
        // The limit is checked again when results arrive, since a multi-select picker can return
        // more items than maxSelectable.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        startActivityForResult(pick, REQUEST_CODE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            for (Uri uri : pickedUris(data)) {
                // Copies stop once maxSelectable paths exist, and failed copies do not count: with
                // a limit of 3 and five picks where the second fails, picks 1, 3 and 4 are kept.
                if (paths.size() >= maxSelectable) {
                    break;
                }
                String path = copyToCache(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        // A cancelled picker, a null result and a run where every copy failed all end as
        // RESULT_CANCELED with no data.
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // Multi-selection returns its URIs in ClipData, a single pick arrives through getData, and
        // items without a URI are skipped.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * 复制到 cache/matisse 下，文件名保留原名；失败返回 null
     */
    private String copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "matisse");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond prefix keeps repeated picks of the same display name from overwriting
        // each other in the shared directory.
        File target = new File(dir, System.currentTimeMillis() + "_" + displayName(uri));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        }
    }

    private String displayName(Uri uri) {
        String name = null;
        // Content URIs are asked for their display name; other schemes fall back to the last path
        // segment.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
            }
        } else {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            // With no name, the file is called media plus an extension looked up from the URI's
            // MIME type, or plain media when none is known.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            name = "media" + (extension == null ? "" : "." + extension);
        }
        // Separator characters are replaced so the name stays a single file directly inside the
        // cache directory.
        return name.replace(File.separatorChar, '_');
    }
}
