/*
 * Shows another user's profile and lets the current user chat with them, add or delete them as a
 * friend, set a remark or report them. A static launcher sends the user's own id to a separate web
 * page instead. onCreate restores the id and any saved profile, then initView checks the local
 * friend table and calls getFriendInfo, which fetches the profile over HTTP. The result is stored
 * in mProfileInfo, saved to the local database and drawn by refreshView. Friend changes reach the
 * screen through the presenter callbacks, the FriendshipEvent observer and onActivityResult. Each
 * of these updates isFriend and the local tables and then refetches or redraws.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellelia.base.BaseActivity;
import com.bellelia.dialog.YCCustomDialog;
import com.bellelia.dialog.YCCustomDialogType;
import com.bellelia.dialog.YCCustomDialogUtils;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.Utils;
import com.jaeger.library.StatusBarUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.qcloud.ui.CircleImageView;
import com.tencent.qcloud.ui.NotifyDialog;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.event.AddOrDelFriendEvent;
import com.aldemex.weexframe.business.contact.event.ChangeRemarkEvent;
import com.aldemex.weexframe.business.contact.mvp.FriendshipManagerPresenter;
import com.aldemex.weexframe.business.contact.view.fragments.ProfileDiscoverFragment;
import com.aldemex.weexframe.business.contact.view.fragments.ProfileInfoFragment;
import com.aldemex.weexframe.business.message.activity.SelectReportTypeActivity;
import com.aldemex.weexframe.business.message.event.FriendshipEvent;
import com.aldemex.weexframe.business.message.view.inter.FriendshipManageView;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.GroupUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.db.util.UserCompanyUtil;
import com.aldemex.weexframe.net.response.ProfileInfo;
import com.aldemex.weexframe.util.ConversionUtil;
import com.aldemex.weexframe.util.tencent.GlideUtils;
import com.aldemex.weexframe.util.tencent.TCUtil;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.aldemex.weexframe.weex.YCWeexJump;
import com.aldemex.weexframe.widget.menu.PopMenuItem;
import com.aldemex.weexframe.widget.menu.VKMenuPopWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the presenter's view callback target, the click listener for the tab buttons, retry
 * text and menu button, and an Observer of the shared FriendshipEvent.
 */
public class ProfileActivityNew extends BaseActivity implements FriendshipManageView, View.OnClickListener, Observer {
    private final static String TAG = ProfileActivityNew.class.getSimpleName();

    private TextView mBtn_chat;
    private TextView tvLoadAgain;
    private VKMenuPopWindow popWindow;
    private View mPhoto_divider;
    private View mProfile_divider;
    private View mBtn_photo;
    private View mBtn_profile;
    private ViewPager mViewPager;
    private TextView mName;
    private View mask;
    private TextView mCompany_name;
    private View vAddFriend;
    private CircleImageView avatar;
    private View vError;

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate, so a recreated activity
     * keeps the loaded profile and the target id.
     */
    private static final String KEY_SAVE_PROFILE_INFO = "SAVE_PROFILE_INFO";
    private static final String KEY_SAVE_IDENTIFY = "SAVE_IDENTIFY";
    /**
     * Request code handed to EditActivity for remark editing; onActivityResult acts only on
     * results carrying this code together with RESULT_OK.
     */
    private final int CHANGE_REMARK_CODE = 200;
    private ProfileInfoFragment mProfileInfoFragment;
    private ProfileDiscoverFragment mDiscoverFragment;
    //--员工相关已公司/个人
    private ProfileInfo mProfileInfo = null;
    private MyViewPageAdapter mAdapter;
    /**
     * The pager pages in fixed order: index 0 is the info fragment and index 1 the discover
     * fragment. setSelectProfileTab depends on this order. The adapter holds this same list
     * object.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList();
    private FriendshipManagerPresenter friendshipManagerPresenter;
    /**
     * Reused across menu openings: it is cleared and refilled each time, and the click listener
     * looks items up in it by position.
     */
    private List<PopMenuItem> menuItemList = null;
    /**
     * Loading dialog shown only by getFriendInfo(true). refreshView and errorView cancel it, so
     * each request path ends with it dismissed.
     */
    private YCCustomDialog toastCustomDialog;
    //身份识别id
    private String identify;
    //标识用户是不是自己的好友
    private boolean isFriend;

    /**
     * The current user's own id never opens this activity. It opens the user-info web page
     * instead, with the selected park's id as a query parameter when a park is selected. Any other
     * id, null included, starts this activity with the id under the "identityId" extra.
     */
    public static void navToProfile(Context context, String identityId) {
        if (identityId != null && identityId.equals(UserHelper.getUserIdentityId())) {
            ParkModule parkModule = ParkHelper.getSelectPark(UserHelper.getUserId());
            if (parkModule != null) {
                YCWeexJump.toWeexPageFromContext(
                        context,
                        "views/user/userInfor.js?parkId=" + parkModule.getId());
            } else {
                YCWeexJump.toWeexPageFromContext(
                        context,
                        "views/user/userInfor.js");
            }
        } else {
            Intent intent = new Intent(context, ProfileActivityNew.class);
            intent.putExtra("identityId", identityId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_new);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The intent extra comes first; the saved value below is used only when the extra is
        // empty.
        identify = getIntent().getStringExtra("identityId");
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);

        // Registers with the shared FriendshipEvent so friend add/delete notifications reach
        // update(); onDestroy must remove it again, or the shared object keeps a reference to the
        // finished activity.
        FriendshipEvent.getInstance().addObserver(this);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ProfileActivityNew.KEY_SAVE_PROFILE_INFO)) {
                // A restored profile lets the more-menu open before the network call below
                // finishes, because onClick only checks that mProfileInfo is non-null.
                mProfileInfo = savedInstanceState.getParcelable(ProfileActivityNew.KEY_SAVE_PROFILE_INFO);
            }
            if (TextUtils.isEmpty(identify) && savedInstanceState.containsKey(ProfileActivityNew.KEY_SAVE_IDENTIFY)) {
                identify = savedInstanceState.getString(ProfileActivityNew.KEY_SAVE_IDENTIFY);
            }
        }

        // initView must run after identify is settled, because it queries the friend table and
        // starts the fetch with that id.
        initView();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        FriendshipEvent.getInstance().deleteObserver(this);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are written before super so they are in the bundle the framework saves.
        outState.putParcelable(ProfileActivityNew.KEY_SAVE_PROFILE_INFO, mProfileInfo);
        outState.putString(ProfileActivityNew.KEY_SAVE_IDENTIFY, identify);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        mask = findViewById(R.id.pop_open_mask);
        avatar = findViewById(R.id.avatar);
        vError = findViewById(R.id.rl_error);
        tvLoadAgain = findViewById(R.id.tv_load_data_again);
        mBtn_chat = findViewById(R.id.btn_chat);
        vAddFriend = findViewById(R.id.btn_add_friend);
        mPhoto_divider = findViewById(R.id.photo_divider);
        mBtn_profile = findViewById(R.id.btn_profile);
        mBtn_photo = findViewById(R.id.btn_photo);
        mProfile_divider = findViewById(R.id.profile_divider);
        mViewPager = findViewById(R.id.view_pager);
        mBtn_profile.setOnClickListener(this);
        mBtn_photo.setOnClickListener(this);

        mName = findViewById(R.id.name);
        // The first isFriend comes from the local friend table before any network data arrives.
        // getFriendInfo recomputes it once the server's identity id is known.
        isFriend = FriendInfoNetUtil.queryData(identify, UserHelper.getUserId()) != null;
        mCompany_name = findViewById(R.id.company_name);
        // true shows the loading dialog; refreshes triggered by friend events pass false and
        // update quietly.
        getFriendInfo(true);
        tvLoadAgain.setOnClickListener(this);
        findViewById(R.id.more_tv).setOnClickListener(this);
    }

    /**
     * Cancels the loading dialog and shows the error panel, whose retry text calls
     * getFriendInfo(true) again.
     */
    private void errorView() {
        if (toastCustomDialog != null) {
            toastCustomDialog.cancel();
        }
        vError.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新界面
     *
     */
    private void refreshView (ProfileInfo profileInfo) {
        if (toastCustomDialog != null) {
            toastCustomDialog.cancel();
        }
        // The dialog is cancelled before this null check, so a null body still dismisses the
        // loading indicator.
        if(profileInfo==null)return;
        vError.setVisibility(View.GONE);
        // For a closed account interceptDestroyUser draws the reduced layout and returns true, so
        // the buttons, name fallback and fragments below are skipped.
        if (interceptDestroyUser(profileInfo)) return;

        // The chat button is always visible. Only the add button and the chat button's style
        // depend on friendship: the right-hand white-text background when alone, the left-hand
        // brand-colour text when paired with the add button.
        if (isFriend) {
            mBtn_chat.setVisibility(View.VISIBLE);
            vAddFriend.setVisibility(View.GONE);
            mBtn_chat.setBackground(TCUtil.getDrawable(R.drawable.gradient_profile_btn_right_default));
            mBtn_chat.setTextColor(TCUtil.getColor(R.color.white));
        } else {
            vAddFriend.setVisibility(View.VISIBLE);
            mBtn_chat.setVisibility(View.VISIBLE);
            mBtn_chat.setBackground(TCUtil.getDrawable(R.drawable.gradient_profile_btn_left_default));
            mBtn_chat.setTextColor(TCUtil.getColor(R.color.app_color_brand));
        }

        GlideUtils.loadCircleImgByWidthHeight(ProfileActivityNew.this, profileInfo.getHeadIconUrl(), avatar, ConversionUtil.dp2px(ProfileActivityNew.this,40),ConversionUtil.dp2px(ProfileActivityNew.this,40));
        String userName = profileInfo.getRemark();
        String name = profileInfo.getUserName();
        String identity = TextUtils.isEmpty(profileInfo.getAliasName()) ? "-" : profileInfo.getAliasName();
        // Display name falls back from remark to user name, then alias, then "-". Example: remark
        // "" and user name "Li" shows "Li"; all three empty shows "-".
        mName.setText(TextUtils.isEmpty(userName) ? (TextUtils.isEmpty(name) ? identity : name) : userName);
        if (profileInfo.getIsColleague()) {
            mCompany_name.setVisibility(View.VISIBLE);
            String companyName = TextUtils.isEmpty(profileInfo.getCompanyName()) ? "-" : profileInfo.getCompanyName();
            // More than one shared company appends a suffix string. Example: count 2 with name
            // "Acme" shows "Acme" plus that suffix; count 1 shows the bare name.
            if (profileInfo.getIntersectCount() > 1) {
                companyName += getString(R.string.im_user_company_more);
            }
            mCompany_name.setText(companyName);
        } else {
            mCompany_name.setVisibility(View.GONE);
        }
        //第一次初始化
        if (mAdapter == null) {
            // After recreation the FragmentManager already holds restored fragments. Reusing them
            // avoids a second, detached copy that would never be shown.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof ProfileInfoFragment) {
                    mProfileInfoFragment = (ProfileInfoFragment) restored;
                } else if (restored instanceof ProfileDiscoverFragment) {
                    mDiscoverFragment = (ProfileDiscoverFragment) restored;
                }
            }
            if (mProfileInfoFragment == null) {
                mProfileInfoFragment = ProfileInfoFragment.newInstance(profileInfo);
            }
            mFragmentList.add(mProfileInfoFragment);
            if (mDiscoverFragment == null) {
                mDiscoverFragment = ProfileDiscoverFragment.newInstance(getApplicationContext(), profileInfo.getUserId());
            }
            mFragmentList.add(mDiscoverFragment);
            // The adapter is built only after both fragments are in the list, so the count is 2
            // from the start.
            mAdapter = new MyViewPageAdapter(getSupportFragmentManager(), mFragmentList);
            mViewPager.setAdapter(mAdapter);
        }
        // Every refresh, including remark changes, returns the pager to the info tab.
        setSelectProfileTab(true);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.back_tv:
                onBackPressed();
                break;
            case R.id.btn_add_friend:
                AddFriendActivity.navAddFriend(ProfileActivityNew.this, identify, mName.getText().toString());
                break;
            case R.id.btn_chat:
                YCNativeJump.jump2Chat(ProfileActivityNew.this, identify, TIMConversationType.C2C, "");
                break;
            case R.id.btn_photo:
                setSelectProfileTab(false);
                break;
            case R.id.btn_profile:
                setSelectProfileTab(true);
                break;
            case R.id.more_tv:
                // Menu actions read fields from mProfileInfo, so the menu stays closed until a
                // profile is loaded or restored.
                if (null == mProfileInfo) return;
                showMenuPopWindow(view);
                break;
            case R.id.tv_load_data_again:
                // Retry from the error panel shows the loading dialog again.
                getFriendInfo(true);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the chosen tab button and its divider. It also moves the pager to page 0 for the
     * profile tab or page 1 for the photo tab. The pager move is skipped until refreshView has
     * built the adapter, so tapping before data loads changes only the highlight.
     */
    private void setSelectProfileTab(boolean isProfile){
        if (isProfile) {
            mBtn_profile.setActivated(true);
            mProfile_divider.setVisibility(View.VISIBLE);
            mPhoto_divider.setVisibility(View.GONE);
            mBtn_photo.setActivated(false);
        } else {
            mBtn_photo.setActivated(true);
            mPhoto_divider.setVisibility(View.VISIBLE);
            mProfile_divider.setVisibility(View.GONE);
            mBtn_profile.setActivated(false);
        }
        if (mFragmentList.size() > 0 && mAdapter != null) {
            mViewPager.setCurrentItem((isProfile ? 0 : 1), true);
        }
    }

    private void showMenuPopWindow(View view){
        if (popWindow != null)
            popWindow = null;

        // Items are rebuilt on every opening because isFriend can change between openings.
        if (menuItemList == null) {
            menuItemList = new ArrayList<>();
        } else {
            menuItemList.clear();
        }

        // Items are later matched by their id, not their position: 0 and 1, remark and delete,
        // exist only for friends, while 2, report, is always present. A friend gets three items,
        // anyone else one.
        if (isFriend) {
            menuItemList.add(new PopMenuItem(0, R.drawable.icon_set_remark, getString(R.string.im_remark_friend)));
            menuItemList.add(new PopMenuItem(1, R.drawable.icon_del_friend, getString(R.string.im_delete_friend)));
        }
        menuItemList.add(new PopMenuItem(2, R.drawable.icon_set_remark, getString(R.string.im_menu_name_report)));

        int topPadding = (int) getResources().getDimension(R.dimen.pop_bg_padding_top) + (int) getResources().getDimension(R.dimen.pop_bg_padding_bottom);

        int horizontalPadding = (int) getResources().getDimension(R.dimen.pop_bg_padding_left) + (int) getResources().getDimension(R.dimen.pop_bg_padding_right);

        // Height grows with the item count. With three items it is three item heights plus the top
        // and bottom padding added in setHeight below.
        int popHeight = (int) getResources().getDimension(R.dimen.service_pop_item_height) * menuItemList.size() ;
        int popWidth = (int) getResources().getDimension(R.dimen.service_pop_width) + horizontalPadding;

        popWindow = new VKMenuPopWindow(this);
        popWindow
                .addMenuList(menuItemList)
                .setHeight(popHeight + topPadding)
                .setWidth(popWidth)
                .showIcon(true)
                .setOnMenuItemClickListener(new VKMenuPopWindow.OnMenuWindowListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        if (menuItemList == null || position < 0 || position >= menuItemList.size()) {
                            return;
                        }

                        PopMenuItem selectedItem = menuItemList.get(position);
                        if (selectedItem == null) return;
                        // Ids are used here instead of positions because a non-friend's only item,
                        // report, sits at position 0 but has id 2.
                        switch (selectedItem.getId()) {
                            case 0:
                                // Opens the remark editor with the current remark, or the alias
                                // when there is none, and the phone or "". The editor's onEdit
                                // callback saves through
                                // FriendshipManagerPresenter.setRemarkNameByService. The outcome
                                // comes back through onActivityResult with CHANGE_REMARK_CODE.
                                EditActivity.navToEdit(ProfileActivityNew.this, EditActivity.TYPE_REMARK, getString(R.string.im_edit_remark),
                                        TextUtils.isEmpty(mProfileInfo.getRemark()) ? mProfileInfo.getAliasName() : mProfileInfo.getRemark(),
                                        TextUtils.isEmpty(mProfileInfo.getMobilePhone()) ? "" : mProfileInfo.getMobilePhone(),
                                        mProfileInfo.getIsColleague(), CHANGE_REMARK_CODE, new EditActivity.YCChatCommonEditInterface() {
                                            @Override
                                            public void onEdit(String s, String phone, TIMCallBack timCallBack) {
                                                FriendshipManagerPresenter.setRemarkNameByService(ProfileActivityNew.this, mProfileInfo.getIdentityId(), s, phone, timCallBack);
                                            }
                                        }, 10);

                                break;
                            case 1:
                                showConfirmDialog();
                                break;
                            case 2://举报
                                SelectReportTypeActivity.toSelectReportTypeActivity(ProfileActivityNew.this, identify, TIMConversationType.C2C, mName.getText().toString());
                                break;
                        }
                    }

                    @Override
                    public void onMenuDismiss() {
                        // The dim mask is shown in step with the window and hidden here on any
                        // dismissal.
                        mask.setVisibility(View.GONE);
                    }
                });
        // The x offset moves the window left by its full width, then back by 24dp plus half of
        // (anchor width minus 16dp). Example at 3px per dp: width 300px, anchor 120px gives -300 +
        // 72 + (120 - 48) / 2 = -192.
        popWindow.showAsDropDown(view, -popWidth + Utils.dp2px(this, 24) + (view.getWidth() - Utils.dp2px(this, 16)) / 2, 0);

        mask.setVisibility(View.VISIBLE);
    }


    /**
     * On confirm, asks the presenter to delete the friend. On success the local cleanup in
     * onDelFriend runs with the success status; on error only a toast appears, with the server
     * text or a generic message when that text is empty.
     */
    private void showConfirmDialog(){
        showDefaultTitleDialog(getString(R.string.im_delete_friend_title), "", true, getString(R.string.cancel), getString(R.string.yc_confirm), null,
                view -> friendshipManagerPresenter.delFriend(identify, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(ProfileActivityNew.this, TextUtils.isEmpty(desc) ? getResources().getString(R.string.connect_server_error) : desc, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        onDelFriend(TIMFriendStatus.TIM_FRIEND_STATUS_SUCC);
                    }
                }));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Remark and phone are written as "" when absent, so later empty checks see a value and
        // never null.
        if (requestCode == CHANGE_REMARK_CODE && resultCode == RESULT_OK) {
            mProfileInfo.setRemark(TextUtils.isEmpty(data.getStringExtra("result")) ? "" : data.getStringExtra("result"));
            mProfileInfo.setMobilePhone(TextUtils.isEmpty(data.getStringExtra("mobilePhone")) ? "" : data.getStringExtra("mobilePhone"));
            // The cached friend row is updated only if one exists; a non-friend gets no new row.
            FriendInfoNet friendInfoNet = FriendInfoNetUtil.queryData(identify, UserHelper.getUserId());
            if (friendInfoNet != null) {
                friendInfoNet.setRemark(mProfileInfo.getRemark());
                friendInfoNet.setMobilePhone(mProfileInfo.getMobilePhone());
                FriendInfoNetUtil.insertOrUpdate(friendInfoNet);
            }

            // Group member names change only for a non-empty remark; clearing a remark leaves the
            // group entries as they were.
            if (!TextUtils.isEmpty(data.getStringExtra("result"))) {
                GroupUtil.updateGroupMember(data.getStringExtra("result"), identify);
            }

            // Redraws the header from the edited profile. The info fragment and EventBus
            // subscribers are then given the new remark separately.
            refreshView(mProfileInfo);

            if (mProfileInfoFragment != null) {
                mProfileInfoFragment.refreshRemarkName(data.getStringExtra("result"), data.getStringExtra("mobilePhone"));
            }
            EventBus.getDefault().post(new ChangeRemarkEvent(identify, mProfileInfo.getRemark()));
        }
    }

    // 回调入口
    @Override
    public void onAddFriend(TIMFriendStatus status) {
        // Every result except the self-blacklist case shows a toast and finishes the activity. An
        // unrecognised status shows a generic error and keeps the screen open.
        switch (status) {
            case TIM_ADD_FRIEND_STATUS_PENDING:
                Toast.makeText(this, getResources().getString(R.string.add_friend_succeed), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_FRIEND_STATUS_SUCC:
                Toast.makeText(this, getResources().getString(R.string.add_friend_added), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD:
                Toast.makeText(this, getResources().getString(R.string.add_friend_refuse_all), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:
                Toast.makeText(this, getResources().getString(R.string.add_friend_to_blacklist), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST:
                // 该用户在自己的黑名单中，询问是否移出
                NotifyDialog notifyDialog = new NotifyDialog();
                // Asks whether to remove the user from the blacklist. Confirming removes them but
                // does not retry the add; the outcome is only reported with a toast.
                notifyDialog.show(getString(R.string.add_friend_del_black_list), getSupportFragmentManager(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FriendshipManagerPresenter.delBlackList(Collections.singletonList(identify), new TIMValueCallBack<List<TIMFriendResult>>() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        Toast.makeText(ProfileActivityNew.this, getResources().getString(R.string.add_friend_del_black_err), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(List<TIMFriendResult> timFriendResults) {
                                        Toast.makeText(ProfileActivityNew.this, getResources().getString(R.string.add_friend_del_black_succ), Toast.LENGTH_SHORT).show();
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
    public void addFriendFailed(String msg) {

    }

    @Override
    public void addFriendSuccess(boolean result, boolean isPending, String identityId, String msg) {

    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {
        // 按状态序号区分：1 删除成功，0 删除失败，8 好友关系不存在
        switch (status.ordinal()) {
            case 1:
                Toast.makeText(ProfileActivityNew.this, R.string.im_delete_friend_success, Toast.LENGTH_SHORT).show();
                isFriend = !isFriend;
                finish();
                break;
            case 0:
                Toast.makeText(this, R.string.im_delete_friend_fail, Toast.LENGTH_SHORT).show();
                break;
            case 8:
                Toast.makeText(this, R.string.im_friend_relation_not_exist, Toast.LENGTH_SHORT).show();
                break;
        }

        // This cleanup runs after the switch for every status, including ones it does not match.
        // It removes the local friend row, clears the group member name and broadcasts a delete
        // event.
        FriendInfoNetUtil.delFriend(identify, UserHelper.getUserId());
        GroupUtil.updateGroupMember("", identify);
        EventBus.getDefault().post(new AddOrDelFriendEvent(identify, AddOrDelFriendEvent.FriendActionType.DEL));


    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {}


    /**
     * Does nothing while identify is empty, since the request path ends with the id. isResume only
     * decides whether the loading dialog is shown.
     */
    private void getFriendInfo(boolean isResume){
        if (TextUtils.isEmpty(identify)) {
            return;
        }
        if (isResume) {
            toastCustomDialog = YCCustomDialogUtils.showCustomToast(ProfileActivityNew.this,getString(R.string.yc_wait), YCCustomDialogType.CUSTOM_DIALOG_TYPE_LOAD, -1f);
            toastCustomDialog.setCancelable(true);
        }
        // The response is parsed as ProfileInfo. Success and failure both lead to refreshView or
        // errorView, and each of these closes the loading dialog.
        HttpManager.RequestAsyncManager.requestPost(this, "https://api.service.example/userservice/userCenter/getUserInfo/" + identify,
                null, ProfileInfo.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel result) {
                        if (result.isSuccess()) {
                            mProfileInfo = (ProfileInfo) result.getBody();
                            if (mProfileInfo != null) {
                                // identify is replaced by the server's identity id, so later
                                // friend lookups, chats and events use the server's form of the
                                // id.
                                identify = mProfileInfo.getIdentityId();
                                // Must run before isFriend is recomputed: for a closed account it
                                // deletes the local friend row, so the lookup below then gives
                                // false.
                                handleDestroyUser();
                                isFriend = FriendInfoNetUtil.queryData(identify, UserHelper.getUserId()) != null;
                                refreshView(mProfileInfo);
                                //更新db
                                ProfileInfoUtil.insertOrUpdate(mProfileInfo);
                                // Shared-company rows are written only when the list is non-empty.
                                if (mProfileInfo.getIntersectInfoList() != null && !mProfileInfo.getIntersectInfoList().isEmpty()) {
                                    UserCompanyUtil.batchInsertOrUpdate(mProfileInfo.getIntersectInfoList());
                                }
                            }
                        } else {
                            errorView();
                        }
                    }

                    @Override
                    public void onError(ResponseModel result) {
                        errorView();
                    }
                });
    }
//viewpage适配器
    class MyViewPageAdapter extends FragmentPagerAdapter {
        /**
         * Shares the activity's mFragmentList by reference, so getCount and getItem always reflect
         * that list.
         */
        ArrayList<Fragment> fragmentList;
        public MyViewPageAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof FriendshipEvent) {
            // The argument is assumed to be a NotifyCmd whenever the source is FriendshipEvent.
            // Types other than ADD and DEL are ignored.
            FriendshipEvent.NotifyCmd cmd = (FriendshipEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case  ADD:
                    addRefreshData(cmd);
                    break;
                case DEL:
                    delRefreshData(cmd);
                    break;
            }
        }
    }

    private void addRefreshData(FriendshipEvent.NotifyCmd cmd) {
        // Only TIMUserProfile entries whose identifier equals identify count. Each matching entry
        // sets isFriend from the command type and starts a quiet refetch without the loading
        // dialog.
        ArrayList<Object> addUsers = (ArrayList<Object>) cmd.data;
        if (addUsers.size() > 0) {
            for (Object object : addUsers) {
                if (object instanceof TIMUserProfile) {
                    if (((TIMUserProfile) object).getIdentifier().equals(identify)) {
                        if (cmd.type == FriendshipEvent.NotifyType.ADD) {
                            isFriend = true;
                        }
                        if (cmd.type == FriendshipEvent.NotifyType.DEL) {
                            isFriend = false;
                        }
                        getFriendInfo(false);
                    }
                }

            }
        }
    }

    private void delRefreshData(FriendshipEvent.NotifyCmd cmd) {
        // Entries are compared by their toString value against identify. The loop stops at the
        // first match, so at most one quiet refetch is started.
        ArrayList<Object> addUsers = (ArrayList<Object>) cmd.data;
        if (addUsers.size() > 0) {
            for (Object object : addUsers) {
                if (object.toString().equals(identify)) {
                    isFriend = false;
                    getFriendInfo(false);
                    break;
                }
            }
        }
    }

    /**
     * Posts the dialogue id, target uuid and name, company id and a false dialogue flag to the
     * server. On a successful response it opens the one-to-one chat; otherwise it shows the
     * server's message.
     */
    private void save2RecentContacts (String targetUuid, String targetName) {
        Map<String, Object> params = new HashMap<>();
        params.put("dialogueId", identify);
        params.put("targetUuid", targetUuid);
        params.put("targetName", targetName);
        params.put("companyId", UserHelper.getCompanyId());
        params.put("dialogue", false);
        HttpManager.RequestAsyncManager.requestPostMap(ProfileActivityNew.this, "https://api.service.example/userservice/dialogueInfo/updateByDialogue", params, null, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                if (model.isSuccess()) {
                    YCNativeJump.jump2Chat(ProfileActivityNew.this, identify, TIMConversationType.C2C, "");
                } else {
                    Toast.makeText(ProfileActivityNew.this, model.getResMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ResponseModel model) {
                Toast.makeText(ProfileActivityNew.this, model.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns false for active accounts, leaving refreshView to draw everything. For a closed
     * account it hides the menu button, tab row, divider, pager, bottom buttons and error panel,
     * and keeps only the avatar and alias.
     */
    private boolean interceptDestroyUser(ProfileInfo info) {
        if (!info.isDestroyUser()) {
            return false;
        }
        //已注销用户只展示头像和名称
        findViewById(R.id.more_tv).setVisibility(View.GONE);
        findViewById(R.id.tl_coupon).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        vError.setVisibility(View.GONE);
        int _48dp = ConversionUtil.dp2px(ProfileActivityNew.this,40);
        GlideUtils.loadCircleImgByWidthHeight(ProfileActivityNew.this, mProfileInfo.getHeadIconUrl(), avatar, _48dp, _48dp);
        mName.setText(info.getAliasName());
        return true;
    }

     /**
      * Called only after mProfileInfo has been set from a response. It removes the local friend
      * row for closed accounts, so such a user no longer counts as a friend locally.
      */
     private void handleDestroyUser() {
        if (null == mProfileInfo || !mProfileInfo.isDestroyUser()) {
            return;
        }
        FriendInfoNetUtil.delFriend(identify, UserHelper.getUserId());
    }
}
