/*
 * Keeps at most one popup current per activity and queues the rest in arrival order. show makes a
 * view current at once when nothing is current and no delayed show is pending; otherwise it
 * appends the view unless it is already queued. hide on the current view clears it and passes the
 * next queued view to doShowPopupWindow, either directly or after a delay through a handler
 * message. State is meant for the main thread only, and onDestroy or release drops the queue, the
 * current view and pending messages.
 */
package com.aldemex.weexframe.dialog.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.MainThread;

import com.bellelia.utils.WeakHandler;
import com.orhanobut.logger.Logger;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * @Package com.aldemex.weexframe.dialog.manager
 *
 * 弹窗管理器具体实现类
 *
 */
class PopupWindowManagerImpl implements PopupWindowManager {
    private static final String TAG = "PopupWindowManagerImpl";
    private static final int MSG_DELAY_SHOW = 1;

    /**
     * Nulled by onDestroy, after which isDestroyed returns true and every show and hide returns
     * early.
     */
    private Activity mActivity;
    private Handler mPopupWindowQueueHandler;
    /**
     * FIFO of views waiting for the current one to be hidden; ArrayDeque rejects null elements,
     * which is why show filters null before adding.
     */
    private Queue<PopupWindowView> mPopupWindowViewQueue;
    /**
     * The view whose onShow ran last and that hide has not yet cleared; null when no popup is
     * current or a delayed show is pending.
     */
    private PopupWindowView mCurShowPopupWindowView;

    /**
     * Package-private: instances are created by PopupWindowManagerRetriever, one per live
     * activity.
     */
    PopupWindowManagerImpl(Activity activity) {
        this.mActivity = activity;
        this.mPopupWindowViewQueue = new ArrayDeque<>();
        this.mPopupWindowQueueHandler = new PopupWindowQueueHandler(this);
    }

    @Override
    public void onDestroy() {
        this.mActivity = null;
        release();
    }

    /**
     * 释放资源，如果Fragment与Activity绑定，则当Activiy销毁的时候需要调用该方法释放资源。
     */
    void release() {
        mPopupWindowViewQueue.clear();
        mCurShowPopupWindowView = null;
        // Also drops a delayed show already taken off the queue; otherwise that view could still
        // appear after release.
        mPopupWindowQueueHandler.removeCallbacksAndMessages(null);
    }

    /**
     * @return Activtiy对象
     */
    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * @return Activity是否已销毁
     */
    @Override
    public boolean isDestroyed() {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    /**
     * @param view 弹窗对象
     */
    @MainThread
    @Override
    public void show(PopupWindowView view) {

        //Activity已销毁
        if (isDestroyed()) {
            Logger.t(TAG).i("activity destroyed, cannot show popup window");
            return;
        }

        if (view == null) {
            Logger.t(TAG).i("show popup window is null");
            return;
        }

        // Runs after the destroyed and null checks, so those early returns happen on any thread;
        // the queue work below throws a RuntimeException off the main thread.
        Utils.assertMainThread("PopupWindowManagerImpl.show()");

        // A pending MSG_DELAY_SHOW means a view has already left the queue and is due shortly, so
        // a new view must wait behind it even though nothing is current.
        if (mCurShowPopupWindowView == null && !mPopupWindowQueueHandler.hasMessages(MSG_DELAY_SHOW)) {//当前页面无弹窗，弹出该弹窗
            doShowPopupWindow(view);
        } else {//当前页面已有打开的弹窗
            if (!isExistInQueue(view)) {
                //不存在队列中才放入
                //队列中无法检测该弹窗是否已显示，如果没有，则会创建多个相同的弹窗
                mPopupWindowViewQueue.add(view);
            } else {
                Logger.t(TAG).d("popup window already exist");
            }
        }
    }

    /**
     * @param view 弹窗对象
     */
    @MainThread
    @Override
    public void hide(PopupWindowView view) {
        hide(view, 0);
    }

    /**
     * @param view      弹窗对象
     * @param delayMill 延迟显示下一个弹窗的毫秒数
     */
    @MainThread
    @Override
    public void hide(PopupWindowView view, long delayMill) {
        if (isDestroyed()) {
            Logger.t(TAG).i("activity destroyed, cannot hide popup window");
            return;
        }

        if (view == null) {
            Logger.t(TAG).i("hide popup window is null");
            return;
        }

        // Only the current view advances the queue; hiding a queued or unknown view is ignored and
        // leaves it in the queue.
        if (view != mCurShowPopupWindowView) {
            Logger.t(TAG).i("Not the same popup window");
            return;
        }

        Utils.assertMainThread("PopupWindowManagerImpl.hide()");
        // Cleared first so that, when the queue is empty, nothing stays current; doShowPopupWindow
        // sets the replacement otherwise.
        mCurShowPopupWindowView = null;
        showNextPopupWindow(delayMill);
    }

    private void doShowPopupWindow(PopupWindowView view) {
        mCurShowPopupWindowView = view;
        if (mCurShowPopupWindowView != null) {
            mCurShowPopupWindowView.onShow();
        }
    }

    /**
     * 检测队列中是否还存在等待的弹窗，存在则弹出
     */
    private void showNextPopupWindow(long delayMill) {
        if (mPopupWindowViewQueue.isEmpty()) {
            return;
        }
        // Zero or negative delays show the next view synchronously, inside the hide call.
        if (delayMill <= 0) {
            doShowPopupWindow(mPopupWindowViewQueue.remove());
        } else {
            // The view leaves the queue now and travels in message.obj. Example: hide(v, 500) with
            // queue [a, b] removes a and shows it 500 ms later, while b stays queued and new views
            // queue behind it.
            Message message = Message.obtain(mPopupWindowQueueHandler, MSG_DELAY_SHOW);
            message.obj = mPopupWindowViewQueue.remove();
            mPopupWindowQueueHandler.sendMessageDelayed(message, delayMill);
        }
    }

    //弹出队列中的下一个弹窗
    private void handleDelayShowNextMessage(Message msg) {
        // Skips the show if the activity finished or was destroyed while the message waited.
        if (isDestroyed()) {
            return;
        }
        if (msg.obj == null) {
            return;
        }

        // The message holds the view itself, so it stays reachable until it is shown.
        doShowPopupWindow((PopupWindowView) msg.obj);
    }

    /**
     * 检测弹窗是否在{@link #mPopupWindowViewQueue}队列中
     */
    @Override
    public boolean isExistInQueue(PopupWindowView view) {
        return mPopupWindowViewQueue.contains(view);
    }

    /**
     * Routes delayed-show messages back to the manager; MSG_DELAY_SHOW is the only message code
     * acted on.
     */
    private static class PopupWindowQueueHandler extends WeakHandler<PopupWindowManagerImpl> {

        private PopupWindowQueueHandler(PopupWindowManagerImpl manager) {
            super(manager);
        }

        @Override
        public void handleMessage(Message msg, PopupWindowManagerImpl manager) {
            super.handleMessage(msg, manager);
            if (msg.what == MSG_DELAY_SHOW) {
                manager.handleDelayShowNextMessage(msg);
            }
        }
    }
}
