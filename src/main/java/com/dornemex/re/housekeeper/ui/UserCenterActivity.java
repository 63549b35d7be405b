/*
 * Shows the signed-in user's name, project and avatar, and offers menu entries that open other
 * screens or build H5 page addresses for TargetDetailUtil. Tapping the avatar picks a photo path
 * and opens a photo popup. The picked image comes back through onActivityResult, which decodes an
 * album file or a compressed camera file and shows it locally. mPicturePath is the state shared
 * between the avatar tap and the camera result, and it is kept across recreation through the saved
 * instance state. Logout is posted to a main-thread Handler that broadcasts a finish request,
 * wipes local login data and opens the login screen.
 */
package com.dornemex.re.housekeeper.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.ServiceManager;
import com.dornemex.re.housekeeper.db.helper.DatabaseHelper;
import com.dornemex.re.housekeeper.improve.login.view.LoginActivity;
import com.dornemex.re.housekeeper.model.ImageItem;
import com.dornemex.re.housekeeper.module.lzshow.ui.ElectronicSignatureActivity;
import com.dornemex.re.housekeeper.utils.AsyncImageLoader;
import com.dornemex.re.housekeeper.utils.ConstantUtil;
import com.dornemex.re.housekeeper.utils.DecodeBitmapUtil;
import com.dornemex.re.housekeeper.utils.LoginStoreUtil;
import com.dornemex.re.housekeeper.utils.Md5Util;
import com.dornemex.re.housekeeper.utils.PictureUtil;
import com.dornemex.re.housekeeper.utils.SdcardBitmapUtil;
import com.dornemex.re.housekeeper.utils.TargetDetailUtil;
import com.dornemex.re.housekeeper.widget.AddPhotoPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 *
 */

public class UserCenterActivity extends AppCompatActivity {
    /**
     * Path chosen when the avatar is tapped and read back in onActivityResult for the camera case;
     * it is stored in the instance state so it survives the activity being recreated while another
     * app is in front.
     */
    private String mPicturePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path after recreation; the empty default matches the field's initial
        // value.
        if (savedInstanceState != null) {
            mPicturePath = savedInstanceState.getString("mPicturePath", "");
        }
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_center_v2);
        // Both init methods look up views, so they can only run after the layout is set.
        initTitleButtonBar();
        initWindow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putString("mPicturePath", mPicturePath);
    }

    /**
     * 标题
     */
    private void initTitleButtonBar() {
        final View btnBack = findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserCenterActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.user_center_title));
        findViewById(R.id.lyt_user_center_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, UserSafeActivity.class);
                UserCenterActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.lyt_user_center_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is built as NET_URL + H5_PATH_HEADER + "?" + the per-user query
                // parameters + a page suffix; the comment entry below differs only in that suffix.
                TargetDetailUtil.start(UserCenterActivity.this, ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?"
                        + TargetDetailUtil.getH5_PARAMS(UserCenterActivity.this) + ConstantUtil.getH5_USER_CENTER_WORK());
            }
        });
        findViewById(R.id.lyt_user_center_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TargetDetailUtil.start(UserCenterActivity.this, ConstantUtil.getNET_URL() + ConstantUtil.getH5_PATH_HEADER() + "?"
                        + TargetDetailUtil.getH5_PARAMS(UserCenterActivity.this) + ConstantUtil.getH5_USER_CENTER_COMMENT());
            }
        });
        findViewById(R.id.lyt_safe_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, UserSafeCenterActivity.class);
                // Request code 34 is matched in onActivityResult: a RESULT_OK from the safety
                // center makes this screen also return RESULT_OK and close.
                UserCenterActivity.this.startActivityForResult(intent, 34);
            }
        });
        findViewById(R.id.lyt_signature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, ElectronicSignatureActivity.class);
                UserCenterActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.lyt_help_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, ModuleTypeActivity.class);
                // The help, question and tip entries open the same ModuleTypeActivity and differ
                // only in the "type" extra: "a", "b" or "c".
                intent.putExtra("type", "a");
                UserCenterActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.lyt_normal_questions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, ModuleTypeActivity.class);
                intent.putExtra("type", "b");
                UserCenterActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.lyt_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, ModuleTypeActivity.class);
                intent.putExtra("type", "c");
                UserCenterActivity.this.startActivity(intent);
            }
        });
    }

    private void initWindow() {
        initLogoutBtn();
        renderUserInfo();
    }

    private void renderUserInfo() {
        TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
        // Name and project come from the locally stored login data, not from a network call.
        tvUserName.setText(LoginStoreUtil.getUserName(this));

        TextView tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvProjectName.setText(LoginStoreUtil.getProjectName(this));

        /*头像*/
        final ImageView ivUserImage = (ImageView) findViewById(R.id.iv_user_image);
        ivUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureUtil pictureUtil = new PictureUtil();
                // A fresh path is chosen on every tap and kept in the field, because the camera
                // result arrives later in onActivityResult without it.
                mPicturePath = pictureUtil.getPicturePath();
                // 显示添加照片的popup
                AddPhotoPopupView popupView = new AddPhotoPopupView(UserCenterActivity.this,
                        false, 1, new ArrayList<>(), false, mPicturePath);
                // The popup receives the same path that onActivityResult later compresses for the
                // camera case, and is shown at the bottom of the root layout.
                popupView.showAtLocation((View) findViewById(R.id.lyt_parent), Gravity.BOTTOM, 0, 0);
            }
        });
        // 获取图片
        renderPicIv(LoginStoreUtil.getUserImgUrl(this), ivUserImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, so the avatar and this
        // screen stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 调用相册添加照片，只能添加一张
            case ConstantUtil.PHOTO_PICKED_WITH_DATA:
                // The album result carries a serialized list of ImageItem; their paths are
                // collected and only the first is rendered, so this case requires the list to hold
                // at least one item.
                List<ImageItem> imageItemList = (ArrayList<ImageItem>) data.getSerializableExtra("imageItemList");
                List<String> selectedPhotoPathList = new ArrayList<String>();
                for (int i = 0; i < imageItemList.size(); i++) {
                    ImageItem imageItem = imageItemList.get(i);
                    selectedPhotoPathList.add(imageItem.imagePath);
                }
                String orgSelectedPath = selectedPhotoPathList.get(0);
                renderAvatarUseLocalPath(orgSelectedPath);
                break;
            // 调用相机拍照，只保存拍照得到的那张照片
            case ConstantUtil.PHOTO_PICKED_WITH_CAMERA:
                // 生成新的压缩文件
                String compassFilePath = SdcardBitmapUtil.getCompassPhotoPathNew(mPicturePath);
                renderAvatarUseLocalPath(compassFilePath);
                List<String> orgList = new ArrayList<String>();
                orgList.add(compassFilePath);
                break;
            case 34:
                // Passes the safety center's OK on to this screen's caller and closes.
                setResult(RESULT_OK);
                finish();
                break;
        }

    }

    private void renderAvatarUseLocalPath(String filePath) {
        ImageView ivUserImage = (ImageView) findViewById(R.id.iv_user_image);
        DecodeBitmapUtil decodeBitmapUtil = new DecodeBitmapUtil();
        // Shows the chosen picture straight from the local file; nothing in this method uploads it
        // or changes the stored image URL.
        Bitmap selectPhotoBitmap = decodeBitmapUtil.decodeBitmap(filePath, 16384);
        ivUserImage.setImageBitmap(selectPhotoBitmap);
    }

    @SuppressLint("HandlerLeak")
    private void initLogoutBtn() {
        final View logoutPb = findViewById(R.id.pb_logout);
        // Built on the main thread, so handleMessage runs there and may touch views; the logout
        // click posts to it rather than running the steps directly.
        final Handler xgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The progress view is hidden for every message, whatever its code.
                logoutPb.setVisibility(View.GONE);
                switch (msg.what) {
                    case 0:
                    // Codes 0 and 2 both log out: a broadcast asks the main tab screen to finish,
                    // then local state is wiped; any other code only hides the progress.
                    case 2:
                        UserCenterActivity.this.sendBroadcast(new Intent("target.for.main.tab.activity.finish.key"));
                        this.clearLocal();
                        break;
                }
            }

            // Order of steps: open the login screen, wipe stored login data, gesture password and
            // XG token, stop the check-room services, empty the local check tables, then close
            // this screen.
            private void clearLocal() {
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, LoginActivity.class);
                UserCenterActivity.this.startActivity(intent);
                LoginStoreUtil.clear(UserCenterActivity.this);
                LoginStoreUtil.saveGesturePassword(UserCenterActivity.this, "");
                LoginStoreUtil.saveXGToken(UserCenterActivity.this, "");
                new ServiceManager(UserCenterActivity.this).stopAllCheckRoomService(false);
                //清除checkmodel，image，time数据库表中所有数据
                DatabaseHelper.getInstance().clearCheckModelImage_Time(UserCenterActivity.this);
                UserCenterActivity.this.finish();
            }
        };
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shows progress, then posts code 2, which the handler above treats as a logout.
                logoutPb.setVisibility(View.VISIBLE);
                Message message = new Message();
                message.what = 2;
                xgHandler.sendMessage(message);
            }
        });
    }

    /**
     * 获取用户头像
     *
     * @param md5Url
     * @param imgIv
     */
    private void renderPicIv(String md5Url, final ImageView imgIv) {
        // The view's tag is the MD5 of the URL plus ".jpg"; the callback only updates the view
        // when the imgUrl it receives equals that tag, because findViewWithTag on an ImageView
        // matches the view itself or returns null.
        String tag = Md5Util.md5(md5Url);
        imgIv.setTag(tag + ".jpg");

        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        Drawable drawable = asyncImageLoader.loadDrawable(md5Url, UserCenterActivity.this,
                true, 16384, new AsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable drawable, String imgUrl) {
                        ImageView imgIvByTag = (ImageView) imgIv.findViewWithTag(imgUrl);
                        if (imgIvByTag != null) {
                            if (drawable != null) {
                                imgIvByTag.setImageDrawable(drawable);
                            } else {
                                // A null drawable in the callback falls back to the default
                                // portrait.
                                imgIvByTag.setImageResource(R.drawable.ic_portrait);
                            }
                        }
                    }
                });
        // A drawable returned at once is shown directly; otherwise the default portrait is set,
        // which a later callback may replace.
        if (drawable != null) {
            imgIv.setImageDrawable(drawable);
        } else {
            imgIv.setImageResource(R.drawable.ic_portrait);
        }
    }
}
