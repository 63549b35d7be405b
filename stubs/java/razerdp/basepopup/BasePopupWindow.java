// Stand-in for the BasePopup 2.x API (razerdp.basepopup), which no registry serves: only the members this app calls.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A PopupWindow around the content view that the subclass makes in onCreateContentView(), which
 * runs in this constructor, so findViewById works in the subclass's constructor and field
 * initialisers. showPopupWindow(anchor) shows it below anchor; the optional show and dismiss
 * animations run on the content; a blurred background covers the activity while it is shown.
 */
public abstract class BasePopupWindow {

    private static final int BLUR_SCALE = 8;

    private final Context mContext;
    private final View mContentView;
    private final PopupWindow mPopupWindow;
    private boolean mBlurBackgroundEnable;
    private View mBlurredView;
    private Drawable mBlurDrawable;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        mContext = context;
        mContentView = onCreateContentView();
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        int width = params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new PopupWindow(mContentView, width, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this::onPopupDismissed);
    }

    /**
     * The popup's content, usually createPopupById(layout).
     */
    public abstract View onCreateContentView();

    /**
     * Animation run on the content when shown; none by default.
     */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /**
     * Animation run on the content before it closes; none by default.
     */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Inflates layoutId keeping its root's layout size, which becomes the popup's size.
     */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /**
     * A vertical slide, in multiples of the content's own height (1 = one height down).
     */
    protected Animation getTranslateVerticalAnimation(float fromY, float toY, int durationMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(durationMillis);
        return animation;
    }

    public void setBlurBackgroundEnable(boolean enable) {
        mBlurBackgroundEnable = enable;
    }

    /**
     * Shows the popup below anchor.
     */
    public void showPopupWindow(View anchor) {
        if (mPopupWindow.isShowing() || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        mDismissing = false;
        if (mBlurBackgroundEnable) {
            blurBackground(anchor.getRootView());
        }
        mPopupWindow.showAsDropDown(anchor);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            mContentView.startAnimation(animation);
        }
    }

    /**
     * Closes the popup after the dismiss animation, if there is one.
     */
    public void dismiss() {
        if (!mPopupWindow.isShowing() || mDismissing) {
            return;
        }
        Animation animation = onCreateDismissAnimation();
        if (animation == null) {
            mPopupWindow.dismiss();
            return;
        }
        mDismissing = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted: a popup window must not go away inside its own draw pass.
                mContentView.post(() -> {
                    mDismissing = false;
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.startAnimation(animation);
    }

    /**
     * Closes the popup at once, without the dismiss animation.
     */
    public void dismissWithOutAnimate() {
        mDismissing = false;
        mContentView.clearAnimation();
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void onPopupDismissed() {
        mDismissing = false;
        if (mBlurredView != null && mBlurDrawable != null) {
            mBlurredView.getOverlay().remove(mBlurDrawable);
        }
        mBlurredView = null;
        mBlurDrawable = null;
    }

    /**
     * Covers root with a blurred picture of itself: drawn small, then stretched back with
     * filtering.
     */
    private void blurBackground(View root) {
        int width = root.getWidth();
        int height = root.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(Math.max(1, width / BLUR_SCALE), Math.max(1, height / BLUR_SCALE),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / BLUR_SCALE, 1f / BLUR_SCALE);
        root.draw(canvas);
        canvas.drawColor(0x33000000);
        BitmapDrawable drawable = new BitmapDrawable(root.getResources(), small);
        drawable.setFilterBitmap(true);
        drawable.setBounds(0, 0, width, height);
        root.getOverlay().add(drawable);
        mBlurredView = root;
        mBlurDrawable = drawable;
    }
}
