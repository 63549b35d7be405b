/*
 * Lets the user pick contacts to send to and returns the chosen target to the caller. Friends load
 * from the local database (all of the user's friends, or one company's colleagues) into a sorted
 * list whose first row opens a group picker. Tapping rows adds or removes avatars in a horizontal
 * bar, and the Done button's colour and text follow the selection count. On Done, one pick is
 * returned as a C2C target. Two or more picks create a group over HTTP, send an IM group message,
 * and return the new group; the group picker and search screens feed results back through
 * onActivityResult.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellelia.base.BaseActivity;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.ui.CircleImageView;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.adapters.Transmit2NewFriendAdapter;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.contact.bean.InviteFriendBean;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.model.FriendProfile;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.util.ViewUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.widget.contact.WaveSideBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener both for the toolbar views and for adapter rows, so onClick and
 * onItemClick share the same selection state.
 */
public class Transmit2NewFriendActivity extends BaseActivity implements Transmit2NewFriendAdapter.OnItemClickListener, View.OnClickListener {
    private final String TAG = Transmit2NewFriendActivity.class.getSimpleName();
    /**
     * Main-thread handler used only to post the delayed scroll runnables in createInviteViewBar.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    /**
     * 选中的用户
     */
    private List<InviteFriendBean> selectedUserChangeGroup = new ArrayList<>();
    /**
     * 当前页面回显的UI视图
     */
    private List<View> addInviteUserViews = new ArrayList<>();

    /**
     * Container for the avatar bar. Its children, addInviteUserViews and selectedUserChangeGroup
     * are kept index-parallel: item i in each refers to the same friend, and removeInviteViewBar
     * depends on that.
     */
    private LinearLayout ll_AddUser;
    private HorizontalScrollView hsv_InviteUsers;
    /**
     * Refreshed from the scroll view each time an avatar is added, then read by the delayed scroll
     * runnable.
     */
    private int scrollViewWidth = 0;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private View vCancel;
    private View vSearch;
    private View vEmpty;
    private TextView tvEmpty;
    private View vNoFriendSelectedGroup;
    private TextView tvOver;
    private Transmit2NewFriendAdapter mFriendAdapter;
    /**
     * Sorted friends with a placeholder at index 0, so indexes match adapter positions and
     * onItemClick reads this list directly by position.
     */
    private List<FriendProfile> mFriendProfileList;
    /**
     * True selects all local friends and the "common" group type; false selects company colleagues
     * and the "company" group type.
     */
    private boolean senAnyOne;
    private String companyId;
    private String companyName;
    /**
     * 选中后，可进入已选择的群的ui 列表选人
     */
    private FriendProfile mSelectedGroupItem;

    /**
     * @param companyId 可以为空字符串
     */
    public static void actForResult(Activity context, int requestCode, boolean senAnyOne, String companyId, String companyName) {
        // The extras are read back in onCreate. The caller gets KEY_SELECT_USER_LIST in its
        // onActivityResult.
        final Intent intent = new Intent(context, Transmit2NewFriendActivity.class);
        intent.putExtra(KEY_SEND_ANY_ONE, senAnyOne);
        intent.putExtra(KEY_COMPANY_ID, companyId);
        intent.putExtra(KEY_COMPANY_NAME, companyName);
        context.startActivityForResult(intent, requestCode);
    }

    private static final String KEY_SEND_ANY_ONE = "sendAnyOne";
    private static final String KEY_COMPANY_ID = "companyId";
    private static final String KEY_COMPANY_NAME = "companyName";

    /**
     * Result extra holding an ArrayList<GroupMemberInfo>. Each result path in this class puts
     * exactly one entry in it: a single C2C friend, a picked group or a newly created group.
     */
    private static final String KEY_SELECT_USER_LIST = "select_user_list";
    WaveSideBarView mSideBarView;
    /**
     * Filled in onCreate before initView, because initView already paints the Done button with the
     * disabled colour.
     */
    @ColorInt
    private int buttonBgDisableColor;
    @ColorInt
    private int buttonBgEnableColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmit_to_new_friend);
        // Colours must load before initView. The intent extras must be read before initData, which
        // branches on senAnyOne and companyId.
        buttonBgDisableColor = getResources().getColor(R.color.app_blue_button_bg_disable);
        buttonBgEnableColor = getResources().getColor(R.color.app_blue_button_bg_normal);
        initView();
        senAnyOne = getIntent().getBooleanExtra(KEY_SEND_ANY_ONE, true);
        companyId = getIntent().getStringExtra(KEY_COMPANY_ID);
        companyName = getIntent().getStringExtra(KEY_COMPANY_NAME);
        initData();
    }


    private void initView() {
        vCancel = findViewById(R.id.tv_cancel);
        tvOver = findViewById(R.id.tv_over);
        vSearch = findViewById(R.id.tv_search);
        recyclerView = findViewById(R.id.recycle_view);
        mSideBarView = findViewById(R.id.side_view);
        vEmpty = findViewById(R.id.empty_or_error_tv);
        tvEmpty = findViewById(R.id.tv_content_empty);
        vNoFriendSelectedGroup = findViewById(R.id.no_friend_selected_group_tv);
        vCancel.setOnClickListener(this);
        tvOver.setOnClickListener(this);
        vSearch.setOnClickListener(this);
        vNoFriendSelectedGroup.setOnClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mFriendAdapter = new Transmit2NewFriendAdapter(this, true);
        recyclerView.setAdapter(mFriendAdapter);
        ll_AddUser = findViewById(R.id.ll_add_user);
        hsv_InviteUsers = findViewById(R.id.hsv_add_or_sub);
        mSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Returns -1 when no row sits under the touched letter, and the scroll is then
                // skipped. The index counts the placeholder row at position 0.
                final int index = mFriendAdapter.getPositionForSection(letter);
                if (index != -1) {
                    mLinearLayoutManager.scrollToPositionWithOffset(index, 0);
                }
            }
        });
        // Done starts disabled with the plain label until something is selected.
        ViewUtil.setViewColor(tvOver, buttonBgDisableColor, Color.WHITE, getString(R.string.yc_done), false);

    }

    private void initData() {
        List<FriendInfoNet> data;
        mFriendProfileList = new ArrayList<>();
        // An empty or null companyId also falls back to all of the current user's friends, so
        // company mode with no id behaves like "any one".
        if (senAnyOne || TextUtils.isEmpty(companyId)) {
            // 本地数据库加载
            data = FriendInfoNetUtil.loadAll(UserHelper.getUserId());
        } else {
            data = FriendInfoNetUtil.queryFriendByCompanyId(companyId);
        }
        // With no data the adapter is never filled, so the group-entry row is absent and
        // no_friend_selected_group_tv is the only way into the group picker. Search is hidden in
        // "any one" mode.
        if (null == data || data.isEmpty()) {
            vSearch.setVisibility(senAnyOne ? View.GONE : View.VISIBLE);
            vEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(senAnyOne ? getString(R.string.no_normal_friend) : getString(R.string.no_colleague_friend));
            return;
        }
        mFriendProfileList.clear();
        for (FriendInfoNet i : data) {
            mFriendProfileList.add(new FriendProfile(i));
        }
        vEmpty.setVisibility(View.GONE);


        // Sorting uses FriendProfile's natural order. The placeholder is inserted afterwards so it
        // always stays first.
        Collections.sort(mFriendProfileList);
        // The placeholder wraps a null profile, which is why the loops below skip entries whose
        // getProfile() is null.
        mSelectedGroupItem = new FriendProfile(null);
        mSelectedGroupItem.itemType = 1;
        mFriendProfileList.add(0, mSelectedGroupItem);
        mFriendAdapter.setDatas(mFriendProfileList);
        // The row listener is attached only when there is data.
        mFriendAdapter.setListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            onBackPressed();
        } else if (id == R.id.tv_over) {
            // A single pick needs no group: it is returned at once as a C2C target and the
            // activity finishes.
            if (null != selectedUserChangeGroup && selectedUserChangeGroup.size() > 0) {
                if (selectedUserChangeGroup.size() == 1) {
                    final ArrayList<GroupMemberInfo> lists = new ArrayList<>();
                    final GroupMemberInfo friendTarget = new GroupMemberInfo();
                    friendTarget.setUserId(selectedUserChangeGroup.get(0).getUserID());
                    friendTarget.setUserName(selectedUserChangeGroup.get(0).getUserName());
                    friendTarget.setUserIconPath(selectedUserChangeGroup.get(0).getUserIcon());
                    friendTarget.setConversationType(TIMConversationType.C2C);
                    lists.add(friendTarget);
                    final Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(KEY_SELECT_USER_LIST, lists);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
                // Two or more picks become group members. These entries get no conversation type;
                // createGroup sends them as member accounts.
                final ArrayList<GroupMemberInfo> lists = new ArrayList<>();
                for (InviteFriendBean friend : selectedUserChangeGroup) {
                    final GroupMemberInfo bean = new GroupMemberInfo();
                    bean.setUserId(friend.getUserID());
                    bean.setUserName(friend.getUserName());
                    bean.setUserIconPath(friend.getUserIcon());
                    lists.add(bean);
                }

                createGroup(senAnyOne ? "common" : "company", lists);
            }
        } else if (id == R.id.tv_search) {
            Intent intent = new Intent(Transmit2NewFriendActivity.this,
                    SearchColleagueOrFriendForTransmitActivity.class);
            Bundle bunder = new Bundle();
            // Passes the current selection to search. The search screen answers on request 110
            // with "selected_data", which replaces this selection.
            bunder.putString("groupType", senAnyOne ? "common" : "company");

            // The list is always an ArrayList in this class, so the cast holds at runtime.
            bunder.putSerializable("selected_I", (Serializable) selectedUserChangeGroup);
            intent.putExtras(bunder);
            startActivityForResult(intent, 110);
        } else if (id == R.id.no_friend_selected_group_tv) {
            // Same entry point as the placeholder row. A group chosen there comes back on request
            // 102.
            Transmit2GroupContactActivity.actForResult(this, 102, senAnyOne, companyId, companyName);
        }
    }

    @Override
    public void onItemClick(int position) {
        // itemType 1 marks only the placeholder row at position 0. It opens the group picker
        // instead of toggling selection.
        if (mFriendProfileList.get(position).itemType == 1) {
            Transmit2GroupContactActivity.actForResult(this, 102, senAnyOne, companyId, companyName);
            return;
        }
        FriendProfile info = mFriendProfileList.get(position);
        if (info.isSelected()) {
            // 从底部栏删除
            info.setIsSelected(false);
            // Deselecting clears the row flag here. removeInviteViewBar then removes the matching
            // avatar and list entry only if the friend is currently selected.
            if (null != getSelectedFriend(info.getIdentify())) {
                removeInviteViewBar(getSelectedFriend(info.getIdentify()));
            }
        } else {
            info.setIsSelected(true);
            // 增加到底部栏
            createInviteViewBar(info);
        }
        mFriendAdapter.notifyItemChanged(position);
        // Recomputed after every toggle. For example, three picks enable the button and format
        // im_at_member_notice with 3, while zero picks restore the disabled "done" state.
        boolean sel = null != selectedUserChangeGroup && selectedUserChangeGroup.size() > 0;
        ViewUtil.setViewColor(tvOver, sel ? buttonBgEnableColor : buttonBgDisableColor, Color.WHITE,
                sel ? String.format(getString(R.string.im_at_member_notice), selectedUserChangeGroup.size())
                        : getString(R.string.yc_done), sel);
        // The avatar bar is hidden whenever nothing is selected.
        hsv_InviteUsers.setVisibility(!sel ? View.GONE : View.VISIBLE);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A group picked in the group picker is forwarded directly as a Group-type target with
            // its id, name and head URL. No friend selection is involved.
            if (requestCode == 102 && null != data) {
                final String gid = data.getStringExtra("groupId");
                final String groupName = data.getStringExtra("groupName");
                final String groupHeadrUrl = data.getStringExtra("groupHeadrUrl");
                final ArrayList<GroupMemberInfo> list = new ArrayList<>();
                final GroupMemberInfo memberInfo = new GroupMemberInfo();
                memberInfo.setUserId(gid);
                memberInfo.setUserName(groupName);
                memberInfo.setUserIconPath(groupHeadrUrl);
                memberInfo.setConversationType(TIMConversationType.Group);
                list.add(memberInfo);
                final Intent intent = new Intent();
                intent.putParcelableArrayListExtra(KEY_SELECT_USER_LIST, list);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // The search result replaces the whole selection. The bar views are cleared first, and
            // createInviteViewBar then re-adds every returned friend to both the bar and
            // selectedUserChangeGroup.
            if (requestCode == 110 && null != data) {
                try {
                    List<InviteFriendBean> selectedData = (List<InviteFriendBean>) data.getExtras()
                            .getSerializable("selected_data");
                    if (addInviteUserViews != null) {
                        addInviteUserViews.clear();
                        ll_AddUser.removeAllViews();
                    }
                    boolean show = false;
                    if (selectedData != null) {
                        if (selectedUserChangeGroup != null) {
                            selectedUserChangeGroup.clear();
                        }
                        for (InviteFriendBean friend : selectedData) {
                            createInviteViewBar(inviteFriendBean2friendProfile(friend));
                        }
                        show = true;
                        if (null != mFriendProfileList && mFriendProfileList.size() > 0) {
                            // Row flags are resynced by building a bean that carries only the
                            // row's user id and testing it with contains, which relies on
                            // InviteFriendBean.equals.
                            for (FriendProfile friendInforItem : mFriendProfileList) {
                                if (null == friendInforItem.getProfile()) {
                                    continue;
                                }
                                final InviteFriendBean bean = new InviteFriendBean();
                                bean.setUserID(friendInforItem.getIdentify());
                                if (selectedData.contains(bean)) {
                                    friendInforItem.setIsSelected(true);
                                } else {
                                    friendInforItem.setIsSelected(false);
                                }
                            }
                            // The whole list is handed back to the adapter so every changed flag
                            // redraws, not just one row.
                            mFriendAdapter.setDatas(mFriendProfileList);
                        }
                        // An empty returned list leaves Done disabled and the bar hidden.
                        if (null == selectedUserChangeGroup || selectedUserChangeGroup.size() == 0) {
                            show = false;
                        }
                        final boolean sel = show;
                        ViewUtil.setViewColor(tvOver, sel ? buttonBgEnableColor : buttonBgDisableColor, Color.WHITE,
                                sel ? String.format(getString(R.string.im_at_member_notice), selectedUserChangeGroup.size())
                                        : getString(R.string.yc_done), sel);
                    } else {
                        ViewUtil.setViewColor(tvOver, buttonBgDisableColor, Color.WHITE,
                                getString(R.string.yc_done), false);
                    }
                    hsv_InviteUsers.setVisibility(show ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 生成邀请好友或去除好友的barItem
     */
    private void createInviteViewBar(FriendProfile inviteFriendBean) {
        // A null profile adds nothing.
        if (inviteFriendBean == null) {
            return;
        }
        final InviteFriendBean friend = new InviteFriendBean();
        friend.setUserIcon(inviteFriendBean.getAvatarUrl());
        friend.setUserID(inviteFriendBean.getIdentify());
        // The display name prefers remark, then name, then nickname.
        friend.setUserName(TextUtils.isEmpty(inviteFriendBean.getRemark()) ?
                TextUtils.isEmpty(inviteFriendBean.getName()) ? inviteFriendBean.getNickName() : inviteFriendBean.getName() :
                inviteFriendBean.getRemark());
        if (null == selectedUserChangeGroup) {
            selectedUserChangeGroup = new ArrayList<>();
        }
        // The entry is appended to the selection, and the view below is appended to both
        // addInviteUserViews and ll_AddUser in the same step, which keeps the three index-aligned.
        selectedUserChangeGroup.add(friend);
        final View itemView = LayoutInflater.from(this).inflate(R.layout.view_invite_user_bar_layout, ll_AddUser, false);
        GlideUtils.loadAvatarCircleImg(this, friend.getUserIcon(), (CircleImageView) (itemView.findViewById(R.id.iv_zk)));
        addInviteUserViews.add(itemView);
        ll_AddUser.addView(itemView);
        // Tapping an avatar finds the friend's row. If the row exists, the tap is routed through
        // onItemClick so the row flag, bar and button stay in step. If the friend is not in this
        // list, for example one added from search, only the avatar is removed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteFriendBean bean = getSelectedFriend(friend.getUserID());
                if (bean == null) {
                    return;
                }
                int position = -1;
                for (int i = 0; i < mFriendProfileList.size(); i++) {
                    if (mFriendProfileList.get(i).getProfile() == null) {
                        continue;
                    }
                    if (mFriendProfileList.get(i).getIdentify().equals(bean.getUserID())) {
                        position = i;
                        break;
                    }
                }

                if (position >= 0) {
                    onItemClick(position);
                } else {
                    removeInviteViewBar(bean);
                }
            }
        });
        // 13dp converted to pixels. At density 2 this is 26px and is subtracted from the scroll
        // distance.
        int marginLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10 + 3,
                getResources().getDisplayMetrics());
        scrollViewWidth = hsv_InviteUsers.getWidth();
        // The comparison uses the widths from before layout, but the runnable reads
        // ll_AddUser.getRight() after the 100 ms delay. For example, with a width of 300, a right
        // edge of 420 and a margin of 26, the bar scrolls by 94px to reveal the newest avatar.
        // Otherwise it snaps back to the start.
        if (scrollViewWidth < ll_AddUser.getRight()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsv_InviteUsers.smoothScrollBy(ll_AddUser.getRight() - scrollViewWidth - marginLeftRight, 0);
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
        // Adding always leaves at least one selection, so this path enables Done with the new
        // count.
        boolean sel = null != selectedUserChangeGroup && selectedUserChangeGroup.size() > 0;
        ViewUtil.setViewColor(tvOver, sel ? buttonBgEnableColor : buttonBgDisableColor, Color.WHITE,
                sel ? String.format(getString(R.string.im_at_member_notice), selectedUserChangeGroup.size())
                        : getString(R.string.yc_done), sel);
    }


    /**
     * Removes the entry at the same index from the selection, the view list and the bar, keeping
     * them aligned. It does not touch the row's isSelected flag; onItemClick handles that.
     */
    private void removeInviteViewBar(InviteFriendBean friend) {
        if (friend == null) {
            return;
        }
        int pos = -1;
        // The lookup matches by user id, so a different bean instance for the same friend is
        // found.
        for (int i = 0; i < selectedUserChangeGroup.size(); i++) {
            if (friend.getUserID().equals(selectedUserChangeGroup.get(i).getUserID())) {
                pos = i;
                break;
            }
        }
        // A friend who is not selected leaves everything unchanged.
        if (pos < 0) {
            return;
        }
        selectedUserChangeGroup.remove(pos);
        addInviteUserViews.remove(pos);
        ll_AddUser.removeViews(pos, 1);
        boolean show = (null != selectedUserChangeGroup && selectedUserChangeGroup.size() > 0);
        boolean sel = null != selectedUserChangeGroup && selectedUserChangeGroup.size() > 0;
        ViewUtil.setViewColor(tvOver, sel ? buttonBgEnableColor : buttonBgDisableColor, Color.WHITE,
                sel ? String.format(getString(R.string.im_at_member_notice), selectedUserChangeGroup.size())
                        : getString(R.string.yc_done), sel);
        hsv_InviteUsers.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 判断当前item 是否已被选择
     */
    private InviteFriendBean getSelectedFriend(String userId) {
        if (null == selectedUserChangeGroup) {
            return null;
        }
        for (InviteFriendBean bean : selectedUserChangeGroup) {
            if (bean.getUserID().equals(userId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Wraps a search result in a FriendProfile so createInviteViewBar can be reused. Only the
     * name, id and icon are carried over.
     */
    private FriendProfile inviteFriendBean2friendProfile(InviteFriendBean v) {
        if (v == null) {
            return null;
        } else {
            final FriendInfoNet bean = new FriendInfoNet();
            bean.setAliasName(v.getUserName());
            bean.setFriendIdentifyId(v.getUserID());
            bean.setHeadIconUrl(v.getUserIcon());
            return new FriendProfile(bean);
        }
    }


    /**
     * The loading indicator stays up until one of the callbacks below, or the IM message callback
     * in createGroupSuccess, hides it.
     */
    private void createGroup(final String groupType, final ArrayList<GroupMemberInfo> memberInfoS) {
        showLoadingProgress();
        List<String> mUserAccount = new ArrayList<>();
        String groupMemberNames = "";
        // Member names are joined with "、" in selection order.
        for (int index = 0; index < memberInfoS.size(); index++) {
            mUserAccount.add(memberInfoS.get(index).getUserId());
            if (index == 0) {
                groupMemberNames += memberInfoS.get(index).getUserName();
            } else {
                groupMemberNames += "、" + memberInfoS.get(index).getUserName();
            }
        }
        // Company groups use the user's real name and common groups the user name. An empty self
        // name is simply left out.
        String selfname = "company".equals(groupType) ? UserHelper.getUserReallyName() : UserHelper.getUserName(Transmit2NewFriendActivity.this);
        selfname = TextUtils.isEmpty(selfname) ? "" : selfname + "、";
        final String groupName = selfname + groupMemberNames;
        int multipleInline = 10;
        // The name is cut to 10 characters. For example, "Me、Alice、Bob" (12 characters) becomes
        // "Me、Alice、B". The same truncated name is sent, saved and returned.
        final String finalGroupName = groupName.length() > multipleInline ? groupName.substring(0, multipleInline) : groupName;
        JSONObject params = new JSONObject();

        // Company id and name are sent only for company groups.
        if ("company".equals(groupType)) {
            params.put("companyId", companyId);
            params.put("companyName", companyName);
        }
        params.put("groupType", groupType);
        params.put("name", finalGroupName);
        JSONArray memberList = new JSONArray();
        for (GroupMemberInfo member : memberInfoS) {
            JSONObject jo = new JSONObject();
            jo.put("memberAccount", member.getUserId());
            memberList.add(jo);
        }

        // The current user is added as a member using the identity id, while picked friends use
        // their user id.
        JSONObject mem = new JSONObject();
        mem.put("memberAccount", UserHelper.getUserIdentityId());
        memberList.add(mem);
        params.put("memberList", memberList);
        // The request body is the JSON built above. The callbacks update this activity's UI.
        HttpManager.RequestAsyncManager.requestPostString(this, "https://im-api.example/imservice/group/createGroup",
                params.toString(), String.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel successModel) {
                        // A successful body is parsed for groupId and faceurl. The group is saved
                        // locally before the first IM message is sent.
                        if (successModel.isSuccess()) {
                            JSONObject obj = JSONObject.parseObject(successModel.getBody().toString());
                            String groupid = obj.getString("groupId");
                            final String faceurl = obj.getString("faceurl");
                            ConversationTools.saveVkGroup2Db(groupid, groupType, finalGroupName, faceurl, memberInfoS);
                            createGroupSuccess(groupid, finalGroupName, groupType, faceurl, memberInfoS);
                        } else {
                            hideLoadingProgress();
                            Logger.t(TAG).e("vk 服务创建群失败" + successModel.getResMessage());
                            Toast.makeText(Transmit2NewFriendActivity.this, R.string.errcode_send_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ResponseModel errorModel) {
                        hideLoadingProgress();
                        Logger.t(TAG).e("vk 服务创建群失败" + errorModel.getErrorMessage());
                        Toast.makeText(Transmit2NewFriendActivity.this, R.string.errcode_send_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the group's first IM message. The new group is returned to the caller only if the send
     * succeeds; on error the activity stays open with a toast.
     */
    private void createGroupSuccess(final String groupid, final String finalGroupName, final String groupType, final String faceurl, ArrayList<GroupMemberInfo> memberInfoS) {
        ConversationTools.sendGroupTimMessage(groupid, finalGroupName, groupType, memberInfoS, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                hideLoadingProgress();
                showToast(getString(R.string.errcode_send_failed));
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                hideLoadingProgress();
                //将自己发送的消息展现到当前界面上
                IMConversationChatManager.getInstance().updateSingletonMessage(timMessage);
                final ArrayList<GroupMemberInfo> lists = new ArrayList<>();
                final GroupMemberInfo groupTarget = new GroupMemberInfo();
                groupTarget.setUserId(groupid);
                groupTarget.setUserName(finalGroupName);
                groupTarget.setUserIconPath(faceurl);
                groupTarget.setConversationType(TIMConversationType.Group);
                lists.add(groupTarget);
                final Intent intent = new Intent();
                intent.putParcelableArrayListExtra(KEY_SELECT_USER_LIST, lists);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
