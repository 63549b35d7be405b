/*
 * Lets the user pick contacts to add to a new or existing group chat and returns the picks to the
 * calling activity. Callers start it through one of the two static nav methods. onCreate reads the
 * extras, binds the views and calls initData, which reads contacts from the local database on a
 * worker thread and also requests them from the server. Either source fills friendInfoNetList, and
 * refreshViewByData then calls filteringData to build the sorted rows and side-bar letters. Picks
 * live in selectedUserChangeGroup, mirrored index for index by addInviteUserViews and the children
 * of ll_AddUser, and change through row taps, avatar taps or the search screen's result.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.widget.CustomDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.adapters.ChooseEnterpriseFriendAdapter;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.contact.bean.InviteFriendBean;
import com.aldemex.weexframe.business.message.model.FriendProfile;
import com.aldemex.weexframe.db.model.GroupProfileInfo;
import com.aldemex.weexframe.db.model.UserCompanyInfo;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.aldemex.weexframe.util.ViewUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.widget.contact.CustomWaveSideBarView;
import com.aldemex.weexframe.widget.contact.WaveSideBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @描述 群选择联系人页面
 */
public class ChooseFriendForGroupActivity extends BaseActivity implements ChooseEnterpriseFriendAdapter.OnClickListener, View.OnClickListener {

    private final String TAG = ChooseFriendForGroupActivity.class.getSimpleName();

    /**
     * 当前群id
     */
    private static final String KEY_GROUP_ID = "groupId";

    /**
     * 当前群类型 企业群/普通群
     */
    private static final String KEY_GROUP_TYPE = "groupType";

    /**
     * 当前企业 公司id
     */
    private static final String KEY_COMPANY_ID = "companyId";

    /**
     * 当前企业 公司名称
     */
    private static final String KEY_COMPANY_NAME = "companyName";

    /**
     * 申请方式
     */
    private static final String KEY_APPLY_JOIN_OPTION = "apply_join_option";

    /**
     * 当前群成员 和打成一片 选择的用户
     */
    private static final String KEY_SELECTED = "selected";

    /***
     * 启动时 Intent 中带上的参数
     * $selecteds - 被选中的联系人
     * $groupType - 群类型
     * $companyId - 当前选择的企业ID
     * @param selecteds
     * @param companyId
     */
    public static void navToChooseFriendForNewGroupResult(Activity activity, String groupType, String companyId, String companyName, ArrayList<String> selecteds, int requestCode) {
        // New-group route: no group id or join option is passed, so on confirm the group profile
        // lookup is skipped and the result returns at once. An empty selected list adds no extra,
        // so initIntentData keeps the create label.
        Intent intent = new Intent(activity, ChooseFriendForGroupActivity.class);
        intent.putExtra(KEY_GROUP_TYPE, groupType);
        intent.putExtra(KEY_COMPANY_ID, companyId);
        intent.putExtra(KEY_COMPANY_NAME, companyName);
        if (selecteds != null && !selecteds.isEmpty()) {
            intent.putStringArrayListExtra(KEY_SELECTED, selecteds);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Invite route: also carries the group id and join option, and on confirm the locally stored
     * group profile can override the passed join option.
     */
    public static void navToChooseFriendInviteToGroupResult(Activity activity, String groupId, String groupType, String companyId, String companyName, String applyJoinOption,
                                                            ArrayList<String> selecteds, int requestCode) {
        Intent intent = new Intent(activity, ChooseFriendForGroupActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_GROUP_TYPE, groupType);
        intent.putExtra(KEY_COMPANY_ID, companyId);
        intent.putExtra(KEY_COMPANY_NAME, companyName);
        intent.putExtra(KEY_APPLY_JOIN_OPTION, applyJoinOption);
        if (selecteds != null && !selecteds.isEmpty()) {
            intent.putStringArrayListExtra(KEY_SELECTED, selecteds);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    //顶部功能区域
    private TextView tvCancel, tvCreate, tvTitle;// 取消按钮 完成按钮 标题栏
    /**
     * Base label of the confirm button, reused whenever the count is redrawn; with three picks the
     * label becomes topRightStr + "(3)".
     */
    private String topRightStr;

    private View vEmpty;
    private TextView tvEmpty;

    private RecyclerView recyclerView;
    private ChooseEnterpriseFriendAdapter mFriendAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private CustomWaveSideBarView mSideBarView;

    // 搜索框区域
    private TextView tvSearch, tvDataType;

    //群成员邀请区域
    private LinearLayout ll_AddUser;
    private HorizontalScrollView hsv_InviteUsers;

    /**
     * Disabled and enabled backgrounds of the confirm button, chosen by setTitleRight.
     */
    private @ColorInt int buttonBgDisableColor;
    private @ColorInt int buttonBgEnableColor;

    /**
     * Rows shown by the adapter, sorted before each setDatas; onItemClick treats an adapter
     * position as an index into this list, so both must stay in the same order.
     */
    private List<FriendProfile> mFriendProfileList; // 搜索之前的联系人列表
    /**
     * Stays null until the database or the network supplies contacts; handlerForData reads null as
     * "nothing applied yet" and only then uses the database result.
     */
    private List<FriendInfoNet> friendInfoNetList; // 通讯录网络数据


    /**
     * User ids passed in as KEY_SELECTED; these rows are shown as selected and tapping one only
     * shows a toast.
     */
    private List<String> groupMemberIdentifyS = new ArrayList<>();  //群组用户的所有Identify集合
    /**
     * Profiles matched to groupMemberIdentifyS during filteringData, handed to the adapter through
     * setSelecteds.
     */
    private List<FriendProfile> groupMemberS = new ArrayList<>(); //群组用户的所有联系人的集合


    /**
     * Distinct first letters of the listed profiles, fed to the side bar after sorting.
     */
    private List<String> pyData = new ArrayList<>();

    //----当前群组及选中的用户---------------
    private String groupId;   //当前群id
    private String groupType; //当前群类型
    private String companyId; //当前企业 公司id
    private String companyName; //当前企业 公司名字
    private String applyJoinOption;//群申请模式
    //----------------------------

    //创建一个邀请人列表
    private List<InviteFriendBean> selectedUserChangeGroup = new ArrayList<>();  //被选中的用户
    /**
     * Avatar views in the same order as selectedUserChangeGroup and as the children of ll_AddUser;
     * removeInviteViewBar removes the same index from all three.
     */
    private List<View> addInviteUserViews = new ArrayList<>();
    /**
     * Visible width of the avatar scroll view, read when an avatar is added and used by the posted
     * scroll runnable.
     */
    private int scrollViewWidth = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();    //发送消息的类

    @SuppressLint("HandlerLeak")
    private Handler handlerForData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what=1 (database load finished) triggers a refresh, and only while no network
            // data has been applied. The empty tip argument is unused by refreshViewByData.
            if (msg.what == 1 && friendInfoNetList == null) {
                // The worker thread's list object becomes the field directly; later network data
                // is copied into this same list.
                friendInfoNetList = (List<FriendInfoNet>) msg.obj;
                refreshViewByData("");
            }
        }
    };

    /**
     * Rebuilt each time createGroupTypeDialog runs; dismissed by either dialog button.
     */
    private CustomDialog invitationNeedPermissionDialog;


    /**
     * One flag drives both the button colour and enabled state and the visibility of the avatar
     * strip, so the strip is hidden whenever nothing is picked.
     */
    private void setTitleRight(boolean isEnable, String tvCreateStr) {
        ViewUtil.setViewColor(tvCreate, isEnable ? buttonBgEnableColor : buttonBgDisableColor, Color.WHITE, tvCreateStr, isEnable);
        hsv_InviteUsers.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    /**
     * Add-wording input inside the join dialog; read by the tv_send click.
     */
    private EditText etAddWording;

    //添加申请验证弹窗
    private void createGroupTypeDialog() {
        // The dialog's tv_cancel and tv_send buttons are routed to this activity's onClick, which
        // tells them apart by view id.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setDialogCancelable(true);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_inviation_need_permission, null);
        etAddWording = inflate.findViewById(R.id.editText);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.tv_send).setOnClickListener(this);
        builder.setContentView(inflate);
        invitationNeedPermissionDialog = builder.create();
        invitationNeedPermissionDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_friend_for_group);
        // Default label; initIntentData runs afterwards and may replace it with the done text, so
        // this order matters.
        topRightStr = getString(R.string.im_group_menu_create);

        buttonBgDisableColor = getResources().getColor(R.color.app_blue_button_bg_disable);
        buttonBgEnableColor = getResources().getColor(R.color.app_blue_button_bg_normal);

        // Must run before the title, search and type views are set up below, because they read
        // groupType and companyName.
        initIntentData();
        tvCancel = (TextView) findViewById(R.id.tv_create_cancel);
        tvTitle = (TextView) findViewById(R.id.tv_create_title);
        tvCreate = (TextView) findViewById(R.id.tv_create_over);

        tvSearch = (TextView) findViewById(R.id.tv_find_user);
        vEmpty = findViewById(R.id.empty_or_error_tv);
        tvEmpty = (TextView) findViewById(R.id.tv_content_empty);

        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        mSideBarView = (CustomWaveSideBarView) findViewById(R.id.side_view);

        ll_AddUser = findViewById(R.id.ll_add_user);
        hsv_InviteUsers = findViewById(R.id.hsv_add_or_sub);

        tvDataType = (TextView) findViewById(R.id.item_type_tv);

        tvCreate.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // Starts disabled because nothing is picked yet.
        setTitleRight(false, topRightStr);

        // Company groups show the company name, or a fallback when it is empty; other types show
        // the select-contact title.
        tvTitle.setText(
                ("company".equals(groupType) ? (!TextUtils.isEmpty(companyName) ? companyName : getString(R.string.im_create_company_group)) : getString(R.string.im_select_contact))
        );

        tvSearch.setText(
                ("company".equals(groupType) ? R.string.search_colleague : R.string.search_friends)
        );

        tvDataType.setVisibility("company".equals(groupType) ? View.VISIBLE : View.GONE);

        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mFriendAdapter = new ChooseEnterpriseFriendAdapter(this, true);
        mFriendAdapter.setListener(this);
        recyclerView.setAdapter(mFriendAdapter);

        mSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Maps a side-bar letter to the first adapter position of that section; -1 means
                // no section, so no scroll.
                int position = mFriendAdapter.getPositionForSection(letter);
                if (position != -1) {
                    mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // Created before initData starts the loads whose callbacks fill it.
        mFriendProfileList = new ArrayList<>();
        initData();
    }

    private void initIntentData() {
        // Null on the new-group route; onClick then skips the group profile lookup.
        groupId = getIntent().getStringExtra(KEY_GROUP_ID);
        groupType = getIntent().getStringExtra(KEY_GROUP_TYPE);
        applyJoinOption = getIntent().getStringExtra(KEY_APPLY_JOIN_OPTION);
        companyId = getIntent().getStringExtra(KEY_COMPANY_ID);
        companyName = getIntent().getStringExtra(KEY_COMPANY_NAME);
        ArrayList<String> members = getIntent().getStringArrayListExtra(KEY_SELECTED);
        // A present selected list switches the label to done and marks those users as existing
        // group members.
        if (members != null) {
            topRightStr = getString(R.string.done);
            groupMemberIdentifyS.addAll(members);
        }
    }

    private void initData() {
        // Starts the database read and the network request together; the database result is used
        // only if the network has not already filled friendInfoNetList.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                // This Message is never sent; only the message with what=1 reaches
                // handlerForData.
                Message message = new Message();
                // Loads into a local list; the field is only assigned on the main thread, and
                // only when network data has not arrived first.
                List<FriendInfoNet> dbList = FriendInfoNetUtil.loadAll(UserHelper.getUserId());
                handlerForData.obtainMessage(1, dbList).sendToTarget();
            }
        });

        loadFriendData();
    }

    /**
     * Converts each pick, in selection order, into a parcelable member record typed as a
     * one-to-one conversation.
     */
    private ArrayList<GroupMemberInfo> getSelectUsers() {
        ArrayList<GroupMemberInfo> selectWatchers = new ArrayList<>();
        for (InviteFriendBean inviteFriendBean : selectedUserChangeGroup) {
            GroupMemberInfo info = new GroupMemberInfo();
            info.setUserId(inviteFriendBean.getUserID());
            info.setUserName(inviteFriendBean.getUserName());
            info.setUserIconPath(inviteFriendBean.getUserIcon());
            info.setConversationType(TIMConversationType.C2C);
            selectWatchers.add(info);
        }
        return selectWatchers;
    }

    /**
     * Same order as getSelectUsers, so index i of both result lists names the same user.
     */
    private ArrayList<String> getSelectIds() {
        ArrayList<String> selectWatchers = new ArrayList<>();
        for (InviteFriendBean inviteFriendBean : selectedUserChangeGroup) {
            selectWatchers.add(inviteFriendBean.getUserID());
        }
        return selectWatchers;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create_cancel:// 取消
                onBackPressed();
                break;
            case R.id.tv_create_over:
                // Confirm needs at least one pick; otherwise it shows a toast and stays open.
                if (selectedUserChangeGroup.size() == 0) {
                    Toast.makeText(this, R.string.im_select_contact_choose_least_one, Toast.LENGTH_SHORT).show();
                    return;
                }
                // For an existing group, the stored profile decides: the owner always gets
                // "FreeAccess", others get the group's own option. Without a stored profile the
                // value from the intent is kept.
                if (!TextUtils.isEmpty(groupId)) {
                    GroupProfileInfo groupProfileInfo = GroupUtil.queryGroupProfileInfo(groupId);
                    if (groupProfileInfo != null) {
                        String ownerAccount = groupProfileInfo.getOwnerAccount();
                        applyJoinOption = UserHelper.getUserIdentityId().equals(ownerAccount) ? "FreeAccess" : groupProfileInfo.getApplyJoinOption();
                    }
                }
                // "NeedPermission" opens the wording dialog and the result is sent later from
                // tv_send; any other option returns now with an empty wording.
                if (!TextUtils.isEmpty(applyJoinOption) && applyJoinOption.equals("NeedPermission")) {
                    createGroupTypeDialog();
                } else {
                    intentResult("", companyId, companyName);
                }
                break;
            case R.id.tv_find_user:
                if (!FastClickUtil.isFastClick()) {
                    // The search screen gets the group type reduced to "company" or "common",
                    // empty strings in place of null company fields, the existing member ids and
                    // the current picks; its answer arrives as request code 110.
                    Intent intent = new Intent(this, SearchColleagueForGroupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_GROUP_TYPE, "company".equals(groupType) ? "company" : "common");
                    bundle.putString(KEY_COMPANY_ID, TextUtils.isEmpty(companyId) ? "" : companyId);
                    bundle.putString(KEY_COMPANY_NAME, TextUtils.isEmpty(companyName) ? "" : companyName);
                    bundle.putSerializable("member_S", (Serializable) groupMemberIdentifyS);
                    //传递当前选择的用户List
                    bundle.putSerializable("selected_I", (Serializable) selectedUserChangeGroup);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 110);
                }
                break;
            case R.id.tv_cancel:
                if (invitationNeedPermissionDialog != null && invitationNeedPermissionDialog.isShowing()) {
                    invitationNeedPermissionDialog.dismiss();
                }
                break;
            case R.id.tv_send:
                /*装载数据*/
                if (invitationNeedPermissionDialog != null && invitationNeedPermissionDialog.isShowing()) {
                    invitationNeedPermissionDialog.dismiss();
                }
                // etAddWording is set by createGroupTypeDialog, which always runs before its
                // tv_send button can be clicked.
                intentResult(etAddWording.getText().toString(), companyId, companyName);
                break;
        }
    }

    /**
     * The companyId and companyName parameters shadow the fields; both callers pass the fields.
     * With picks it sets RESULT_OK with ids, member records, group type, company and wording, then
     * finishes; with none it behaves like back.
     */
    private void intentResult(String addWording, String companyId, String companyName) {
        if (selectedUserChangeGroup != null && selectedUserChangeGroup.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("select", getSelectIds());
            intent.putParcelableArrayListExtra("select_user_list", getSelectUsers());
            intent.putExtra(KEY_GROUP_TYPE, groupType);
            intent.putExtra(KEY_COMPANY_ID, companyId);
            intent.putExtra(KEY_COMPANY_NAME, companyName);
            intent.putExtra("addwording", addWording);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(int position) {
        // Toggles one row: deselecting removes its pick and avatar, selecting appends both.
        // Example: tapping an unselected row with two picks already made gives three picks and the
        // label topRightStr + "(3)".
        FriendProfile profile = mFriendProfileList.get(position);
        if (isGroupMember(profile.getIdentify())) {
            Toast.makeText(this, R.string.im_user_exist_group, Toast.LENGTH_SHORT).show();
            return;
        }
        if (profile.isSelected()) {
            profile.setIsSelected(false);
            if (getSelectedFriend(profile.getIdentify()) != null)
                removeInviteViewBar(getSelectedFriend(profile.getIdentify()));
        } else {
            profile.setIsSelected(true);
            createInviteViewBar(profile);
        }
        // Redraws only the tapped row; the avatar strip and button were already updated by the
        // helpers.
        mFriendAdapter.notifyItemChanged(position);
    }

    /**
     * 刷新全部的联系人数据
     */
    public void loadFriendData() {
        // The progress shown here is hidden in both callbacks.
        showLoadingProgress();
        HttpManager.RequestAsyncManager.requestPostString(this, "https://appioc.example/userservice/userFriend/getFriendList", null, FriendInfoNet.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                hideLoadingProgress();
                if (responseModel.isSuccess()) {
                    // This local shadows the field; its contents are copied in with clear and
                    // addAll, so the field keeps the same list object.
                    final List<FriendInfoNet> friendInfoNetList = (List<FriendInfoNet>) responseModel.getBody();
                    //是否当前用户有好友？
                    if (friendInfoNetList != null && friendInfoNetList.size() > 0) {
                        if (ChooseFriendForGroupActivity.this.friendInfoNetList == null) {
                            ChooseFriendForGroupActivity.this.friendInfoNetList = new ArrayList<>();
                        }
                        ChooseFriendForGroupActivity.this.friendInfoNetList.clear();
                        ChooseFriendForGroupActivity.this.friendInfoNetList.addAll(friendInfoNetList);
                        refreshViewByData("");
                        //需要更新本地数据库
                        updateFriendInfoDb(friendInfoNetList);
                    }
                } else {
                    // A failed reply still refreshes, showing any database data or the empty tip.
                    refreshViewByData("");
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                hideLoadingProgress();
                // A network error is handled the same way as a failed reply.
                refreshViewByData(getString(R.string.loading_service_failed_hint));
            }
        });
    }

    /**
     * 更新本地数据库
     *
     * @param friendInfoNetList
     */
    private void updateFriendInfoDb(final List<FriendInfoNet> friendInfoNetList) {
        // Runs off the main thread. Deleting everything before inserting drops friends the server
        // no longer lists; each friend's company records are then upserted.
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                //需要先清除所有
                FriendInfoNetUtil.delFriendAll();
                FriendInfoNetUtil.batchInsertOrUpdate(friendInfoNetList);
                for (FriendInfoNet friendInfoNet : friendInfoNetList) {
                    if (friendInfoNet.getOrgUserInfoList() != null && !friendInfoNet.getOrgUserInfoList().isEmpty()) {
                        UserCompanyUtil.batchInsertOrUpdate(friendInfoNet.getOrgUserInfoList());
                    }
                }
            }
        });
    }

    /**
     * 根据通讯录数据刷新列表或显示空提示
     */
    private void refreshViewByData(String mokeTip) {
        // Search is shown first; emptyTip may hide it again for non-company groups.
        tvSearch.setVisibility(View.VISIBLE);
        if (friendInfoNetList != null) {
            if (friendInfoNetList.size() > 0) {
                filteringData();
            } else {
                emptyTip();
            }
        } else {
            emptyTip();
        }
    }


    /**
     * Rebuilds the rows from friendInfoNetList. "common" takes every friend. "company" needs a
     * companyId, a non-empty user name and an organisation entry whose company id matches; each
     * added friend is added only once, thanks to the break.
     */
    private void filteringData() {
        pyData.clear();
        mFriendProfileList.clear();
        for (FriendInfoNet friendInfoNet : friendInfoNetList) {
            if (groupType.equals("common")) {
                FriendProfile profile = new FriendProfile(friendInfoNet);
                mFriendProfileList.add(profile);
                if (!pyData.contains(profile.getFirstLetter())) {
                    pyData.add(profile.getFirstLetter());
                }
            }
            if (groupType.equals("company")) {
                //企业群
                if (!TextUtils.isEmpty(companyId)) {
                    if (!TextUtils.isEmpty(friendInfoNet.getUserName()) && friendInfoNet.getOrgUserInfoList() != null && !friendInfoNet.getOrgUserInfoList().isEmpty()) {
                        FriendProfile profile = new FriendProfile(friendInfoNet);
                        for (UserCompanyInfo userCompanyInfo : friendInfoNet.getOrgUserInfoList()) {
                            if (companyId.equals(userCompanyInfo.getCompanyId())) {
                                mFriendProfileList.add(profile);
                                break;
                            }
                        }
                        if (!pyData.contains(profile.getFirstLetter())) {
                            pyData.add(profile.getFirstLetter());
                        }
                    }
                }
            }
        }
        // Existing members are marked first, then the current picks are applied, so a reload after
        // the user has picked keeps those picks.
        if (mFriendProfileList.size() > 0) {
            //群组已存在用户设置为不可点击 并且为已选择
            for (String userIdentifyId : groupMemberIdentifyS) {
                for (FriendProfile profile : mFriendProfileList) {
                    if (userIdentifyId.equals(profile.getIdentify())) {
                        profile.setIsSelected(true);
                        groupMemberS.add(profile);
                    }
                }
            }
            //同一类型群团        是否存在被选中的用户?设置用户选中状态
            if (selectedUserChangeGroup != null && selectedUserChangeGroup.size() > 0) {
                for (FriendProfile profile : mFriendProfileList) {
                    if (isSelected001(profile.getIdentify())) {
                        profile.setIsSelected(true);
                    } else {
                        profile.setIsSelected(false);
                    }
                }
            }
            // Rows are sorted by FriendProfile's own ordering. For the letters, ["B", "#", "A"]
            // sorts to ["#", "A", "B"] because '#' sorts before 'A', and the next step moves "#"
            // to the end, giving ["A", "B", "#"].
            Collections.sort(mFriendProfileList);
            Collections.sort(pyData);
            if (pyData.contains("#")) {
                pyData.remove("#");
                pyData.add("#");
            }
            mSideBarView.setLetters(pyData);
            // Member profiles reach the adapter before the rows so the first bind already knows
            // them.
            mFriendAdapter.setSelecteds(groupMemberS);
            mFriendAdapter.setDatas(mFriendProfileList);
            vEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mSideBarView.setVisibility(View.VISIBLE);
        } else {
            //空列表
            emptyTip();
        }
    }

    // 搜索页选择联系人后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                // The search result replaces the picks wholesale: all avatar views and picks are
                // cleared, then rebuilt in the order the search screen returned.
                if (data == null) return;
                //清除已选择用户 清除已选择用户布局
                List<InviteFriendBean> selectedUsers = (List<InviteFriendBean>) data.getExtras().getSerializable("selected_data");
                if (addInviteUserViews != null) {
                    addInviteUserViews.clear();
                    ll_AddUser.removeAllViews();
                }
                if (selectedUsers == null || selectedUsers.size() < 0) {
                    //清除 已选择用户 布局
                    setTitleRight(false, topRightStr);
                    selectedMemberChangedShowView();
                    return;
                }
                if (selectedUserChangeGroup != null)
                    selectedUserChangeGroup.clear();
                for (InviteFriendBean inviteFriendBean : selectedUsers) {
                    // Each call appends one pick and one avatar and redraws the button, so the
                    // count grows as the loop runs.
                    createInviteViewBar(inviteFriendBean2friendProfile(inviteFriendBean));
                }
                if (mFriendProfileList != null && mFriendProfileList.size() > 0) {
                    for (FriendProfile friendProfile : mFriendProfileList) {
                        InviteFriendBean friendProfile2InviteFriendBean = new InviteFriendBean();
                        friendProfile2InviteFriendBean.setUserID(friendProfile.getIdentify());
                        // contains relies on InviteFriendBean's equals; the probe holds only the
                        // user id, so a match depends on how that class defines equality.
                        if (selectedUsers.contains(friendProfile2InviteFriendBean)) {
                            friendProfile.setIsSelected(true);
                        } else {
                            friendProfile.setIsSelected(false);
                        }
                    }
                    mFriendAdapter.setDatas(mFriendProfileList);
                }
                // Final button state after the rebuild; two picks give enabled with topRightStr +
                // "(2)".
                setTitleRight(selectedUserChangeGroup.size() > 0 ? true : false, topRightStr + (selectedUserChangeGroup.size() > 0 ? "(" + selectedUserChangeGroup.size() + ")" : ""));
                selectedMemberChangedShowView();
            }
        }
    }

    /**
     * Linear search of the picks by user id; the first match ends the loop.
     */
    private boolean isSelected001(String friendID) {
        boolean selected = false;
        for (InviteFriendBean userProfile : selectedUserChangeGroup) {
            if (userProfile.getUserID().equals(friendID)) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Appends the pick, its avatar view and a layout child in one step, keeping the three
     * index-aligned, then scrolls the strip and redraws the button.
     */
    private void createInviteViewBar(FriendProfile inviteFriendBean) {
        if (inviteFriendBean == null) return;
        InviteFriendBean friendBean = new InviteFriendBean();
        friendBean.setUserIcon(inviteFriendBean.getAvatarUrl());
        friendBean.setUserID(inviteFriendBean.getIdentify());
        friendBean.setUserName(inviteFriendBean.getNickName());
        if (selectedUserChangeGroup == null)
            selectedUserChangeGroup = new ArrayList<>();
        selectedUserChangeGroup.add(friendBean);
        final InviteFriendBean inviteFriendBean1 = friendBean;
        View addInviteUserBartView = LayoutInflater.from(this).inflate(R.layout.view_invite_user_bar_layout, ll_AddUser, false);
        GlideUtils.loadAvatarCircleImg(this, friendBean.getUserIcon(), (CircleImageView) addInviteUserBartView.findViewById(R.id.iv_zk));
        addInviteUserViews.add(addInviteUserBartView);
        ll_AddUser.addView(addInviteUserBartView);
        //添加一个用户之后需要再添加一个点击事件
        addInviteUserBartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除这个用户 并把相应数据也要还原
                InviteFriendBean inviteFriendBean2 = getSelectedFriend(inviteFriendBean1.getUserID());
                if (inviteFriendBean2 != null) {
                    int mFriendId = -1;
                    for (int j = 0; j < mFriendProfileList.size(); j++) {
                        if (mFriendProfileList.get(j).getIdentify().equals(inviteFriendBean2.getUserID())) {
                            mFriendId = j;
                            break;
                        }
                    }
                    if (mFriendId >= 0) {
                        onItemClick(mFriendId);
                    } else {
                        removeInviteViewBar(inviteFriendBean2);
                    }
                }
            }
        });
        // Converts 13 dp to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
        scrollViewWidth = hsv_InviteUsers.getWidth();
        // The test uses the row's right edge before the new avatar is laid out, while the runnable
        // reads it again 100 ms later. Example: width 1000, right edge 1200 and padding 39 px
        // scroll right by 161 px; otherwise the strip returns to the start.
        if (scrollViewWidth < ll_AddUser.getRight()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsv_InviteUsers.smoothScrollBy((ll_AddUser.getRight() - scrollViewWidth) - padding, 0);
                }
            }, 100);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsv_InviteUsers.smoothScrollTo(0, 0);
                }
            }, 100);
        }
        if (selectedUserChangeGroup != null && selectedUserChangeGroup.size() > 0)
            setTitleRight(true, topRightStr + "(" + selectedUserChangeGroup.size() + ")");
        else setTitleRight(false, topRightStr);
    }

    /**
     * 删除已选择用户
     *
     * @param friendProfile
     */
    private void removeInviteViewBar(InviteFriendBean friendProfile) {
        // Finds the pick by user id and removes that same index from the picks, the view list and
        // the layout; an unknown id is ignored.
        if (friendProfile == null) return;
        int tempId = -1;
        for (int i = 0; i < selectedUserChangeGroup.size(); i++) {
            if (friendProfile.getUserID().equals(selectedUserChangeGroup.get(i).getUserID())) {
                tempId = i;
                break;
            }
        }
        if (tempId < 0) return;
        selectedUserChangeGroup.remove(tempId);
        addInviteUserViews.remove(tempId);
        ll_AddUser.removeViews(tempId, 1);
        if (selectedUserChangeGroup != null && selectedUserChangeGroup.size() > 0) {
            setTitleRight(true, topRightStr + "(" + selectedUserChangeGroup.size() + ")");
        } else setTitleRight(false, topRightStr);
        selectedMemberChangedShowView();
    }


    /**
     * 此用户是否在选中已存在的用户数据中
     *
     * @param identify
     * @return
     */
    private boolean isSelectedUserInChangeGroupUser(String identify) {
        // Returns true only when a pick has this user id; a null or empty pick list gives false.
        if (selectedUserChangeGroup == null)
            return false;
        if (selectedUserChangeGroup.size() == 0) return false;
        boolean selected = false;
        for (InviteFriendBean data : selectedUserChangeGroup) {
            if (data.getUserID().equals(identify)) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * 此用户是否在群组用户中
     *
     * @param identify
     * @return
     */
    private boolean isGroupMember(String identify) {
        // Checks only the ids passed in at launch; users who join the group later are not
        // included.
        if (groupMemberIdentifyS == null)
            return false;
        return groupMemberIdentifyS.contains(identify);
    }

    /**
     * 取得已选择用户中的联系人
     */
    private InviteFriendBean getSelectedFriend(String identify) {
        if (selectedUserChangeGroup == null)
            return null;
        for (InviteFriendBean inviteFriendBean : selectedUserChangeGroup) {
            if (inviteFriendBean.getUserID().equals(identify)) {
                return inviteFriendBean;
            }
        }
        return null;
    }

    /**
     * Builds a minimal FriendInfoNet with name, id and icon, so a search pick can go through
     * createInviteViewBar, which reads the avatar, identify and nick name back.
     */
    private FriendProfile inviteFriendBean2friendProfile(InviteFriendBean inviteFriendBean) {
        if (inviteFriendBean == null) return null;
        FriendInfoNet friendInfo = new FriendInfoNet();
        friendInfo.setAliasName(inviteFriendBean.getUserName());
        friendInfo.setFriendIdentifyId(inviteFriendBean.getUserID());
        friendInfo.setHeadIconUrl(inviteFriendBean.getUserIcon());
        FriendProfile profile = new FriendProfile(friendInfo);
        return profile;
    }

    /**
     * Reverse of inviteFriendBean2friendProfile, copying id, icon and nick name.
     */
    private InviteFriendBean friendProfile2inviteFriendBean(FriendProfile friendProfile) {
        if (friendProfile == null) return null;
        InviteFriendBean friendBean = new InviteFriendBean();
        friendBean.setUserID(friendProfile.getIdentify());
        friendBean.setUserIcon(friendProfile.getAvatarUrl());
        friendBean.setUserName(friendProfile.getNickName());
        return friendBean;
    }


    /**
     * Shows the empty message for the group type; search stays visible only for company groups,
     * and the type label is hidden.
     */
    private void emptyTip() {
        tvSearch.setVisibility("company".equals(groupType) ? View.VISIBLE : View.GONE);
        tvDataType.setVisibility(View.GONE);
        vEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(
                getString("company".equals(groupType) ? R.string.no_colleague_friend : R.string.no_normal_friend)
        );
    }


    /**
     * Matters only when there are no rows. Then the empty text hides while search picks exist, and
     * company groups show the type label above those picks.
     */
    private void selectedMemberChangedShowView() {
        vEmpty.setVisibility(View.GONE);
        if (mFriendProfileList == null || mFriendProfileList.size() == 0) {
            emptyTip();
            tvEmpty.setVisibility(selectedUserChangeGroup.size() > 0 ? View.GONE : View.VISIBLE);
            if ("company".equals(groupType)) {
                tvDataType.setVisibility(selectedUserChangeGroup.size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                tvDataType.setVisibility(View.GONE);
            }
        }
    }
}
