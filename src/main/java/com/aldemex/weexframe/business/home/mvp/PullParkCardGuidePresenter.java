/*
 * Shows a one-page newbie guide over an activity, at most SHOW_COUNT times per logged-in user, and
 * queues it through the activity's PopupWindowManager so it does not overlap other popups. show()
 * runs a chain of guards, builds a NewbieGuide Controller and enqueues this presenter. The manager
 * later calls onShow, which displays the Controller. When the guide goes away, onRemoved frees the
 * manager slot and clears mController, and hide() can remove the guide early. The show count is
 * read from the "NewbieGuide" preferences under the same per-user label that is handed to the
 * guide builder.
 */
package com.aldemex.weexframe.business.home.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.hubert.ycguide.NewbieGuide;
import com.app.hubert.ycguide.core.Controller;
import com.app.hubert.ycguide.listener.OnGuideChangedListener;
import com.app.hubert.ycguide.model.GuidePage;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.dialog.manager.PopupWindowManager;
import com.aldemex.weexframe.dialog.manager.PopupWindowManagerRetriever;

public class PullParkCardGuidePresenter implements PopupWindowManager.PopupWindowView, OnGuideChangedListener {
    /**
     * 最多展示的次数
     */
    private static final int SHOW_COUNT = 1;
    private static final String TAG = "PullParkCardGuidePresenter";

    /**
     * Set in show() and cleared by hide() or onRemoved; onShow treats null as "cancelled while
     * queued".
     */
    private Controller mController;
    private Activity mContext;

    private SharedPreferences mGuideSharedPreferences;

    private PopupWindowManager mPopupWindowManager;

    public PullParkCardGuidePresenter(Activity context) {
        mContext = context;
        // Same preferences file name the guide count is read from; keys are per-user labels from
        // getGuideLabel.
        mGuideSharedPreferences = context.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        mPopupWindowManager = PopupWindowManagerRetriever.get().with(context);
    }

    public void show(int abilityCode) {
        if (mContext.isFinishing() || mContext.isDestroyed()) {
            Logger.t(TAG).d("activity is destroyed");
            return;
        }

        if (mController != null && mController.isShowing()) {
            Logger.t(TAG).d("guide page is showing");
            return;
        }

        // Stops a second enqueue while this presenter is still waiting in the manager's queue, and
        // stops enqueuing once the manager is destroyed.
        if (mPopupWindowManager.isDestroyed() || mPopupWindowManager.isExistInQueue(this)) {
            return;
        }

        if (hasPassCodeAndParkCard(abilityCode) == false) {
            Logger.t(TAG).d("not passCode or parkCard");
            return;
        }

        // Without a user id the label would collapse to "ParkCardGuide_", one count shared by
        // every logged-out session.
        if (TextUtils.isEmpty(UserHelper.getUserId())) {
            Logger.t(TAG).d("user is not login");
            return;
        }

        String guideLabel = getGuideLabel();
        int showCount = mGuideSharedPreferences.getInt(guideLabel, 0);

        // With SHOW_COUNT of 1, any stored count of 1 or more skips the guide, and a missing key
        // reads as 0 and shows it.
        if (showCount < SHOW_COUNT) {
            mController = NewbieGuide.with(mContext)
                    .setLabel(guideLabel)
                    .setShowCounts(SHOW_COUNT)
                    .alwaysShow(false)
                    .setOnlyClickUpdateShowCount(true)
                    .addGuidePage(createGuidePage(abilityCode))//添加一页引导页
                    .setOnGuideChangedListener(this)
                    .build();

            mPopupWindowManager.show(this);
        } else {
            Logger.t(TAG).d("guide page already show");
        }
    }

    /**
     * Example: user id "42" gives "ParkCardGuide_42"; a null id gives "ParkCardGuide_".
     */
    private static String getGuideLabel() {
        String userId = UserHelper.getUserId();
        if (userId == null) {
            userId = "";
        }

        return "ParkCardGuide" + "_" + userId;
    }

    /**
     * Builds the single page from activity_guide_park_card with guide_btn as its button, and with
     * no enter or exit animation; the image is chosen once the layout is inflated.
     */
    private GuidePage createGuidePage(int abilityCode) {
        return GuidePage.newInstance().setLayoutRes(R.layout.activity_guide_park_card, R.id.guide_btn)
                .setEverywhereCancelable(false)//不可点击任何地方隐藏
                .setOnLayoutInflatedListener((view, controller1) -> {
                    ImageView guideImageView = view.findViewById(R.id.guide_image);
                    // Codes 1, 3 and 7 get bg_pull_guide_pass_code; the other accepted codes, 2, 5
                    // and 6, get bg_pull_guide_park_card.
                    if (abilityCode == 1 || abilityCode == 3 || abilityCode == 7) {
                        guideImageView.setImageResource(R.drawable.bg_pull_guide_pass_code);
                    } else {
                        guideImageView.setImageResource(R.drawable.bg_pull_guide_park_card);
                    }
                })
                .setEnterAnimation(null)
                .setExitAnimation(null);
    }

    public void hide() {
        if (mController != null && mController.isShowing()) {
            mController.remove();
        }
        // Cleared even if the guide was only queued, so a later onShow releases the slot instead
        // of showing.
        mController = null;
    }

    /**
     * Called by the popup manager when this view's turn comes; if hide has dropped mController
     * meanwhile, releases this view's slot instead.
     */
    @Override
    public void onShow() {
        if (mController == null) {
            mPopupWindowManager.hide(this);
            return;
        }
        mController.show();
    }

    @Override
    public void onShowed(Controller controller) {

    }

    @Override
    public void onRemoved(Controller controller) {
        // Releases the slot so the manager can move on to the next queued popup.
        mPopupWindowManager.hide(this);
        mController = null;
    }

    /**
     * Only these six codes let show() continue; 0, 4 and anything above 7 are rejected.
     */
    private static boolean hasPassCodeAndParkCard(int abilityCode) {
        return (abilityCode == 1 || abilityCode == 2 || abilityCode == 3 || abilityCode == 5 ||
                abilityCode == 6 || abilityCode == 7);
    }
}
