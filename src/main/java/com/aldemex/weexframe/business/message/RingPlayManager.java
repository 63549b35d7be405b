/*
 * Plays notification sounds one at a time, from raw resources or from downloaded URLs. A
 * process-wide singleton owns three things: a single-thread executor for downloads, a cache
 * directory under the app's files dir, and a Handler on its own HandlerThread. All MediaPlayer and
 * queue state is touched only on that handler thread. URL sounds are downloaded on the executor,
 * or reused from a cache file named by the URL's hash, and are then posted as a RingItem just like
 * resource sounds. The handler starts an item at once if idle and queues it otherwise. Each
 * completion, error or failed start releases the player and starts the next queued item.
 */
package com.aldemex.weexframe.business.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.media.AudioAttributesCompat;

import com.aldemex.http.VKHttp;
import com.aldemex.http.utils.IOUtils;
import com.aldemex.plugin.officepreview.utils.Md5Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//铃声播放管理器
public class RingPlayManager {

    private static final String RING_FILE_DIR = "ring";
    private static final String TAG = "RingPlayManager";

    /**
     * Created lazily under the class lock in getInstance and kept for the process lifetime.
     */
    private static RingPlayManager sInstance;
    private RingtonePlayerHandler mRingtonePlayerHandler;
    /**
     * A single thread, so downloads run one at a time in submission order.
     */
    private Executor mRingDownloadThreadExecutor = Executors.newSingleThreadExecutor();
    private File mRingCacheDir;

    private RingPlayManager(Context context) {
        // The directory itself is created on the first download, not here.
        mRingCacheDir = new File(context.getFilesDir(), RING_FILE_DIR);
        HandlerThread handlerThread = new HandlerThread(TAG);
        // The thread is started here and never quit, so the handler looper lives as long as the
        // singleton.
        handlerThread.start();
        this.mRingtonePlayerHandler = new RingtonePlayerHandler(context, handlerThread.getLooper());
    }

    public static synchronized RingPlayManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored, so the singleton never holds an Activity, and the
            // context passed on later calls is ignored.
            sInstance = new RingPlayManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void playRingResources(int resId) {
        // 0 is never a valid resource id and is treated as nothing to play.
        if (resId == 0) {
            return;
        }
        this.mRingtonePlayerHandler.sendPlayMessage(new RingItem(resId));
    }

    public void playRingUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        mRingDownloadThreadExecutor.execute(new RingDownloadTask(downloadUrl));
    }

    private class RingDownloadTask implements Runnable {
        private final String ringUrl;
        private OkHttpClient okHttpClient;

        private RingDownloadTask(String ringUrl) {
            this.ringUrl = ringUrl;
            okHttpClient = VKHttp.getInstance().getOkHttpClient();
        }

        @Override
        public void run() {
            // Runs on the download executor. A non-successful response returns a path that was
            // never created, so the exists check keeps that failure from being posted.
            File ringFile = this.downloadRing();
            if (ringFile != null && ringFile.exists()) {
                mRingtonePlayerHandler.sendPlayMessage(new RingItem(ringFile.getAbsolutePath()));
            }
        }

        private File makeRingFile() {
            if (!mRingCacheDir.exists()) {
                mRingCacheDir.mkdirs();
            }
            // The file is named by the URL's hash, so a second request for the same URL reuses the
            // cached file without a network call.
            String fileNmae = Md5Tool.hashKey(ringUrl);
            return new File(mRingCacheDir, fileNmae);
        }

        private File downloadRing() {
            try {
                File ringFile = makeRingFile();
                // An existing cache file is returned as-is, with no size or content check.
                if (ringFile.exists()) {
                    return ringFile;
                }
                Request request = new Request.Builder().url(ringUrl).build();
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            transferData(response.body().byteStream(), new FileOutputStream(ringFile));
                        } catch (RuntimeException e) {
                            ringFile.delete();
                            throw e;
                        }
                    }
                }

                return ringFile;
            } catch (Exception e) {
                // Network, file and copy failures all end here, and nothing is played.
                Log.i(TAG, "download ring failed", e);
                return null;
            }
        }

        /**
         * Copies in 8 KB chunks and always closes both streams; a read error is logged and
         * rethrown unchecked so the caller can remove the partial file.
         */
        private void transferData(InputStream input, FileOutputStream output) {
            try {
                byte[] buffer = new byte[8192];
                int nread;
                while ((nread = input.read(buffer)) != -1) {
                    output.write(buffer, 0, nread);
                }
                output.flush();
            } catch (IOException e) {
                Log.e(TAG, "transferData error", e);
                throw new IllegalStateException(e);
            } finally {
                IOUtils.closeQuietly(input);
                IOUtils.closeQuietly(output);
            }
        }

    }

    /**
     * Exactly one of resId or path is set; startPlay treats an empty path as a resource item.
     */
    private static class RingItem {
        int resId;
        String path;

        private RingItem(String path) {
            this.path = path;
        }

        private RingItem(int resId) {
            this.resId = resId;
        }
    }

    private static class RingtonePlayerHandler extends Handler {

        private static final int MSG_PLAY = 0;
        private AudioAttributesCompat mAudioAttributes;
        /**
         * Items waiting while the player is busy, kept in FIFO order: add appends at the tail and
         * pop takes from the head.
         */
        private Deque<RingItem> mPlayQueue = new ArrayDeque<>();
        private MediaPlayer mMediaPlayer;
        private Context mContext;

        @SuppressLint("WrongConstant")
        private RingtonePlayerHandler(Context context, Looper looper) {
            super(looper);
            mContext = context.getApplicationContext();
            // Audio attributes are built only on API 21 and above; older devices fall back to a
            // stream type in setAudioStreamType.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAudioAttributes = AudioAttributesCompat.wrap(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            }
        }

        void sendPlayMessage(RingItem item) {
            // Posting through the handler means play always runs on the handler thread, whichever
            // thread the caller is on.
            Message.obtain(this, MSG_PLAY, item).sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY:
                    play((RingItem) msg.obj);
                    break;
            }
        }

        /**
         * New items queue behind a playing sound, and also behind a non-empty queue so arrival
         * order is kept. For example, if A is playing, B is queued; when A completes,
         * scheduleNextPlay pops B and starts it. Only when the player is idle and the queue is
         * empty is the old player released and the item started now.
         */
        private void play(RingItem ringItem) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mPlayQueue.add(ringItem);
            } else if (mPlayQueue.size() > 0) {
                mPlayQueue.add(ringItem);
            } else {
                releasePlayer();
                startPlay(ringItem);
            }
        }

        private void startPlay(RingItem item) {
            // A null item is skipped and the next queued item is tried.
            if (item == null) {
                scheduleNextPlay();
                return;
            }
            try {
                if (TextUtils.isEmpty(item.path)) {
                    // An empty path marks a raw resource item, so resId is opened from the app
                    // resources.
                    AssetFileDescriptor fileDescriptor = mContext.getResources().openRawResourceFd(item.resId);
                    if (fileDescriptor == null) {
                        scheduleNextPlay();
                        return;
                    }
                    Log.d(TAG, "start play resources=" + item.resId);
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    // The descriptor is closed once setDataSource has it.
                    fileDescriptor.close();
                } else {
                    Log.d(TAG, "start play path=" + item.path);
                    mMediaPlayer = new MediaPlayer();
                    mMediaPlayer.setDataSource(item.path);
                }
                bindMediaPlayerListener();
                setAudioStreamType();
                // prepare is synchronous, so other handler messages wait until the sound is
                // loaded.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (Exception e) {
                // A failed start releases the half-built player and moves on, so one bad item does
                // not stall the queue.
                Log.e(TAG, "play failed", e);
                releasePlayer();
                scheduleNextPlay();
            }
        }

        private void bindMediaPlayerListener() {
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        }

       @SuppressLint("WrongConstant")
        private void setAudioStreamType() {
            if (mAudioAttributes != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMediaPlayer.setAudioAttributes((AudioAttributes) mAudioAttributes.unwrap());
            } else {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
        }

        /**
         * Completion frees the player and then starts the next queued item, which keeps playback
         * sequential.
         */
        private MediaPlayer.OnCompletionListener mOnCompletionListener = mp -> {
            releasePlayer();
            scheduleNextPlay();
        };

        /**
         * Returning true marks the error as handled, so MediaPlayer does not also call the
         * completion listener and the queue advances only once.
         */
        private MediaPlayer.OnErrorListener mOnErrorListener = (mp, what, extra) -> {
            releasePlayer();
            scheduleNextPlay();
            return true;
        };

        private void releasePlayer() {
            if (mMediaPlayer != null) {
                // Listeners are detached before release, so a released player cannot fire a
                // callback that would advance the queue again.
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnErrorListener(null);
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

        /**
         * Together with startPlay's failure paths, this walks the queue until one item starts or
         * the queue is empty.
         */
        private void scheduleNextPlay() {
            if (mPlayQueue.size() > 0) {
                startPlay(mPlayQueue.pop());
            }
        }
    }

}
