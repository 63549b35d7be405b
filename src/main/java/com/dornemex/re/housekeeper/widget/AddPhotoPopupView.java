/*
 * Shows a full-width bottom-style popup with camera, album and cancel buttons for adding photos.
 * The constructor stores the host activity, tab flag, photo list and after-flag, then inflates the
 * layout and wires the buttons. The camera button hands off to PictureUtil.takePicture with the
 * after-flag and room name. The album button hands off to PictureUtil.takeFromAlbum with the
 * selection limit and current list. Showing calls ScreenUtil.backgroundAlpha with 0.5, and every
 * dismiss path calls it with 1.0.
 */
package com.dornemex.re.housekeeper.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.ScreenUtil;

import java.util.ArrayList;

public class AddPhotoPopupView extends PopupWindow {

    /**
     * Host activity. Its layout inflater builds the content view, and it (or its parent activity
     * when mInTabActivity is true) receives the alpha change.
     */
    private AppCompatActivity mActivity;
    private View mConvertView;

    //是否是tab下的activity
    private boolean mInTabActivity;

    /**
     * Images already chosen, passed to the album picker. The constructor swaps a null argument for
     * an empty list, so this is never null.
     */
    private ArrayList<ImageItem> imageItems;
    private boolean mIsAfter;

    public AddPhotoPopupView(AppCompatActivity activity, boolean inTabActivity, int selLimit, ArrayList<ImageItem> selImageList , boolean isAfter, String roomName) {
        super(activity);
        this.mActivity = activity;
        this.mInTabActivity = inTabActivity;
        if (selImageList == null) {
            selImageList = new ArrayList<>();
        }
        this.imageItems = selImageList;

        this.mIsAfter = isAfter;
        // Runs after the fields are set, because getLayout reads mActivity through initWindow.
        initWindow(selLimit, roomName);
    }

    private void initWindow(int selLimit, String roomName) {
        mConvertView = getLayout();

        setContentView(mConvertView);
        // A background drawable is set so that the outside-touchable and focusable settings can
        // close the window on outside taps or back.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        init(selLimit, roomName);
    }

    /**
     * When the activity is embedded in a tab host, getParent() is used so the enclosing activity's
     * window gets the 0.5 alpha.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ScreenUtil screenUtil = new ScreenUtil();
        if (mInTabActivity) {
            screenUtil.backgroundAlpha(mActivity.getParent(), 0.50f);
        } else {
            screenUtil.backgroundAlpha(mActivity, 0.50f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Restores alpha 1.0 on the same activity that showWindow dimmed, then closes. Every button
     * path goes through here.
     */
    @Override
    public void dismiss() {
        ScreenUtil screenUtil = new ScreenUtil();
        if (mInTabActivity) {
            screenUtil.backgroundAlpha(mActivity.getParent(), 1.00f);
        } else {
            screenUtil.backgroundAlpha(mActivity, 1.00f);
        }
        super.dismiss();
    }


    private View getLayout() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.k_popup_add_photo, null);
    }

    private void init(int selLimit, String roomName) {

        // Each button dismisses first, so alpha is back to 1.0 before PictureUtil opens the camera
        // or gallery. The camera call gets roomName; the album call gets selLimit and imageItems
        // instead.
        mConvertView.findViewById(R.id.btn_camera).setOnClickListener(v -> {
            dismiss();
            new PictureUtil().takePicture(mActivity, mIsAfter, roomName);
        });

        mConvertView.findViewById(R.id.btn_album).setOnClickListener(v -> {
            dismiss();
            new PictureUtil().takeFromAlbum(mActivity, mIsAfter, selLimit, imageItems);
        });

        mConvertView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());

    }
}
