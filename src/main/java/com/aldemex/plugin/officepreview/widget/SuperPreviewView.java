/*
 * A frame layout that hosts a TbsReaderView filling it and opens local documents in it. show asks
 * the OnGetFilePathListener for the file, and that listener is expected to call displayFile.
 * displayFile checks the extension with preOpen, then either opens the file or reports failure to
 * the Callback. onStopDisplay stops the reader when the preview is torn down.
 */
package com.aldemex.plugin.officepreview.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.TbsReaderView;
import com.aldemex.plugin.officepreview.utils.FilePreviewUtils;

import java.io.File;

public class SuperPreviewView extends FrameLayout implements TbsReaderView.ReaderCallback {

    private static String TAG = "SuperFileView";
    private TbsReaderView mTbsReaderView;
    private Callback mCallback;
    private Context context;
    private int saveTime = -1;
    private OnGetFilePathListener mOnGetFilePathListener;

    /**
     * All constructors end here, so the reader view always exists and fills the frame. The Context
     * is kept for the cache directory and for re-creating the reader.
     */
    public SuperPreviewView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        mTbsReaderView = new TbsReaderView(context, this);
        addView(mTbsReaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.context = context;
    }

    public SuperPreviewView(Context context) {
        this(context, null);
    }

    public SuperPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.mOnGetFilePathListener = listener;
    }

    private TbsReaderView getTbsReaderView(Context context) {
        return new TbsReaderView(context, this);
    }

    public void displayFile(File mFile) {
        try {
            if (mFile != null && !TextUtils.isEmpty(mFile.toString())) {
                Bundle bundle = new Bundle();
                Logger.d(TAG, mFile.toString());
                // The reader takes the document path and a temp directory, here the app's external
                // cache directory. If that directory is unavailable, the resulting exception is
                // caught below and nothing opens.
                bundle.putString("filePath", mFile.toString());
                bundle.putString("tempPath", context.getExternalCacheDir().getAbsolutePath());
                if (null == mTbsReaderView) {
                    mTbsReaderView = getTbsReaderView(context);
                }
                String fileType = FilePreviewUtils.getFileType(mFile.toString());
                // The type comes from the text after the last dot of the path, so "/x/report.docx"
                // is checked as "docx". When preOpen returns false, the Callback, if set, gets
                // onOpenFailed.
                boolean result = mTbsReaderView.preOpen(fileType, false);
                if (result) {
                    mTbsReaderView.openFile(bundle);
                } else {
                    if (mCallback != null) {
                        mCallback.onOpenFailed(mFile);
                    }
                }
            } else {
                Logger.e(TAG, "文件路径无效！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(SuperPreviewView.Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * No file is opened here. Opening happens only if the listener calls displayFile.
     */
    public void show() {
        if (mOnGetFilePathListener != null) {
            mOnGetFilePathListener.onGetFilePath(this);
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
        Logger.e(TAG,"****************************************************" + actionType);
    }

    public interface Callback {

        void onOpenFailed(File mFile);
    }

    /**
     * 停止预览并回收
     */
    public void onStopDisplay(){
        if(mTbsReaderView != null){
            mTbsReaderView.onStop();
        }
    }

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperPreviewView superFileView2);
    }
}
