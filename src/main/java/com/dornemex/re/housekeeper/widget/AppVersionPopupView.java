/*
 * Presents an app-update prompt built from an AppVersionEntity. It shows a title, the new version
 * name, an HTML description, a skip checkbox, a wait button and an update button. init asks
 * VersionUtil whether the update is recommended or enforced. A recommended update shows the skip
 * controls and closes on a tap on the outer layout. An enforced update hides them and turns off
 * outside touch and focus. The wait button records the skip choice through VersionUtil. The update
 * button clears the skip choice and opens entity.downloadUrl in a viewer via ACTION_VIEW. Showing
 * and dismissing change the background alpha as in the other popups.
 */
package com.dornemex.re.housekeeper.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.model.AppVersionEntity;
import com.dornemex.re.housekeeper.utils.ScreenUtil;
import com.dornemex.re.housekeeper.utils.VersionUtil;

public class AppVersionPopupView extends PopupWindow {

    //是否是tab下的activity
    private boolean mInTabActivity = false;
    private Activity mActivity;
    private View mConvertView;

    /**
     * entity is not stored; init and the button listeners capture it.
     */
    public AppVersionPopupView(Activity activity, boolean inTabActivity, final AppVersionEntity entity) {
        super(activity);
        this.mActivity = activity;
        this.mInTabActivity = inTabActivity;
        initWindow(entity);
    }

    private void initWindow(final AppVersionEntity entity) {
        mConvertView = getLayout();

        setContentView(mConvertView);
        // The background drawable lets the outside-touchable and focusable flags work. These
        // defaults are overridden by init for enforced updates.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        init(entity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        ScreenUtil screenUtil = new ScreenUtil();
        if (mInTabActivity) {
            screenUtil.backgroundAlpha(mActivity.getParent(), 0.5f);
        } else {
            screenUtil.backgroundAlpha(mActivity, 0.5f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        ScreenUtil screenUtil = new ScreenUtil();
        if (mInTabActivity) {
            screenUtil.backgroundAlpha(mActivity.getParent(), 1f);
        } else {
            screenUtil.backgroundAlpha(mActivity, 1f);
        }
        super.dismiss();
    }


    private View getLayout() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.popup_app_version, null);
    }


    private void init(final AppVersionEntity entity) {
        TextView tvTitle = (TextView) mConvertView.findViewById(R.id.tv_title);
        TextView tvNewVersion = (TextView) mConvertView.findViewById(R.id.tv_new_version);
        TextView tvDesc = (TextView) mConvertView.findViewById(R.id.tv_desc);

        final CheckBox doPassCb = (CheckBox) mConvertView.findViewById(R.id.cb_do_pass_this_version);
        View btnWaitAMinute = mConvertView.findViewById(R.id.btn_wait_a_minute);
        View btnDoUpdateApp = mConvertView.findViewById(R.id.btn_do_update_app);
        View lytParent = mConvertView.findViewById(R.id.lyt_parent);

        // The recommended check is tried first, so an entity satisfying both checks is handled as
        // recommended. If neither check holds, visibility and touch settings stay as the layout
        // and initWindow left them.
        if (VersionUtil.hasRecommendVersion(mActivity, entity)) {
            doPassCb.setVisibility(View.VISIBLE);
            btnWaitAMinute.setVisibility(View.VISIBLE);
            lytParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (VersionUtil.hasEnforceVersion(mActivity, entity)) {
            doPassCb.setVisibility(View.GONE);
            btnWaitAMinute.setVisibility(View.GONE);
            // For an enforced update, outside taps are ignored and the window is not focusable. No
            // wait button is shown, so the only action left is updating.
            this.setOutsideTouchable(false);
            this.setFocusable(false);
        }

        tvTitle.setText(mActivity.getResources().getString(R.string.version_title_hint));
        // The version name is substituted into the new_version_hint format string. Html.fromHtml
        // renders markup in the server-provided description.
        tvNewVersion.setText(String.format(mActivity.getResources().getString(R.string.new_version_hint), entity.version));
        tvDesc.setText(Html.fromHtml(entity.description));

        btnWaitAMinute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box stores true plus the offered version name. An unchecked box stores
                // false plus an empty name, replacing any earlier skip.
                if (doPassCb.isChecked()) {
                    VersionUtil.savePassThisVersion(mActivity, true);
                    VersionUtil.savePassVersionName(mActivity, entity.version);
                } else {
                    VersionUtil.savePassThisVersion(mActivity, false);
                    VersionUtil.savePassVersionName(mActivity, "");
                }
                dismiss();

            }
        });

        btnDoUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updating always clears a stored skip before leaving the app.
                VersionUtil.savePassThisVersion(mActivity, false);
                VersionUtil.savePassVersionName(mActivity, "");
                // 使用浏览器下载
                try {
                    // Uri.parse plus ACTION_VIEW hands the download link to whatever activity
                    // handles it. A failure to start it, such as no handler, is caught and shown
                    // as a long toast.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.downloadUrl));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, R.string.common_failed_to_jump_browser, Toast.LENGTH_LONG).show();

                }

                // Only a recommended update closes after the tap. Otherwise hasEnforceVersion is
                // called, its result is unused, and the popup stays open.
                if (VersionUtil.hasRecommendVersion(mActivity, entity)) {
                    dismiss();
                } else {
                    VersionUtil.hasEnforceVersion(mActivity, entity);
                }
            }
        });
    }
}
