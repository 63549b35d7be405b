/*
 * Keeps an ordered list of photo URI strings for a subclass screen and shows it in a grid whose
 * extra last cell adds more. Photos arrive in two ways: a camera result read from photoUri, or a
 * CompleteSelectPicEvent carrying file paths. Each one goes through the RoateBitmap task, which
 * decodes it, rotates it by its EXIF orientation and writes a JPEG to the temp folder, then
 * appends the file URI to pics on the main thread. Tapping a photo opens MultiPreViewAct, whose
 * delUrl result removes that entry. Subclasses supply the grid id, the limit and the add action,
 * and picGv must be set in initView before onCreate sets the adapter.
 */
package com.dornemex.re.housekeeper.improve.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dornemex.lib.gui.BaseActivity;
import com.dornemex.re.housekeeper.improve.circle.event.CompleteSelectPicEvent;
import com.dornemex.re.housekeeper.module.wechat.sourceforge.simcpux.MD5;
import com.dornemex.re.housekeeper.utils.FileUtil;
import com.dornemex.re.housekeeper.utils.GetPathFromUri4kitkat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMultiPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final int ALUBM_RESULT = 1;
    public static final int CAMERA_RESULT = 2;
    public static final int DEL_PIC = 4;
    /**
     * Grid adapter built over this same pics list, so calling notifyDataSetChanged after any
     * change to pics redraws it.
     */
    protected GridWbPicAdapter picAd;
    protected ArrayList<String> pics = new ArrayList<>();
    public GridView picGv;
    private String fileName;
    /**
     * Must point at the capture target before a camera request with CAMERA_RESULT is started,
     * since the result handler reads the photo from here and does not use the returned Intent.
     */
    public Uri photoUri;
    private String wbPicPath;
    private Uri wbPicUri;
    private boolean showDel = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets onEvent receive picked paths; onDestroy undoes it.
        EventBus.getDefault().register(this);
        picAd = new GridWbPicAdapter(this, pics, getMaxSize());
        picGv.setAdapter(picAd);
    }

    @Override
    protected void initView() {
        picGv = (GridView) findViewById(getGridId());
    }

    @Override
    protected void initListener() {
        picGv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from pics.size() on belong to the add cell that the adapter appends while
        // below the limit; e.g. with 2 photos, position 2 calls clickAddIcon.
        if (position >= pics.size()) {
            clickAddIcon();
        } else {
            Intent intent = new Intent(this, MultiPreViewAct.class);
            // The preview gets the whole list and the tapped index; showRight decides whether its
            // right button can send back a delUrl.
            intent.putStringArrayListExtra("pics", pics);
            intent.putExtra("num", position);
            intent.putExtra("showRight", showDel);
            startActivityForResult(intent, DEL_PIC);
        }
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_RESULT:
                    try {
                        if (photoUri != null) {
                            // The capture is resolved to a file path so its EXIF data can be read;
                            // any exception in this block is only logged, and no photo is added.
                            String imagePath = GetPathFromUri4kitkat.getPath(this, photoUri);
                            ExifInterface exifInterface = new ExifInterface(imagePath);
                            int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                            // Camera shots get a fresh name from FileUtil.getFileName(), unlike
                            // picked files, which are named by the MD5 of their path.
                            wbPicPath = FileUtil.getFileName() + ".jpg";
                            int angle = 0;
                            // Only the plain rotations map to an angle; a mirrored, unknown or
                            // missing orientation (-1 by default) leaves 0, so the image is saved
                            // unrotated.
                            switch (tag) {
                                case ExifInterface.ORIENTATION_NORMAL:
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    angle = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    angle = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    angle = 270;
                                    break;
                            }
                            Log.e("photo", "拍照相册旋转角度:" + angle);
                            // The progress shown here is hidden in onPostExecute, whether or not
                            // the task produced a file.
                            showProgress();
                            new RoateBitmap().execute(photoUri.toString(), String.valueOf(angle), wbPicPath);
                        }
                    } catch (Exception e) {
                        Log.e("photo", e.toString());
                    }
                    break;
                case DEL_PIC:
                    String delUrl = data.getStringExtra("delUrl");
                    // List.remove(Object) drops only the first entry equal to delUrl; the
                    // remaining count then goes to the callback, e.g. limit 9 with 4 photos left
                    // reports 5.
                    pics.remove(delUrl);
                    picAd.notifyDataSetChanged();
                    if (callback != null) {
                        callback.lastCount(getMaxSize() - getPics().size());
                    }
                    break;
            }
        }
    }

    /**
     * Optional listener that is told how many more photos may be added, after each add and each
     * delete.
     */
    private CountCallback callback;

    public void setCallback(CountCallback callback) {
        this.callback = callback;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    /**
     * For each picked path, reads its EXIF orientation and starts one RoateBitmap task; an
     * exception on one path ends the loop, so later paths are skipped while tasks already started
     * still finish.
     */
    public void doSelectPic(List<String> selectPics) {
        try {
            if (!selectPics.isEmpty()) {
                for (String imagePath : selectPics) {
                    ExifInterface exifInterface = new ExifInterface(imagePath);
                    int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                    // The output name depends only on the source path, so picking the same image
                    // again rewrites the same temp file and adds a second equal entry to pics.
                    wbPicPath = MD5.getMessageDigest(imagePath.getBytes()) + ".jpg";
                    int angle = 0;
                    // Tags 1, 3, 6 and 8 are the EXIF values of ORIENTATION_NORMAL, ROTATE_180,
                    // ROTATE_90 and ROTATE_270, giving the same angles as the camera branch.
                    if (tag == 1) {
                        angle = 0;
                    } else if (tag == 3) {
                        angle = 180;
                    } else if (tag == 6) {
                        angle = 90;
                    } else if (tag == 8) {
                        angle = 270;
                    }
                    showProgress();
                    new RoateBitmap().execute("file://" + imagePath, String.valueOf(angle), wbPicPath);
                }
            }
        } catch (Exception e) {
            Log.e("photo", e.toString());
        }
    }

    /**
     * Delivered on the main thread, so the tasks in doSelectPic are started there, as AsyncTask
     * requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CompleteSelectPicEvent event) {
        doSelectPic(event.getPics());
    }

    protected abstract int getMaxSize();

    protected abstract int getGridId();

    protected abstract void clickAddIcon();

    public interface CountCallback {
        void lastCount(int num);
    }

    /**
     * Takes three strings: the source URI, the rotation angle in degrees and the output file name;
     * it returns the written path, or null when no bitmap could be decoded.
     */
    class RoateBitmap extends AsyncTask<String, Void, String> {
        Uri uri;
        String path;

        @Override
        protected String doInBackground(String... params) {
            uri = Uri.parse(params[0]);
            path = FileUtil.getTmpDir() + File.separator + params[2];
            Bitmap bitmap = null;
            // content URIs are first resolved to a real file path; an exception there leaves
            // bitmap null, so the task returns null.
            if (uri.getScheme().equals("content")) {
                try {
                    String realFile = GetPathFromUri4kitkat.getPath(BaseMultiPhotoActivity.this, uri);
                    bitmap = FileUtil.getLocalBitmap(
                            realFile, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String realFile = uri.getPath();
                bitmap = FileUtil.getLocalBitmap(uri.getPath(), 2);
            }


            if (bitmap == null) {
                return null;
            }
            // An angle of 0 skips the rotation; otherwise, e.g. "90" turns the decoded bitmap by
            // 90 degrees before it is saved.
            if (Integer.parseInt(params[1]) != 0) {
                bitmap = FileUtil.rotate(bitmap, Integer.parseInt(params[1]));
            }
            FileUtil.saveBitmap2file(bitmap, path, RATE);
            if (bitmap != null) {
                // Once written to the file, the bitmap is no longer needed, so its pixel memory is
                // released here.
                bitmap.recycle();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            hideProgress();
            // doInBackground returns null when decoding failed, so no entry is added then.
            if (path != null) {
                wbPicUri = Uri.fromFile(new File(path));
                pics.add(wbPicUri.toString());
                picAd.notifyDataSetChanged();
                if (callback != null) {
                    callback.lastCount(getMaxSize() - getPics().size());
                }
            }
        }
    }

    /**
     * Passed to saveBitmap2file for every photo written by RoateBitmap.
     */
    private static final int RATE = 50;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
