/*
 * Shows one pending friend request, read from the id, name, word and avatar Intent extras, and
 * lets the user accept or reject it. Both buttons are disabled while the request is in flight and
 * enabled again if it fails. On success the screen finishes with RESULT_OK and an "operate" extra
 * set to true for accept and false for reject, which the calling list reads to update its row.
 * Accepting also sends two messages through ConversationTools before it finishes. Tapping the
 * avatar opens the sender's profile when an id is present.
 */
package com.aldemex.weexframe.business.message.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellelia.base.BaseActivity;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.mvp.FriendshipManagerPresenter;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.util.tencent.GlideUtils;

public class FriendshipHandleActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = FriendshipHandleActivity.class.getSimpleName();
    private String id;
    private String name;
    private String word;
    private String avatarUrl;
    private TextView tvName;
    private TextView tvWord;
    private CircleImageView ivAvatar;
    private TextView tvAgree;
    private TextView tvReject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendship_handle);
        // Any of these extras may be missing and then read as null; the name and word are guarded
        // below, while id is checked only when the avatar is tapped.
        this.id = getIntent().getStringExtra("id");
        this.name = getIntent().getStringExtra("name");
        this.word = getIntent().getStringExtra("word");
        this.avatarUrl = getIntent().getStringExtra("avatar");
        this.tvName = (TextView) findViewById(R.id.name);
        this.tvWord = (TextView) findViewById(R.id.word);
        tvName.setText(TextUtils.isEmpty(name) ? "" : name);
        // A non-empty word is placed into the im_add_friend_extra_msg template. An empty or
        // missing word leaves the field blank instead of showing the template with nothing filled
        // in.
        tvWord.setText(TextUtils.isEmpty(word) ? "" : String.format(getString(R.string.im_add_friend_extra_msg), word));

        this.ivAvatar = (CircleImageView) findViewById(R.id.avatar);
        this.tvReject = (TextView) findViewById(R.id.btnReject);
        this.tvAgree = (TextView) findViewById(R.id.btnAgree);
        tvReject.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        // The avatar URL is passed on as it was received, including null when the caller gave no
        // "avatar" extra.
        GlideUtils.loadAvatarCircleImg(this, avatarUrl, ivAvatar);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                // Without a sender id there is no profile to open, so the tap is ignored.
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                ProfileActivityNew.navToProfile(this, id);
                break;
            case R.id.btnAgree:
                showLoadingProgress();
                // Both buttons are disabled so that a second accept or reject cannot start while
                // this request is pending.
                tvAgree.setClickable(false);
                tvReject.setClickable(false);
                FriendshipManagerPresenter.acceptFriendRequest(id, new TIMValueCallBack<TIMFriendResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        hideLoadingProgress();
                        tvAgree.setClickable(true);
                        tvReject.setClickable(true);
                        // The error code and description are dropped and the user sees only the
                        // generic failure string.
                        showToast(getString(R.string.im_add_friend_fail));

                    }

                    @Override
                    public void onSuccess(TIMFriendResult timFriendResult) {
                        // These two messages are sent with the name from the Intent before the
                        // screen finishes.
                        ConversationTools.sendCustomMessage(id, name);
                        ConversationTools.sendTextMessageToSystemInform(FriendshipHandleActivity.this, name);
                        hideLoadingProgress();
                        Intent intent = new Intent();
                        // true marks an accept. The list screen reads this extra with a default of
                        // true and sets the row to "accept" or "refuse" to match.
                        intent.putExtra("operate", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                break;
            case R.id.btnReject:
                showLoadingProgress();
                tvReject.setClickable(false);
                tvAgree.setClickable(false);
                // Rejecting follows the same pattern as accepting, but success sends no messages.
                FriendshipManagerPresenter.refuseFriendRequest(id, new TIMValueCallBack<TIMFriendResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        hideLoadingProgress();
                        tvReject.setClickable(true);
                        tvAgree.setClickable(true);
                        // A failed rejection shows the same failure string as a failed accept.
                        showToast(getString(R.string.im_add_friend_fail));
                    }

                    @Override
                    public void onSuccess(TIMFriendResult timFriendResult) {
                        hideLoadingProgress();
                        Intent intent = new Intent();
                        intent.putExtra("operate", false);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                break;
            default:
                Logger.t(TAG).i("onClickListener----default");
                break;
        }
    }
}
