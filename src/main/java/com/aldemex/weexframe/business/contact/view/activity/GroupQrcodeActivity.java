/*
 * Shows a group's name, avatar and a QR code whose content is a server address carrying the group
 * id and the current user's identity id as inviter. Everything comes from the extras set by
 * newInstance and nothing is fetched. The notice that joining needs approval appears only when
 * applyJoinOption equals NeedPermission.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelia.base.BaseActivity;
import com.bellelia.constants.URLConstants;
import com.bellelia.user.UserHelper;
import com.aldemex.scan.util.YCScanUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.util.tencent.GlideUtils;

/**
 * 群二维码：扫码后由服务端识别为入群邀请，邀请人为当前用户；需要群主确认的群显示提示
 */
public class GroupQrcodeActivity extends BaseActivity {

    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_GROUP_NAME = "groupName";
    private static final String KEY_GROUP_TYPE = "groupType";
    private static final String KEY_FACE_URL = "faceUrl";
    private static final String KEY_APPLY_JOIN_OPTION = "applyJoinOption";
    /**
     * Side length in dp, converted to pixels with the screen density; for example, 220 at density
     * 3.0 gives 660 px.
     */
    private static final int QR_CODE_SIZE_DP = 220;

    public static void newInstance(Activity activity, String groupId, String groupName, String groupType, String faceUrl, String applyJoinOption) {
        Intent intent = new Intent(activity, GroupQrcodeActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_GROUP_NAME, groupName);
        intent.putExtra(KEY_GROUP_TYPE, groupType);
        intent.putExtra(KEY_FACE_URL, faceUrl);
        intent.putExtra(KEY_APPLY_JOIN_OPTION, applyJoinOption);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_qrcode);
        String groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        TextView titleTv = findViewById(R.id.header_title_tv);
        titleTv.setText(R.string.im_group_qrcode_title);
        findViewById(R.id.head_left_iv).setOnClickListener(v -> finish());
        TextView nameTv = findViewById(R.id.group_name_tv);
        nameTv.setText(getIntent().getStringExtra(KEY_GROUP_NAME));
        GlideUtils.loadCircleImg(this, getIntent().getStringExtra(KEY_FACE_URL), (ImageView) findViewById(R.id.group_avatar_iv),
                R.drawable.icon_common_group, R.drawable.icon_common_group);
        // Exact, case-sensitive match; null or any other value hides the notice.
        findViewById(R.id.need_permission_tv).setVisibility(
                "NeedPermission".equals(getIntent().getStringExtra(KEY_APPLY_JOIN_OPTION)) ? View.VISIBLE : View.GONE);

        // The inviter is always whoever is logged in on this device, not necessarily the group
        // owner.
        String content = URLConstants.API_HOST + "platformservice/qrCodeInfo/qrcode?qrType=groupQrCode&groupId=" + groupId
                + "&inviterId=" + UserHelper.getUserIdentityId();
        // Truncates to whole pixels; the same value is used for width and height, so the bitmap is
        // square.
        int size = (int) (QR_CODE_SIZE_DP * getResources().getDisplayMetrics().density);
        Bitmap qrCode = YCScanUtil.createQRCodeBitmap(content, new int[]{size, size});
        ImageView qrCodeIv = findViewById(R.id.qrcode_iv);
        // When generation returns null, the image view keeps whatever the layout gives it.
        if (qrCode != null) {
            qrCodeIv.setImageBitmap(qrCode);
        }
    }
}
