/*
 * Wires up the user-centre menu that already sits in the host activity's layout: init looks up
 * lyt_menu in the activity and fills its title, entries, user info and logout button, rather than
 * building children of this LinearLayout. Menu taps open other activities, open H5 pages through
 * TargetDetailUtil, or show popups for switching project and picking an avatar. The host must
 * forward onActivityResult here, because avatar picks and the safe-centre result (request code 34)
 * are handled in this class. mConvertView and mPicturePath are kept so that a result arriving
 * later can find the avatar view and the camera file. Logout runs through a Handler message that
 * clears stored login state and returns to LoginActivity.
 */
package com.dornemex.re.housekeeper.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.ctr.NetController;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.model.OrgUnitListEntity;
import com.dornemex.re.housekeeper.model.RepairCountListEntity;
import com.dornemex.re.housekeeper.model.SubmitImageResultEntity;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.ui.MainActivityV7;
import com.dornemex.re.housekeeper.ui.ModuleTypeActivity;
import com.dornemex.re.housekeeper.ui.UserSafeActivity;
import com.dornemex.re.housekeeper.ui.UserSafeCenterActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.NetResult;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes an AppCompatActivity rather than a Context because every view lookup and every navigation
 * goes through that activity.
 */
@SuppressLint("ViewConstructor")
public class UserCenterContentView extends LinearLayout {
    /**
     * Camera output path chosen when the avatar is tapped, read back in the
     * PHOTO_PICKED_WITH_CAMERA branch; it starts empty and is replaced on each tap.
     */
    private String mPicturePath = "";
    /**
     * Host activity. All findViewById calls go through it, so the views used here must already be
     * in its content view.
     */
    private AppCompatActivity mActivity;
    private View mConvertView;
    private RepairCountListEntity mCountListEntity;
    /**
     * Replaced with a new instance on every title tap, so the project list is fetched again each
     * time.
     */
    private UserHouseListPopupViewV3 mUserHouseListPopupViewV3;

    /**
     * Runs init at once, so the activity's content view must already contain R.id.lyt_menu; if it
     * does not, the lookup gives null and rendering fails.
     */
    public UserCenterContentView(AppCompatActivity activity) {
        super(activity);
        this.mActivity = activity;
        init();
    }

    /**
     * Same setup as the one-argument constructor; attrs only go to the LinearLayout superclass.
     */
    public UserCenterContentView(AppCompatActivity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.mActivity = activity;
        init();
    }

    private void init() {
        // Looked up in the activity, not inside this view, and kept so onActivityResult can reach
        // the avatar ImageView later.
        mConvertView = mActivity.findViewById(R.id.lyt_menu);

        renderDetail(mConvertView);
    }

    private void renderDetail(View convertView) {
        initTitleButtonBar(convertView);
        initWindow(convertView);
    }

    /**
     * Sets the title to the stored project name and installs one click handler per menu entry; no
     * entry keeps any state here except the project popup.
     */
    private void initTitleButtonBar(View convertView) {
        ((TextView) convertView.findViewById(R.id.tv_menu_title)).setText(LoginStoreUtil.getProjectName(mActivity));
        ((ImageView) convertView.findViewById(R.id.iv_menu_title_down)).setVisibility(View.VISIBLE);
        // A title tap builds a fresh project popup seeded with the stored project, so the list
        // opens with the current id and name.
        convertView.findViewById(R.id.lyt_menu_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupView(v);
            }

            private void initListPopupView() {
                // Only id and name are filled in; this entity stands for the currently selected
                // project when it is passed to the popup.
                OrgUnitListEntity.OrgUnitEntity.OrgChildEntity currentEntity = new OrgUnitListEntity.OrgUnitEntity.OrgChildEntity();
                currentEntity.id = LoginStoreUtil.getProjectId(mActivity);
                currentEntity.name = LoginStoreUtil.getProjectName(mActivity);
                mUserHouseListPopupViewV3 = new UserHouseListPopupViewV3(mActivity, currentEntity);
            }

            private void showListPopupView(View view) {
                initListPopupView();
                // Shown centred over lyt_parent, which must exist in the host activity's layout.
                mUserHouseListPopupViewV3.showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.CENTER, 0, 0);
            }
        });

        convertView.findViewById(R.id.lyt_user_center_safe).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(mActivity, UserSafeActivity.class);
                mActivity.startActivity(intent);
            }
        });

        convertView.findViewById(R.id.lyt_user_center_work).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // URL is base URL + H5 path header + "?" + the params from TargetDetailUtil + a
                // page suffix; the suffix is appended right after the params with no separator
                // added here.
                TargetDetailUtil.start(mActivity, ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?"
                        + TargetDetailUtil.getH5_PARAMS(mActivity) + ConstantUtil.getH5_USER_CENTER_WORK());
            }
        });

        convertView.findViewById(R.id.lyt_user_center_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same URL scheme as the work entry; only the final suffix differs.
                TargetDetailUtil.start(mActivity, ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?"
                        + TargetDetailUtil.getH5_PARAMS(mActivity) + ConstantUtil.getH5_USER_CENTER_COMMENT());
            }
        });

        convertView.findViewById(R.id.lyt_safe_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mActivity, UserSafeCenterActivity.class);
                // Request code 34 is matched in onActivityResult, where an OK result also sets OK
                // on the host and finishes it.
                mActivity.startActivityForResult(mIntent, 34);
            }
        });

        convertView.findViewById(R.id.lyt_signature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mActivity, ElectronicSignatureActivity.class);
                mActivity.startActivity(mIntent);
            }
        });

        convertView.findViewById(R.id.lyt_help_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mActivity, ModuleTypeActivity.class);
                // The three help entries open the same ModuleTypeActivity and differ only in the
                // "type" extra: "a", "b" or "c".
                mIntent.putExtra("type", "a");
                mActivity.startActivity(mIntent);
            }
        });

        convertView.findViewById(R.id.lyt_normal_questions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mActivity, ModuleTypeActivity.class);
                mIntent.putExtra("type", "b");
                mActivity.startActivity(mIntent);
            }
        });

        convertView.findViewById(R.id.lyt_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mActivity, ModuleTypeActivity.class);
                mIntent.putExtra("type", "c");
                mActivity.startActivity(mIntent);
            }
        });
    }

    /**
     * Sets up the logout button first, then fills in the name, project and avatar.
     */
    private void initWindow(View convertView) {
        initLogoutBtn(convertView);

        renderUserInfo(convertView);
    }

    /**
     * Name and project come from LoginStoreUtil; the avatar starts as the stored image URL and can
     * be changed by tapping it.
     */
    private void renderUserInfo(View convertView) {
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(LoginStoreUtil.getEmpName(mActivity));
        ((TextView) convertView.findViewById(R.id.tv_project_name)).setText(LoginStoreUtil.getProjectName(mActivity));

        //头像
        ImageView avatarIv = (ImageView) convertView.findViewById(R.id.iv_user_image);
        //头像点击事件
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new camera path is taken on each tap and kept in mPicturePath, because the
                // camera result carries no path and the PHOTO_PICKED_WITH_CAMERA branch reads it
                // from this field.
                PictureUtil mPu = new PictureUtil();
                mPicturePath = mPu.getPicturePath();
                // Opened with an empty selection list and the camera path, anchored at the bottom
                // of lyt_parent.
                new AddPhotoPopupView(mActivity, false, 1, new ArrayList<ImageItem>(), false, mPicturePath).showAtLocation((View) mActivity.findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
            }
        });
        //设置头像
        renderPicIv(LoginStoreUtil.getUserImgUrl(mActivity), avatarIv);
    }

    /**
     * Must be called by the host activity's onActivityResult. Any result that is not RESULT_OK is
     * ignored, so a cancelled pick leaves the avatar as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                // Only the first picked path is shown; an empty "imageItemList" would make get(0)
                // throw.
                ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                ArrayList<String> selectedDataList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    selectedDataList.add(list.get(i).imagePath);
                }
                renderAvatarUseLocalPath(mConvertView, selectedDataList.get(0));
                break;
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                // The file shown is the path returned by SdcardBitmapUtil.getCompassPhotoPathNew
                // for the stored camera path, not mPicturePath itself.
                String photoPath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                renderAvatarUseLocalPath(mConvertView, photoPath);
                List<String> mSelectedImagePathLst = new ArrayList<>();
                mSelectedImagePathLst.add(photoPath);
                break;
            // Result of the safe-centre screen started with code 34: the host reports OK to its
            // own caller and closes.
            case 34:
                mActivity.setResult(Activity.RESULT_OK);
                mActivity.finish();
                break;
        }
    }

    /**
     * 显示使用本地路径
     */
    private void renderAvatarUseLocalPath(View convertView, String filePath) {
        //头像
        ImageView avatarIv = (ImageView) convertView.findViewById(R.id.iv_user_image);
        // Only changes the ImageView; the stored avatar URL in LoginStoreUtil is left as it was.
        avatarIv.setImageBitmap(new DecodeBitmapUtil().decodeBitmap(filePath, 16384));
    }

    /**
     * 上传头像
     */
    private void uploadAvatarId(final ProgressBar pb, final String pictureId) {
        // Created with the no-argument Handler, so it is bound to the calling thread's Looper;
        // call this from the UI thread. It hides the progress bar for every outcome.
        final Handler messageHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                NetResult result = new NetResult();
                pb.setVisibility(View.GONE);
                switch (msg.what) {
                    // Status 2 means a response arrived; resultEntity.code "1" then means the
                    // server accepted the picture id, and entity.data is saved as the new avatar
                    // URL.
                    case 2:
                        result = (NetResult) msg.obj;
                        SubmitImageResultEntity entity = (SubmitImageResultEntity) result.data;
                        if (entity.resultEntity.code.equals("1")) {
                            LoginStoreUtil.saveUserImgUrl(mActivity, entity.data);
                            mActivity.setResult(Activity.RESULT_OK);
                            // Only MainActivityV7 is told to refresh its icon; other hosts get
                            // only setResult(RESULT_OK).
                            if (mActivity instanceof MainActivityV7) {
                                ((MainActivityV7) mActivity).updateUserIcon();
                            }
                        } else {
                            Toast.makeText(mActivity, entity.resultEntity.msg, Toast.LENGTH_LONG).show();
                        }
                        break;
                    // Every status other than 2 shows the generic network error toast.
                    default:
                        Toast.makeText(mActivity, mActivity.getString(R.string.net_error_hint), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        // Shown before the worker starts and hidden again in the handler.
        pb.setVisibility(View.VISIBLE);
        new Thread() {
            public void run() {
                Message msg = new Message();
                NetResult result = new NetResult();
                NetController controller = new NetController(mActivity);
                try {
                    // If the call throws, result stays the fresh NetResult made above, and its
                    // status is still posted as msg.what.
                    result = controller.uploadAvatarId(pictureId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg.what = result.status;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Logout does no network call here: the click posts a message straight to the handler, which
     * performs the local sign-out.
     */
    private void initLogoutBtn(View convertView) {
        final View logoutPb = convertView.findViewById(R.id.pb_logout);
        // Bound to the UI thread's Looper. Messages 0 and 2 both sign out; any other value only
        // hides the progress view.
        final Handler xgHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                logoutPb.setVisibility(View.GONE);
                switch (msg.what) {
                    case 0:
                    case 2:
                        // The broadcast goes out before the stored data is cleared, so anything
                        // that receives it can still act before login state is wiped.
                        mActivity.sendBroadcast(new Intent("target.for.main.tab.activity.finish.key"));
                        clearLocal();
                        break;
                }
            }

            // LoginActivity is started first, then the stored login data is cleared, the gesture
            // password and XG token are blanked, check-room services are stopped, cached
            // check-model image times are removed, and finally the host is finished.
            private void clearLocal() {
                Intent intent = new Intent();
                intent.setClass(mActivity, LoginActivity.class);
                mActivity.startActivity(intent);
                LoginStoreUtil.clear(mActivity);
                LoginStoreUtil.saveGesturePassword(mActivity, "");
                LoginStoreUtil.saveXGToken(mActivity, "");
                new ServiceManager(mActivity).stopAllCheckRoomService(false);
                DatabaseHelper.getInstance().clearCheckModelImage_Time(mActivity);
                mActivity.finish();
            }
        };
        // Shows the progress view, then sends what=2; the handler runs on a later loop pass and
        // hides it again.
        convertView.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutPb.setVisibility(View.VISIBLE);
                Message message = new Message();
                message.what = 2;
                xgHandler.sendMessage(message);
            }
        });
    }

    /**
     * 渲染图片控件（ImageView）
     */
    private void renderPicIv(String imgPathOrId, final ImageView imageIconIv) {
        // The tag is the MD5 of the path plus ".jpg"; the callback applies an image only when
        // findViewWithTag(imageUrl) matches this view, so an image loaded after the view was given
        // a new tag is dropped.
        imageIconIv.setTag(Md5Util.md5(imgPathOrId) + ".jpg");
        // loadDrawable may return a drawable straight away; otherwise the callback fills in the
        // image later, or falls back to ic_portrait if loading gives null.
        Drawable cacheImage = new AsyncImageLoader().loadDrawable(imgPathOrId, mActivity, true, 16384, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                ImageView imageViewByTag = (ImageView) (imageIconIv.findViewWithTag(imageUrl));
                if (imageViewByTag != null) {
                    if (imageDrawable != null)
                        imageViewByTag.setImageDrawable(imageDrawable);
                    else
                        imageViewByTag.setImageResource(R.drawable.ic_portrait);
                }
            }
        });
        // Shows the returned drawable now, or the default portrait until the callback arrives.
        if (cacheImage != null)
            imageIconIv.setImageDrawable(cacheImage);
        else
            imageIconIv.setImageResource(R.drawable.ic_portrait);
    }
}
