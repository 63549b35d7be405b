/*
 * Lets the user send a friend request with an editable message of at most 30 characters to the
 * identity passed in through the launch intent. onCreate reads the target's id and alias, wires
 * the views and prefills the message, and a text watcher enforces the length limit and toggles the
 * send button. A send click hands the trimmed text to FriendshipManagerPresenter, which reports
 * back through the FriendshipManageView callbacks here; those callbacks show a toast, send
 * follow-up messages or offer to lift a blacklist, and most close the screen. One reused toast for
 * the length warning is cancelled on pause, stop and destroy.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelia.base.BaseActivity;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.KeyBoardUtil;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.qcloud.ui.NotifyDialog;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.mvp.FriendshipManagerPresenter;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.view.inter.FriendshipManageView;

import java.util.Collections;
import java.util.List;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity implements FriendshipManageView, View.OnClickListener {

    private final String TAG = AddFriendActivity.class.getSimpleName();
    /**
     * Target identity read from the "identityId" extra; used both for the friend request and for
     * removing the target from the blacklist.
     */
    private String identifyId;
    private EditText etCon;
    private ImageView iv_ClearSearchCon;
    private TextView tvCancel, tvSend;
    /**
     * Alias from the "aliasName" extra, passed to the presenter as the remark name.
     */
    private String userName;
    private TextView tvTextNum;
    private FriendshipManagerPresenter presenter;

    /**
     * The extra keys must match those read in onCreate, or the fields are left null.
     */
    public static void navAddFriend(Context context, String identityId, String aliasName) {
        Intent intent = new Intent(context, AddFriendActivity.class);
        intent.putExtra("identityId", identityId);
        intent.putExtra("aliasName", aliasName);
        context.startActivity(intent);
    }
    /**
     * Created lazily and reused so repeated overflows show a single toast rather than stacking new
     * ones.
     */
    private Toast normalToast = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        //初始化数据
        identifyId = getIntent().getStringExtra("identityId");
        userName = getIntent().getStringExtra("aliasName");
        etCon = (EditText) findViewById(R.id.et_find_user);
        iv_ClearSearchCon = (ImageView) findViewById(R.id.iv_search_con_clear);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvSend = (TextView) findViewById(R.id.tv_over);
        tvTextNum = (TextView) findViewById(R.id.tv_num);
        presenter = new FriendshipManagerPresenter(this);
        // Starts the counter from the trimmed length, while the watcher later counts untrimmed
        // text.
        tvTextNum.setText(etCon.getText().toString().trim().length() + "/30");

        //添加控件点击事件
        tvSend.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        iv_ClearSearchCon.setOnClickListener(this);
        etCon.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int afterTextNum;
            private int beforeTextNum;
            // State shared by the watcher's three callbacks for one edit; changeEnd and the two
            // lengths define the range to cut on overflow.
            private boolean isEdit = true;  // 改变文字的标志
            private int selectionStart;
            private int selectionEnd;
            private int changeEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
                beforeTextNum = s.toString().length(); // 得到改变前的长度
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // End index of the inserted text in the new content; for example, typing 5
                // characters at index 10 gives 15.
                changeEnd = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterTextNum = s.toString().length(); // 得到改变后的长度
                selectionStart = etCon.getSelectionStart();  // 得到光标开始的位置
                selectionEnd = etCon.getSelectionEnd(); // 得到光标结束的位置
                // temp is the sequence captured in beforeTextChanged. In this branch the counter
                // is not set directly; the watcher call made again by the deletion, now at 30 or
                // fewer characters, updates it in the else branch.
                if (temp.toString().length() > 30) {
                    if(normalToast == null) {
                        normalToast = Toast.makeText(AddFriendActivity.this, R.string.add_friend_notice_max_length, Toast.LENGTH_SHORT);
                    }
                    normalToast.show();
                    // Removes the added characters from the end of the changed range, wherever the
                    // input was placed. Example: 28 chars plus a 5-char paste gives 33, so the 5
                    // pasted chars are deleted.
                    s.delete(changeEnd - (afterTextNum - beforeTextNum), changeEnd); // 删除改变后的文字
                    int tempSelection = selectionStart;
                    etCon.setText(s);
                    // s.delete re-entered afterTextChanged, which read the cursor after the
                    // deletion, so the restored position lies within the trimmed text.
                    etCon.setSelection(tempSelection);
                } else {
                    tvTextNum.setText((etCon.getText().toString().length()) + "/30");
                }
                // Empty text disables send and hides the clear icon. Whitespace-only text still
                // enables send, so onClick re-checks the trimmed text.
                if (etCon.getText().toString().length() > 0) {
                    tvSend.setClickable(true);
                    iv_ClearSearchCon.setVisibility(View.VISIBLE);
                    tvSend.setTextColor(getResources().getColor(R.color.app_blue_button_text_color));
                } else {
                    tvSend.setClickable(false);
                    iv_ClearSearchCon.setVisibility(View.GONE);
                    tvSend.setTextColor(getResources().getColor(R.color.app_blue_button_bg_disable));
                }
            }

        });
        // Prefills the message with the formatted notice, using the user name or the account when
        // the name is empty. The watcher runs on this text, so an over-long result is trimmed to
        // 30 with the toast shown.
        etCon.setText(String.format(getString(R.string.add_friend_notice_hint), TextUtils.isEmpty(UserHelper.getUserName(this)) ? UserHelper.getUserAccount() : UserHelper.getUserName(this)));
        // Puts the cursor after the prefilled text.
        etCon.setSelection(etCon.getText().length());
        // Shows the soft keyboard for the field 200 ms later on the UI thread, not during onCreate
        // itself.
        etCon.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etCon, 0);

            }
        }, 200);


    }


    @Override
    public void onAddFriend(TIMFriendStatus status) {
        // Most statuses show a toast and close the screen. The self-blacklist case keeps it open
        // behind a dialog, and unknown statuses only show an error toast.
        switch (status) {
            case TIM_ADD_FRIEND_STATUS_PENDING:  // 等待对方确认
                Toast.makeText(this, getResources().getString(R.string.add_friend_succeed), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_FRIEND_STATUS_SUCC:  // 已经添加对方
                Toast.makeText(this, getResources().getString(R.string.add_friend_added), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD:  // 对方禁止加好友
                Toast.makeText(this, getResources().getString(R.string.add_friend_refuse_all), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:  // 对方已将自己加入黑名单
                Toast.makeText(this, getResources().getString(R.string.add_friend_to_blacklist), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST:  // 自己已将对方加入黑名单
                // Confirming the dialog removes identifyId from the user's blacklist. Either
                // result only shows a toast; the request is not resent, so the user must tap send
                // again.
                new NotifyDialog().show(getString(R.string.add_friend_del_black_list), getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FriendshipManagerPresenter.delBlackList(Collections.singletonList(identifyId), new TIMValueCallBack<List<TIMFriendResult>>() {
                            @Override
                            public void onError(int code, String desc) {
                                Toast.makeText(AddFriendActivity.this, getResources().getString(R.string.add_friend_del_black_err), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                Toast.makeText(AddFriendActivity.this, getResources().getString(R.string.add_friend_del_black_succ), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;
            default:
                Toast.makeText(this, getResources().getString(R.string.add_friend_error), Toast.LENGTH_SHORT).show();
                break;

        }
    }

    @Override
    public void addFriendSuccess(boolean addDirectly, boolean isSendApply, String id, String notice) {
        // Closes the progress shown by the send click before any branch runs.
        hideLoadingProgress();
        // A direct add and a sent application both send the custom notice message to the target.
        // Only the application also posts the notice as a system-inform text, and it shows no
        // toast.
        if (addDirectly) {    //  直接添加完成好友的通知
            ConversationTools.sendCustomMessage(id, notice);
            Toast.makeText(this, getResources().getString(R.string.add_friend_added), Toast.LENGTH_SHORT).show();
        } else {
            if (isSendApply) {     // 发送申请消息通知
                ConversationTools.sendCustomMessage(id, notice);
                ConversationTools.sendTextMessageToSystemInform(AddFriendActivity.this, notice);
            } else {
                Toast.makeText(this, getResources().getString(R.string.add_friend_succeed), Toast.LENGTH_SHORT).show();
            }
        }
        // Every success path hides the keyboard and closes the screen.
        KeyBoardUtil.hide(this);
        finish();
    }


    @Override
    public void addFriendFailed(String reason) {
        // On failure the screen stays open with the message intact, so the user can retry.
        hideLoadingProgress();
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String name) {

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, matching the three views registered in onCreate.
        switch (v.getId()) {
            //  清空输入框
            case R.id.iv_search_con_clear:
                // Clearing also fires the watcher, which disables send and updates the counter to
                // 0/30.
                etCon.setText("");
                iv_ClearSearchCon.setVisibility(View.GONE);
                KeyBoardUtil.hide(this);
                break;
            // 发送好友申请
            case R.id.tv_over:
                // Ignores taps that FastClickUtil reports as too close together, so a double tap
                // does not send two requests.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(etCon.getText().toString().trim())) {
                    Toast.makeText(this, R.string.add_friend_notice_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress shown here is hidden only by addFriendSuccess or addFriendFailed.
                showLoadingProgress();
                //  添加好友
                presenter.addFriend(identifyId, userName, "", etCon.getText().toString().trim());
                break;
            case R.id.tv_cancel:
                // The keyboard is hidden after onBackPressed, while the activity may already be
                // finishing.
                onBackPressed();
                KeyBoardUtil.hide(this);
                break;
            default:
                break;

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any length warning still on screen so it does not outlive the visible activity;
        // the same cancel repeats in onStop and onDestroy.
        if(normalToast != null) {
            normalToast.cancel();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(normalToast != null) {
            normalToast.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(normalToast != null) {
            normalToast.cancel();
        }
    }
}
