package com.aldemex.weexframe.business.message.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.ycguide.util.ScreenUtils;
import com.bellelia.base.MvpBaseFragment;
import com.bellelia.base.mvp.BasePresenter;
import com.bellelia.dialog.YCCustomDialog;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.track.UmengTrackManager;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.net.NetUtils;
import com.bellelia.utils.net.NetworkType;
import com.bellelia.widget.CustomDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.aldemex.mcc.widget.util.FastClickUtil;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.ChangeParkListener;
import com.aldemex.weexframe.business.contact.adapters.ConversationAdapter;
import com.aldemex.weexframe.business.contact.bean.GroupMemberInfo;
import com.aldemex.weexframe.business.contact.event.AddOrDelFriendEvent;
import com.aldemex.weexframe.business.contact.event.DissolveGroupEvent;
import com.aldemex.weexframe.business.contact.event.NodisturbMessageEvent;
import com.aldemex.weexframe.business.contact.event.QuitGroupEvent;
import com.aldemex.weexframe.business.contact.event.RemoveConversationEvent;
import com.aldemex.weexframe.business.contact.event.StickMessageEvent;
import com.aldemex.weexframe.business.contact.view.activity.ChooseFriendForGroupActivity;
import com.aldemex.weexframe.business.contact.view.activity.ContactActivity;
import com.aldemex.weexframe.business.contact.view.activity.SelectedAddFriendTypeActivity;
import com.aldemex.weexframe.business.message.AlarmReceiver;
import com.aldemex.weexframe.business.message.AlarmTools;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.event.IMConversationEvent;
import com.aldemex.weexframe.business.message.event.PlayRingEvent;
import com.aldemex.weexframe.business.message.event.UnReadMessageNumEvent;
import com.aldemex.weexframe.business.message.model.CompanyInfo;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.message.model.conversations.NomalConversation;
import com.aldemex.weexframe.business.message.model.messages.CustomMessage;
import com.aldemex.weexframe.business.message.presenter.ConversationPresenter;
import com.aldemex.weexframe.business.message.view.inter.ConversationView;
import com.aldemex.weexframe.business.search.activity.SearchActivity;
import com.aldemex.weexframe.business.search.util.SearchHelper;
import com.aldemex.weexframe.db.model.ConversationSetting;
import com.aldemex.weexframe.db.model.UserCompanyInfo;
import com.aldemex.weexframe.db.util.ConversationSettingUtil;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.aldemex.weexframe.listener.InterfaceImUserConnectedListener;
import com.aldemex.weexframe.main.GlobalMenuPopWindow;
import com.aldemex.weexframe.main.MainActivity;
import com.aldemex.weexframe.track.YCTrackEventHelper;
import com.aldemex.weexframe.util.tencent.PushUtil;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.aldemex.weexframe.widget.menu.VKMenuPopWindow;
import com.aldemex.weexframe.widget.recycles.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天列表fragment.
 */
public class MessageFragment extends MvpBaseFragment implements ConversationView, View.OnClickListener,
        ChangeParkListener {
    private final String TAG = MessageFragment.class.getSimpleName();
    private final static int REQUEST_CREATE_GROUP = 105;// 创建群

    private static final int ITEM_DEL = 1; // 删除
    private static final int ITEM_STICKIED = 2; // 置顶
    private static final int ITEM_UN_STICKIED = 3; // 取消置顶

    private TextView tvNoNetWork;
    private TextView messageTitleTv;
    private ImageView messageContactIv;
    private ImageView messageMoreIv;

    private RecyclerView mRecyclerView;
    private View rootView;
    private ConversationAdapter adapter;
    private ConversationPresenter presenter;
    private View vEmpty;
    private int mMenuPosition;// 会话列表长按位置

    private GlobalMenuPopWindow globalMenuPopWindow;
    // 创建群聊
    private CustomDialog groupTypeDialog;
    private YCCustomDialog toastCustomDialog;
    private CustomDialog companyForGroupDialog;

    private NetUtils.OnNetworkStatusChangedListener mNetworkStatusChangedListener =
            new NetUtils.OnNetworkStatusChangedListener() {
                @Override
                public void onDisconnected() {
                    imUserConnected(InterfaceImUserConnectedListener.ConnectedType.DISCONNECTED);
                }

                @Override
                public void onConnected(NetworkType networkType) {
                    imUserConnected(InterfaceImUserConnectedListener.ConnectedType.CONNECTED);
                }
            };

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void imUserConnected(InterfaceImUserConnectedListener.ConnectedType type) {
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        if (tvNoNetWork != null) {
            tvNoNetWork.setVisibility(InterfaceImUserConnectedListener.ConnectedType.CONNECTED.equals(type)
                    ? View.GONE
                    : View.VISIBLE);
        }
        refreshMessageTitle(type);
    }

    public void refreshMessageTitle(InterfaceImUserConnectedListener.ConnectedType type) {
        if (messageTitleTv != null) {
            messageTitleTv.setText(InterfaceImUserConnectedListener.ConnectedType.CONNECTED.equals(type)
                    ? R.string.im_fragment_title
                    : R.string.im_fragment_title_no_net);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        presenter = new ConversationPresenter(this);
        NetUtils.registerNetworkStatusChangedListener(getContext(),
                mNetworkStatusChangedListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            initView(rootView);
        }
        if (presenter == null) {
            presenter = new ConversationPresenter(this);
        }
        loadData();
        imUserConnected(NetUtils.getNetworkType(getContext()) == NetworkType.NETWORK_NO
                ? InterfaceImUserConnectedListener.ConnectedType.DISCONNECTED
                : InterfaceImUserConnectedListener.ConnectedType.CONNECTED);
        return rootView;
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    private void openMenu(View view) {
        if (globalMenuPopWindow == null) {
            globalMenuPopWindow = new GlobalMenuPopWindow();
        }
        // 发起群聊、添加好友
        globalMenuPopWindow.resetMenuItem(new int[]{109, 108});
        globalMenuPopWindow.showPopWindow(getActivity(), view, new VKMenuPopWindow.OnMenuWindowListener() {
            @Override
            public void onMenuItemClick(int position) {
                if (globalMenuPopWindow == null) {
                    return;
                }
                int menuType = globalMenuPopWindow.getMenuType(position);
                if (menuType < 0) {
                    return;
                }
                clickMenu(menuType);
            }

            @Override
            public void onMenuDismiss() {
                ((MainActivity) getActivity()).setMaskPopViewVisibility(false);
            }
        });
        ((MainActivity) getActivity()).setMaskPopViewVisibility(true);
    }

    // 更多回调
    private void clickMenu(int menuId) {
        switch (menuId) {
            case 108:
                // 发现好友
                YCTrackEventHelper.getInstance().event(getContext(), "Add_Friend", "消息列表");
                SelectedAddFriendTypeActivity.navToFriendType(getContext(), "消息列表");
                break;
            case 109:
                if (TextUtils.isEmpty(UserHelper.getCompanyId())) {
                    createGroupByType("common", "", "");
                } else {
                    createGroupTypeDialog();
                }
                break;
        }
    }

    private void initView(View rootView) {
        messageTitleTv = (TextView) rootView.findViewById(R.id.message_title_tv);
        messageContactIv = (ImageView) rootView.findViewById(R.id.message_contact_iv);
        messageContactIv.setOnClickListener(this);
        messageMoreIv = (ImageView) rootView.findViewById(R.id.message_more_iv);
        messageMoreIv.setOnClickListener(this);

        vEmpty = rootView.findViewById(R.id.empty_ll);
        tvNoNetWork = (TextView) rootView.findViewById(R.id.message_list_no_network_tv);

        TextView headSearchView = (TextView) rootView.findViewById(R.id.head_small_search_view);
        headSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() == null) {
                    return;
                }
                //打开搜索页面
                SearchActivity.toSearchActivity(getActivity(),
                        SearchHelper.getInstance().getSearchImChatList(),
                        getString(R.string.search_title), "消息列表搜索", "", "");
                YCTrackEventHelper.getInstance().event(getActivity().getApplicationContext(),
                        "Search_From_Message_List");
            }
        });
        headSearchView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        adapter = new ConversationAdapter(getActivity(), R.layout.item_conversation, new ConversationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!FastClickUtil.isFastClick()) {
                    Conversation useConversationList = adapter.getUseConversationList(position);
                    if (useConversationList != null) {
                        useConversationList.navToDetail(getActivity());
                        adapter.notifyItemChanged(position);
                        refreshUnreadNum();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                mMenuPosition = position;
            }
        });

        WrapContentLinearLayoutManager manager =
                new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                        false);
        // 注册长按菜单
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        registerForContextMenu(mRecyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        PushUtil.getInstance().reset();
        UmengTrackManager.onPageStart("MessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTrackManager.onPageEnd("MessageFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetUtils.unregisterNetworkStatusChangedListener(getContext(),
                mNetworkStatusChangedListener);
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.delObserver();
        }
        if (groupTypeDialog != null && groupTypeDialog.isShowing()) {
            groupTypeDialog.cancel();
        }
    }

    /**
     * 会话列表更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationModify(IMConversationEvent event) {
        List<Conversation> conversationList = IMConversationChatManager.getInstance().getConversationList();
        refreshAdapter(conversationList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayRing(PlayRingEvent event) {
        if (getContext() != null) {
            AlarmTools.startReceiver(getContext(), 5, AlarmReceiver.class);
        }
    }

    // 好友删除以后更新消息列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddOrDelFriendEvent(AddOrDelFriendEvent event) {
        if (event.getActionType() != AddOrDelFriendEvent.FriendActionType.DEL || TextUtils.isEmpty(event.getIdentifyId())) {
            return;
        }
        if (event.getIdentifyId().contains("service-im-")) {
            if (presenter.delConversation(true, TIMConversationType.C2C, event.getIdentifyId())) {
                IMConversationChatManager.getInstance().removeSingleConversation(event.getIdentifyId());
            }
        } else {
            presenter.delConversionAndClearMessage(TIMConversationType.C2C, event.getIdentifyId());
        }
    }

    // 置顶状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStickMessageEvent(final StickMessageEvent stickMessageEvent) {
        if (stickMessageEvent == null || TextUtils.isEmpty(stickMessageEvent.getIdentify())) {
            return;
        }
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                ConversationSetting conversationSetting =
                        ConversationSettingUtil.queryData(stickMessageEvent.getIdentify(), userId);
                if (conversationSetting == null) {
                    conversationSetting = new ConversationSetting();
                    conversationSetting.setDialogueId(stickMessageEvent.getIdentify());
                    conversationSetting.setUuid(userId);
                }
                conversationSetting.setStickied(stickMessageEvent.isChecked());
                ConversationSettingUtil.insertOrUpdate(conversationSetting);
                Conversation conversation =
                        IMConversationChatManager.getInstance().getConversationByIdentifyId(stickMessageEvent.getIdentify());
                if (conversation instanceof NomalConversation) {
                    ((NomalConversation) conversation).setStickied(stickMessageEvent.isChecked());
                    IMConversationChatManager.getInstance().updateSingleConversation(conversation);
                }
            }
        });
    }

    // 自己离开群聊时移除会话
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitGroupEvent(QuitGroupEvent groupEvent) {
        if (groupEvent == null) {
            return;
        }
        if (groupEvent.getOpUserIdS() == null || groupEvent.getOpUserIdS().size() <= 0) {//无效消息
            return;
        }
        if (!groupEvent.getOpUserIdS().contains(UserHelper.getUserIdentityId())) {
            return;
        }
        IMConversationChatManager.getInstance().removeSingleConversation(groupEvent.getGroupId());
    }

    // 会话免打扰事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoDisturbMessageEvent(final NodisturbMessageEvent nodisturbMessageEvent) {
        if (nodisturbMessageEvent == null || TextUtils.isEmpty(nodisturbMessageEvent.getIdentify()) || nodisturbMessageEvent.getConversationType() == null) {
            return;
        }
        YCThreadManager.getInstance().execute(new YCRunnable() {
            @Override
            public void run() {
                String userId = UserHelper.getUserId();
                ConversationSetting conversationSetting =
                        ConversationSettingUtil.queryData(nodisturbMessageEvent.getIdentify(), userId);
                if (conversationSetting == null) {
                    conversationSetting = new ConversationSetting();
                    conversationSetting.setDialogueId(nodisturbMessageEvent.getIdentify());
                    conversationSetting.setUuid(userId);
                }
                conversationSetting.setNoDisturb(nodisturbMessageEvent.isChecked());
                ConversationSettingUtil.insertOrUpdate(conversationSetting);
            }
        });
        Conversation conversation = IMConversationChatManager.getInstance().getConversationByIdentifyId(nodisturbMessageEvent.getIdentify());
        if (conversation instanceof NomalConversation) {
            ((NomalConversation) conversation).setUnreadNotNotify(nodisturbMessageEvent.isChecked());
            IMConversationChatManager.getInstance().updateSingleConversation(conversation);
        }
        if (nodisturbMessageEvent.getConversationType() == TIMConversationType.C2C) {
            CustomMessage customMessage =
                    new CustomMessage(nodisturbMessageEvent.isChecked() ? CustomMessage.Type.NODISTURB : CustomMessage.Type.DISTURB);
            TIMConversation tmpConversation =
                    TIMManager.getInstance().getConversation(TIMConversationType.C2C, nodisturbMessageEvent.getIdentify());
            tmpConversation.sendOnlineMessage(customMessage.getMessage(), new TIMValueCallBack<TIMMessage>() {//发送消息回调

                @Override
                public void onError(int code, String desc) {//发送消息失败
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {//发送消息成功
                }
            });
        }
        // 设置群的免打扰
        if (nodisturbMessageEvent.getConversationType() == TIMConversationType.Group) {
            // 群组免打扰接口
            TIMGroupManagerExt.ModifyMemberInfoParam param =
                    new TIMGroupManagerExt.ModifyMemberInfoParam(nodisturbMessageEvent.getIdentify(),
                            UserHelper.getUserIdentityId());
            param.setReceiveMessageOpt(nodisturbMessageEvent.isChecked()
                    ? TIMGroupReceiveMessageOpt.ReceiveNotNotify
                    : TIMGroupReceiveMessageOpt.ReceiveAndNotify);
            TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadMessageNum(UnReadMessageNumEvent unReadMessageNumEvent) {
        refreshUnreadNum();
    }

    // 群解散事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDissolve(DissolveGroupEvent dissolveGroupEvent) {
        Conversation conversation = IMConversationChatManager.getInstance().getConversationByIdentifyId(dissolveGroupEvent.getGroupId());
        if (conversation == null) {
            return;
        }
        // 解散清除本地消息
        Conversation.delLocalChatRecord(conversation.getType(),
                conversation.getIdentify(), null);
        final ConversationSetting conversationSetting =
                ConversationSettingUtil.queryData(dissolveGroupEvent.getGroupId(), UserHelper.getUserId());
        if (conversationSetting != null) {
            conversationSetting.setGroupDissolve(true);
            conversationSetting.setClearChatTime(System.currentTimeMillis());
            ConversationSettingUtil.insertOrUpdate(conversationSetting);
        }
    }

    // 移除会话消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveConversation(RemoveConversationEvent removeConversationEvent) {
        Conversation conversation = IMConversationChatManager.getInstance().getConversationByIdentifyId(removeConversationEvent.getConversationId());
        if (conversation == null) {
            return;
        }
        presenter.delConversation(true, conversation.getType(), conversation.getIdentify());
        IMConversationChatManager.getInstance().removeSingleConversation(conversation.getIdentify());
    }

    private void refreshAdapter(List<Conversation> conversationList) {
        if (conversationList == null || conversationList.size() == 0) {
            vEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            if (vEmpty.getVisibility() == View.VISIBLE) {
                vEmpty.setVisibility(View.GONE);
            }
            if (mRecyclerView.getVisibility() == View.GONE) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        adapter.setDisplayConversationList(conversationList);
        // 刷新底部Tab
        refreshUnreadNum();
    }

    // 刷新底部未读数
    private void refreshUnreadNum() {
        final FragmentActivity ac = getActivity();
        if (ac instanceof MainActivity) {
            int unreadNum = (int) getTotalUnreadNum();
            ((MainActivity) ac).refreshMessageBadge(unreadNum);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        Conversation conversation = adapter.getUseConversationList(mMenuPosition);
        if (conversation instanceof NomalConversation) {
            menu.add(0, ITEM_DEL, 0, getString(R.string.im_conversation_delete));
            if (((NomalConversation) conversation).isStickied()) {
                menu.add(0, ITEM_UN_STICKIED, 0, getString(R.string.im_conversation_un_stick));
            } else {
                menu.add(0, ITEM_STICKIED, 0, getString(R.string.im_conversation_stick));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Conversation conversation = adapter.getUseConversationList(mMenuPosition);
        if (!(conversation instanceof NomalConversation)) {
            return false;
        }
        NomalConversation nomalConversation = (NomalConversation) conversation;
        switch (item.getItemId()) {
            case ITEM_DEL:
                // 删除会话
                if (presenter.delConversation(false, nomalConversation.getType(), nomalConversation.getIdentify())) {
                    if ("FRIEND_INFORM".equals(nomalConversation.getIdentify())) {
                        presenter.updateMsgIsRead(getContext());
                    }
                    IMConversationChatManager.getInstance().removeSingleConversation(nomalConversation.getIdentify());
                }
                return true;
            case ITEM_STICKIED:
                // 置顶
                updateStickInfo(true, nomalConversation.getIdentify());
                return true;
            case ITEM_UN_STICKIED:
                // 取消置顶
                updateStickInfo(false, nomalConversation.getIdentify());
                return true;
        }
        return super.onContextItemSelected(item);
    }

    // 置顶或者取消置顶
    private void updateStickInfo(final boolean stickied, final String identify) {
        showLoading();
        final Map<String, Object> params = new HashMap<>();
        params.put("dialogueId", identify);
        params.put("stickied", stickied);
        params.put("dialogue", true);
        HttpManager.RequestAsyncManager
                .requestPostMap(getContext(),
                        "https://api.example/userservice/dialogueInfo/updateByDialogue", params,
                        null, new HttpManager.HttpCallback() {
                            @Override
                            public void onSuccess(ResponseModel model) {
                                if (model.isSuccess()) {
                                    hideLoading();
                                    EventBus.getDefault().post(new StickMessageEvent(identify, stickied));
                                }
                            }

                            @Override
                            public void onError(ResponseModel error) {
                                hideLoading();
                            }
                        });
    }

    /**
     * 获取未读消息统计
     *
     * @return 消息未读数
     */
    public long getTotalUnreadNum() {
        long unreadNum = 0;
        for (Conversation conversation : adapter.getAdapterConversationList()) {
            //设置过免打扰的消息不计入未读
            if (conversation instanceof NomalConversation) {
                if (((NomalConversation) conversation).isUnreadNotNotify()) {
                    continue;
                }
            }
            unreadNum += conversation.getUnreadNum();
        }
        return unreadNum;
    }

    @Override
    public void showLoading() {
        toastCustomDialog = YCCustomDialogUtils.showCustomToast(getActivity(),
                getString(R.string.yc_wait),
                YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD,
                15);
        toastCustomDialog.setCancelable(true);
    }

    @Override
    public void hideLoading() {
        if (toastCustomDialog != null) {
            toastCustomDialog.cancel();
        }
    }

    @Override
    public void queryCompanyListSuccess(List<CompanyInfo> companyInfos, boolean showDialog) {
        if (showDialog) {
            hideLoadingProgress();
            if (companyInfos.size() > 1) {
                selectedCompanyForGroupDialog(getActivity(), companyInfos);
            } else {
                createGroupByType("company",
                        companyInfos.get(0).getCompanyId(),
                        companyInfos.get(0).getCompanyName());
            }
        } else {
            YCThreadManager.getInstance().execute(new YCRunnable() {
                @Override
                public void run() {
                    ArrayList<UserCompanyInfo> userCompanyInfoList = new ArrayList<>();
                    for (CompanyInfo item : companyInfos) {
                        UserCompanyInfo userCompanyInfo = new UserCompanyInfo();
                        userCompanyInfo.setUuid(UserHelper.getUserId());
                        userCompanyInfo.setIdentityId(UserHelper.getUserIdentityId());
                        userCompanyInfo.setCompanyId(item.getCompanyId());
                        userCompanyInfo.setEmail(item.getEmail());
                        userCompanyInfo.setMobile(item.getPhone());
                        userCompanyInfo.setJobTitle(item.getJob());
                        userCompanyInfoList.add(userCompanyInfo);
                    }
                    // 批量更新到数据库
                    UserCompanyUtil.batchInsertOrUpdate(userCompanyInfoList);
                }
            });

        }
    }

    @Override
    public void queryCompanyListFailed(String msg, boolean showDialog) {
        if (showDialog) {
            hideLoadingProgress();
            showToast(msg);
        }
    }

    private void createGroupTypeDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_selected_group_type,
                null);
        view.findViewById(R.id.tv_normal_group).setOnClickListener(this);
        view.findViewById(R.id.tv_enterprise_group).setOnClickListener(this);
        view.findViewById(R.id.selected_group_type_cancel_tv).setOnClickListener(this);
        builder.setContentView(view).setWidthPercentage(1f)
                .setWindowGravity(Gravity.BOTTOM)
                .setDialogCancelable(false);
        groupTypeDialog = builder.create();
        groupTypeDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CREATE_GROUP:
                if (data != null) {
                    ArrayList<GroupMemberInfo> selectFriendList =
                            data.getParcelableArrayListExtra("select_user_list");
                    if (selectFriendList.size() == 1) {
                        YCNativeJump.jump2Chat(getActivity(), selectFriendList.get(0).getUserId(),
                                TIMConversationType.C2C, "");
                    } else {
                        createGroup(selectFriendList
                                , data.getStringExtra("groupType")
                                , data.getStringExtra("companyId")
                                , data.getStringExtra("companyName"));
                    }
                }
                break;
        }
    }

    /**
     * 创建群
     */
    private void createGroup(ArrayList<GroupMemberInfo> selectFriendList, String groupType
            , String companyId, String companyName) {
        if (TextUtils.isEmpty(groupType)) {
            Toast.makeText(getActivity(), R.string.im_pls_select_group_type, Toast.LENGTH_SHORT).show();
            return;
        }
        final List<String> uidList = new ArrayList<>();
        String groupName = "";

        for (int i = 0; i < selectFriendList.size(); i++) {
            uidList.add(selectFriendList.get(i).getUserId());
            if (i == 0) {
                groupName += selectFriendList.get(i).getUserName();
            } else {
                groupName += "、" + selectFriendList.get(i).getUserName();
            }
        }
        String selfName = "";
        if ("company".equals(groupType)) {
            selfName = UserHelper.getUserReallyName();
        } else {
            selfName = UserHelper.getUserName(getContext());
        }
        if (TextUtils.isEmpty(selfName)) {
            selfName = "";
        } else {
            selfName += "、";
        }
        groupName = selfName + groupName;
        if (groupName.length() > 10) {
            groupName = groupName.substring(0, 10);
        }
        showLoading();
        presenter.createGroup(getActivity(), groupType, groupName, companyId, companyName, selectFriendList);
    }

    @Override
    public void createGroupSuccess(final String groupId, String name, String faceUrl,
                                   List<GroupMemberInfo> groupMemberInfoList) {
        if (TextUtils.isEmpty(groupId)) {
            hideLoading();
            // 创建失败
            Toast.makeText(getActivity(), R.string.create_group_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        ConversationTools.sendGroupTimMessage(groupId, name, faceUrl, groupMemberInfoList, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(final TIMMessage message) {
                hideLoading();
                // 跳转聊天页面
                YCNativeJump.jump2Chat(getActivity(), groupId, TIMConversationType.Group, "");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IMConversationChatManager.getInstance().updateSingletonMessage(message);
                    }
                }, 500);
            }
        });

    }

    @Override
    public void createGroupFailed(String msg) {
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_contact_iv:
                //通讯录页面
                startActivity(new Intent(getContext(), ContactActivity.class));
                break;
            case R.id.message_more_iv:
                //打开更多菜单
                openMenu(v);
                break;
            case R.id.selected_group_type_cancel_tv:
                if (groupTypeDialog != null && groupTypeDialog.isShowing()) {
                    groupTypeDialog.dismiss();
                }
                break;
            case R.id.tv_enterprise_group:
                if (groupTypeDialog != null && groupTypeDialog.isShowing()) {
                    groupTypeDialog.dismiss();
                }
                showLoadingProgress();
                presenter.queryCompanyListByUuid(getContext(), true);
                break;
            case R.id.tv_normal_group:
                if (groupTypeDialog != null && groupTypeDialog.isShowing()) {
                    groupTypeDialog.dismiss();
                }
                createGroupByType("common", "", "");
                break;
        }
    }

    private void createGroupByType(String groupType, String companyId, String companyName) {
        if ("common".equals(groupType)) {
            YCTrackEventHelper.getInstance().event(getContext(),
                    "Create_Normal_Group_Chat",
                    "消息列表更多");
        } else if ("company".equals(groupType)) {
            YCTrackEventHelper.getInstance().event(getContext(),
                    "Create_Company_Group_Chat",
                    "消息列表更多");
        }
        Intent intent = new Intent(getContext(), ChooseFriendForGroupActivity.class);
        intent.putExtra("groupType", groupType);
        intent.putExtra("companyId", companyId);
        intent.putExtra("companyName", companyName);
        startActivityForResult(intent, REQUEST_CREATE_GROUP);
    }

    @Override
    public void changePark(String park) {

    }

    public void loadData() {
        if (presenter == null) {
            return;
        }
        presenter.getConversationSettings();
        presenter.queryCompanyListByUuid(getContext(), false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void selectedCompanyForGroupDialog(Activity activity, final List<CompanyInfo> companyInfos) {
        if (companyForGroupDialog != null && companyForGroupDialog.isShowing()) {
            companyForGroupDialog.cancel();
        }
        if (activity == null) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_selected_company, null);

        LinearLayout llData = (LinearLayout) view.findViewById(R.id.company_data_ll);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(activity, 54));
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) activity.getResources().getDimension(R.dimen.divider));
        // 文字颜色
        int nColor = getResources().getColor(R.color.app_text_color_level1);
        for (int i = 0; i < companyInfos.size(); i++) {
            final int index = i;
            TextView tvCompany = new TextView(activity);
            tvCompany.setText(companyInfos.get(i).getCompanyName());
            tvCompany.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvCompany.setTextColor(nColor);
            tvCompany.setGravity(Gravity.CENTER);
            tvCompany.setBackgroundResource(i == 0 ? R.drawable.item_bg_default_for_top_corners : R.drawable.item_bg_default);
            tvCompany.setSingleLine(true);
            tvCompany.setEllipsize(TextUtils.TruncateAt.END);
            tvCompany.setPadding(ScreenUtils.dp2px(activity, 16), 0, ScreenUtils.dp2px(activity, 16), 0);
            tvCompany.setLayoutParams(params);  //将TextView 的宽高设置进去
            tvCompany.setOnClickListener(v -> {
                if (companyForGroupDialog != null && companyForGroupDialog.isShowing()) {
                    companyForGroupDialog.cancel();
                }
                createGroupByType("company", companyInfos.get(index).getCompanyId(), companyInfos.get(index).getCompanyName());
            });
            llData.addView(tvCompany);
            View lineView = new View(activity);
            lineView.setBackgroundColor(0xfff0f0f0);
            paramsLine.setMargins(ScreenUtils.dp2px(activity, 16), 0, ScreenUtils.dp2px(activity, 16), 0);
            lineView.setLayoutParams(paramsLine);
            llData.addView(lineView);
        }

        view.findViewById(R.id.selected_group_type_cancel_tv).setOnClickListener(v -> {
            if (companyForGroupDialog != null && companyForGroupDialog.isShowing()) {
                companyForGroupDialog.cancel();
            }
        });

        builder.setDialogBgId(R.drawable.bg_custom_dialog_transparent).setContentView(view).setWidthPercentage(1f)
                .setWindowGravity(Gravity.BOTTOM)
                .setDialogCancelable(false);
        companyForGroupDialog = builder.create();
        companyForGroupDialog.show();
    }
}
