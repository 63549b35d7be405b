/*
 * Presenter logic for a home search screen: it sends a keyword search to the server, searches
 * local IM contacts, turns search hits into navigation, and tracks the device location used for
 * shop distances. On the first page of a search that includes local data, the server request and
 * the local contact search run at the same time. A per-request TMPSearchResult joins the two
 * halves under a lock, and the later half passes the merged list to handleSearchBack, which
 * converts it, hands it to the subclass and posts an UpdateSearchEvent. Subclasses supply the page
 * index, whether GPS is needed, and how merged results are applied.
 */
package com.aldemex.weexframe.business.search.mvp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.bellelia.thread.YCThreadManager;
import com.bellelia.thread.task.YCRunnable;
import com.bellelia.user.UserHelper;
import com.bellelia.utils.Utils;
import com.bellelia.utils.YCResourcesUtil;
import com.bellelia.utils.permission.PermissionManager;
import com.bellelia.widget.CustomDialog;
import com.tencent.imsdk.TIMConversationType;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.business.YCEvent;
import com.aldemex.weexframe.business.contact.bean.FriendInfoNet;
import com.aldemex.weexframe.business.contact.view.activity.ProfileActivityNew;
import com.aldemex.weexframe.business.message.IMConversationChatManager;
import com.aldemex.weexframe.business.message.model.conversations.Conversation;
import com.aldemex.weexframe.business.message.model.conversations.ConversationTools;
import com.aldemex.weexframe.business.search.model.SearchType;
import com.aldemex.weexframe.business.search.model.UpdateSearchEvent;
import com.aldemex.weexframe.business.search.model.receive.SearchResultReceiveModel;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveContactInfo;
import com.aldemex.weexframe.business.search.model.receive.child.SearchReceiveShopInfo;
import com.aldemex.weexframe.business.search.model.use.SearchGroupModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModel;
import com.aldemex.weexframe.business.search.model.use.SearchItemModelExtraData;
import com.aldemex.weexframe.business.search.util.SearchHandler;
import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;
import com.aldemex.weexframe.business.serviceprovider.ServiceNumberDetailActivity;
import com.aldemex.weexframe.business.serviceprovider.ServiceProviderActivity;
import com.aldemex.weexframe.business.shop.ShopActivity;
import com.aldemex.weexframe.business.system.park.ParkHelper;
import com.aldemex.weexframe.business.system.park.module.ParkModule;
import com.aldemex.weexframe.db.util.FriendInfoNetUtil;
import com.aldemex.weexframe.db.util.ProfileInfoUtil;
import com.aldemex.weexframe.function.location.amap.AMapLocationAdapter;
import com.aldemex.weexframe.function.location.amap.LocationManager;
import com.aldemex.weexframe.function.location.amap.pojo.MapLocation;
import com.aldemex.weexframe.net.response.ProfileInfo;
import com.aldemex.weexframe.util.ServiceAppUtil;
import com.aldemex.weexframe.weex.YCNativeJump;
import com.aldemex.weexframe.weex.YCWeexJump;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;


/**
 * Abstract base: subclasses implement getSearchPageIndex, needRequestGps and
 * handleMergeOverSearchResult, and can override the empty searchServerBefore and searchServerAfter
 * hooks around each server request.
 */
public abstract class HomeSearchPresenterImpl extends HomeSearchContract.Presenter {
    private final String TAG = getClass().getSimpleName();
    /**
     * Read once in the constructor; the park fields come from the park selected for this user at
     * that time.
     */
    private String userId;
    /**
     * Stays null when no park is selected at construction, so search requests then carry a null
     * parkId.
     */
    private String parkId;
    private String parkCode;

    /**
     * Set to null in onDestroy; it is the context passed to HTTP requests and to distance
     * measurement.
     */
    Context context;

    /**
     * Search type string sent as "searchType"; searchServer copies it when a request starts, so a
     * later change does not affect how that response is handled.
     */
    private String searchTypes;

    /**
     * Returned by getSearchResult but never assigned in this class, so it stays null unless a
     * subclass fills it.
     */
    List<SearchGroupModel> searchAllResultData;

    private boolean hasMoreData = false;

    /**
     * At most one invitation dialog is tracked; a new one cancels any that is still showing.
     */
    private CustomDialog unRegisteredDialog = null;

    /**
     * Two-element array of latitude then longitude, allocated on the first location callback; it
     * stays null until a fix or an error arrives.
     */
    private double[] gcj02Coordinate;

    /**
     * If ParkHelper returns no selected park, the early return leaves parkId and parkCode null.
     */
    HomeSearchPresenterImpl(Context appContext) {
        context = appContext;

        userId = UserHelper.getUserId();

        ParkModule parkModule = ParkHelper.getSelectPark(userId);
        if (null == parkModule) {
            return;
        }
        parkId = parkModule.getId();
        parkCode = parkModule.getCode();
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getEmptyMessage() {
        return YCResourcesUtil.getStringFromRes(R.string.data_empty_hint);
    }

    @Override
    public HomeSearchContract.View getView() {
        // Returns null when no view is attached, so callers must null-check before using it.
        if (null == super.getView()) return null;
        return ((HomeSearchContract.View) super.getView());
    }

    @Override
    public void onDestroy() {
        // Cancels a dialog that is still showing before the context is dropped, so it does not
        // outlive the screen.
        if (null != unRegisteredDialog && unRegisteredDialog.isShowing()) {
            unRegisteredDialog.cancel();
        }

        context = null;
    }

    String getSearchTypes() {
        return searchTypes;
    }

    void setSearchTypes(String types) {
        searchTypes = types;
    }

    @Override
    public List<SearchGroupModel> getSearchResult() {
        return searchAllResultData;
    }

    @Override
    public void sendInvitationSMS(final String mobile) {
        // An empty or null number fails at once with the invalid-number message, and no request is
        // sent.
        if (TextUtils.isEmpty(mobile)) {
            final HomeSearchContract.View view = getView();
            if (null != view) {
                view.sendSMSResult(false, YCResourcesUtil.getStringFromRes(R.string.phone_number_invalid));
            }
            return;
        }
        final Map<String, String> data = new HashMap<>();
        data.put("mobile", mobile);
        HttpManager.RequestAsyncManager.requestPostMap(context, "https://api.example/platformservice/orgUserInfo/inviteNote", data, null, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                final HomeSearchContract.View view = getView();
                if (null != view) {
                    // On a transport-level success the server's own success flag and message
                    // decide what the view shows.
                    view.sendSMSResult(responseModel.isSuccess(), responseModel.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                final HomeSearchContract.View view = getView();
                if (null != view) {
                    // Network or server errors always report failure with a generic message, not
                    // the server's text.
                    view.sendSMSResult(false, YCResourcesUtil.getStringFromRes(R.string.invitation_registration_fail));
                }
            }
        });
    }

    public void onWidgetClick(Activity activity, SearchItemModel model) {
        // The extra data is cast to the service-item type; a null extra data ends the click with
        // no action.
        SearchItemModelExtraData.ServiceItemExtraData extraData = (SearchItemModelExtraData.ServiceItemExtraData) model
                .getExtraData();
        if (null == extraData) return;

        // A disabled service is not opened; its status message is shown only when it is non-empty.
        if (!extraData.isServiceEnable()) {
            if (!TextUtils.isEmpty(extraData.getStatusMsg())) {
                Toast.makeText(activity, extraData.getStatusMsg(), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        ThirdServiceInfo data = new ThirdServiceInfo();
        data.setAppkey(extraData.getAppkey());
        data.setIconLoc(model.getIconPath());
        data.setName(model.getMainContent());
        ServiceAppUtil.openServiceDetailPage(activity, data);
    }

    public void onActiveClick(Activity activity, SearchItemModel model) {
        YCWeexJump.toWeexPage(activity, YCWeexJump.getActiveWeexUrl(model.getBusinessId()));
    }

    public void onNoticeClick(Activity activity, SearchItemModel model) {
        YCWeexJump.toWeexPage(activity, YCWeexJump.getNoticeWeexUrl(model.getBusinessId()));
    }

    public void onIMFriendClick(Activity activity, SearchItemModel model) {
        ProfileActivityNew.navToProfile(activity, model.getBusinessId());
    }

    public void onColleagueClick(Activity activity, SearchItemModel model) {
        // An empty business id selects the invitation path: the dialog offers to send an SMS to
        // the colleague's mobile from the extra data.
        if (TextUtils.isEmpty(model.getBusinessId())) {
            SearchItemModelExtraData.ColleagueExtraData extraData = (SearchItemModelExtraData.ColleagueExtraData) model
                    .getExtraData();
            if (null == extraData) {
                return;
            }
            // Any earlier invitation dialog still on screen is closed before the new one replaces
            // the field.
            if (null != unRegisteredDialog && unRegisteredDialog.isShowing()) {
                unRegisteredDialog.cancel();
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setTitle(
                    String.format(
                            YCResourcesUtil.getStringFromRes(R.string.search_invitation_registration),
                            extraData.getUserName(),
                            Utils.getAppName(activity.getApplicationContext())))
                    .setDialogCancelable(true)
                    .isNegativeShow(true)
                    .setPositive(R.string.search_invitation_button_txt)
                    .setPositiveClickListener(v -> {
                        if (null != unRegisteredDialog && unRegisteredDialog.isShowing()) {
                            unRegisteredDialog.cancel();
                        }
                        // Both buttons close the dialog first; only the positive button then sends
                        // the invitation SMS.
                        sendInvitationSMS(extraData.getMobile());
                    })
                    .setNegative(R.string.search_not_invitation_button_txt)
                    .setNegativeClickListener(v -> {
                        if (null != unRegisteredDialog && unRegisteredDialog.isShowing()) {
                            unRegisteredDialog.cancel();
                        }
                    });
            unRegisteredDialog = builder.create();
            unRegisteredDialog.show();
        } else {
            // When the hit is the current user, the own user-info page opens with the park id from
            // construction; anyone else opens the profile page.
            if (model.getBusinessId().equals(UserHelper.getUserIdentityId())) {
                YCWeexJump.toWeexPageFromContext(activity, "views/user/userInfor.js?parkId=" + parkId);
            } else {
                ProfileActivityNew.navToProfile(activity, model.getBusinessId());
            }
        }
    }

    public void onCompanyItemClick(Activity activity, SearchItemModel model) {
        YCWeexJump.toWeexPage(activity, YCWeexJump.getCompanyDetail(model.getBusinessId()));
    }

    public void onServiceProviderClick(Activity activity, SearchItemModel model) {
        ServiceProviderActivity.newInstance(activity, model.getBusinessId());
    }

    public void onServiceAccountClick(Activity activity, SearchItemModel model) {
        if (null == model) return;
        ServiceNumberDetailActivity.newInstance(activity, model.getBusinessId());
    }

    public void onIMGroupClick(Activity activity, SearchItemModel model) {
        YCNativeJump.jump2Chat(activity, model.getBusinessId(), TIMConversationType.Group, "");
    }

    public void onNeighborClick(Activity activity, SearchItemModel model) {
        YCWeexJump.toWeexPage(activity, YCWeexJump.getNeighborWeexUrl(model.getBusinessId()));
    }

    public void onBusinessClick(Activity activity, SearchItemModel model) {
        YCWeexJump.toWeexPage(activity, YCWeexJump.getBusinessWeexUrl(model.getBusinessId()));
    }

    public void onContactClick(Activity activity, SearchItemModel model) {
        YCNativeJump.jump2Chat(
                activity,
                model.getBusinessId(),
                TIMConversationType.C2C,
                model.getMainContent());
    }

    public void onParkClick(Activity activity, SearchItemModel model) {
        final SearchItemModelExtraData.ParkExtraData extraData = (SearchItemModelExtraData.ParkExtraData) model
                .getExtraData();
        // A park is blocked only when extra data exists and reports disabled; a missing extra data
        // lets the click go through.
        if (null != extraData && extraData.disable()) {
            if (null != getView()) {
                getView().showParkDisableDialog();
            }
            return;
        }
        // The event is posted before navigation, so subscribers hear of it before the detail page
        // opens.
        YCEvent event = new YCEvent(29);
        EventBus.getDefault().post(event);

        // The flag is true only when the clicked park is the one selected at construction, e.g.
        // parkId "p1" and business id "p1"; a null parkId always yields false.
        YCWeexJump.toWeexPage(
                activity, YCWeexJump.getOpenParkDetailId(
                        parkId != null && parkId.equals(model.getBusinessId()),
                        model.getBusinessId()));
    }

    public void onShopGoodsClick(Activity activity, SearchItemModel model) {
        if (TextUtils.isEmpty(model.getBusinessId())) return;

        ShopActivity.newInstance(activity, model.getBusinessId());
    }

    public void onGroupMemberClick(Activity activity, SearchItemModel model) {
        if (UserHelper.getUserIdentityId().equals(model.getBusinessId())) {
            // The selected park is read again at click time and falls back to the
            // construction-time parkId when none is selected now.
            ParkModule selectPark = ParkHelper.getSelectPark(UserHelper.getUserId());
            YCWeexJump.toWeexPageFromContext(
                    activity,
                    "views/user/userInfor.js?parkId=" + (null == selectPark ? parkId : selectPark.getId()));
        } else {
            ProfileActivityNew.navToProfile(activity, model.getBusinessId());
        }
    }

    @Override
    public void openAuthPage(Activity activity) {
        // This page receives parkCode, not parkId, as its parkId query value.
        YCWeexJump.toWeexPageFromContext(activity, "views/enterpriseAuth/index.js?parkId=" + parkCode);
    }

    @Override
    public boolean searchIsCheckUserAuth(SearchType type) {
        if (null == type) return false;
        // Only a type whose request value is exactly "address_book" needs the user-auth check;
        // null types never do.
        return "address_book".equals(type.getTypeRequestValue());
    }

    public void checkGPS(final Activity activity) {
        // Location starts only when the subclass asks for GPS and the location permissions check
        // passes; otherwise it returns without locating.
        if (!needRequestGps()) {
            return;
        }

        if (!PermissionManager.getInstance().checkPermissions(activity, PermissionManager.LOCATION_PERMISSIONS)) {
            return;
        }

        location(activity);
    }

    /**
     * Decides whether checkGPS may start location at all.
     */
    abstract boolean needRequestGps();

    /**
     * Receives the converted groups for each finished search; isLoadMoreBack tells a first load
     * from a page append.
     */
    abstract void handleMergeOverSearchResult(boolean isLoadMoreBack, String keyword, List<SearchGroupModel> searchAllResultData);

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Returns the live array, not a copy, so later fixes show through a held reference.
     */
    public double[] getGcj02Coordinate() {
        return gcj02Coordinate;
    }

    void searchServerBefore() {
    }

    /**
     * Each call builds its own TMPSearchResult, so overlapping searches do not share merge state.
     */
    void searchServer(boolean isLoadMoreBack, String keyword) {
        searchServerBefore();

        final String requestSearchType = searchTypes;
        // The page index is read once here; page 1 is the only page that also searches local
        // contacts.
        final int requestPage = getSearchPageIndex();
        final Map<String, Object> searchParams = new HashMap<>(6);
        searchParams.put("searchType", requestSearchType);
        searchParams.put("searchContent", keyword);
        searchParams.put("parkId", parkId);
        searchParams.put("platform_type", "android");
        // Page size is fixed at 20 items per request.
        searchParams.put("pageSize", 20);
        searchParams.put("pageNum", requestPage);

        // Local search is added only when this is page 1 and SearchHandler says the requested type
        // includes local data.
        final TMPSearchResult searchResult = new TMPSearchResult(requestPage == 1
                && SearchHandler.isSearchLocalDatabase(requestSearchType));

        final HttpManager.HttpCallback callback = new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                List<SearchResultReceiveModel> result = null;
                // A response not marked successful leaves result null, which the merge turns into
                // an empty list.
                if (responseModel.isSuccess()) {
                    result = (List<SearchResultReceiveModel>) responseModel.getBody();
                }

                // On success the after-hook runs before the merge; on error the merge runs first
                // and the hook gets false.
                searchServerAfter(responseModel.isSuccess());

                // Distances are written into the server shop items before merging, so the
                // converted groups already carry them.
                measureShopDistance(result);
                // The merge returns true only once all expected halves are in; otherwise the local
                // task, arriving later, triggers handleSearchBack.
                if (searchResult.mergeServerSearchResult(result)) {
                    handleSearchBack(isLoadMoreBack, requestSearchType, keyword, searchResult.serverSearchResult);
                }
            }

            @Override
            public void onError(ResponseModel responseModel) {
                // A failed request still counts as an arrived (empty) half, so local results can
                // be shown without server ones.
                boolean mergeResult = searchResult.mergeServerSearchResult(null);
                searchServerAfter(false);

                if (mergeResult) {
                    handleSearchBack(isLoadMoreBack, requestSearchType, keyword, searchResult.serverSearchResult);
                }
            }
        };

        HttpManager.RequestAsyncManager.requestPostMap(
                context,
                "https://api.example/platformservice/homeSearch/all",
                searchParams,
                SearchResultReceiveModel.class,
                callback);

        if (searchResult.useLocalSearch) {
            // The local contact search runs as a thread-manager task while the HTTP request is in
            // flight.
            YCThreadManager.getInstance().execute(new YCRunnable() {
                @Override
                public void run() {
                    List<SearchReceiveContactInfo> result = searchImContact(keyword);
                    if (searchResult.mergeLocalSearchResult(result)) {
                        // Whichever half finishes last calls handleSearchBack, so it runs on that
                        // half's thread: the HTTP callback or this task.
                        handleSearchBack(isLoadMoreBack, requestSearchType, keyword, searchResult.serverSearchResult);
                    }
                }
            });
        }
    }

    void searchServerAfter(boolean isSuccess) {
    }

    void handleSearchBack(boolean isLoadMoreBack, String requestSearchType, String keyword, List<SearchResultReceiveModel> result) {
        // Converts the raw receive models into display groups for this request's search type and
        // keyword.
        final List<SearchGroupModel> mergeOverData = SearchHandler.handleSearchResult(requestSearchType, keyword, result);
        handleMergeOverSearchResult(isLoadMoreBack, keyword, mergeOverData);

        // Posted after the subclass has the new data, so subscribers see the updated result.
        UpdateSearchEvent updateSearchEvent = new UpdateSearchEvent();
        updateSearchEvent.isLoadMoreBack = isLoadMoreBack;
        EventBus.getDefault().post(updateSearchEvent);
    }

    /**
     * Builds local contacts in a fixed order: keyword-matching friends, then strangers from recent
     * conversations, then matching service accounts.
     */
    private List<SearchReceiveContactInfo> searchImContact(final String keyword) {
        List<SearchReceiveContactInfo> resultContactList = searchImFriend(keyword);
        List<Conversation> conversationSearchResult = IMConversationChatManager.getInstance().getConversationList();
        List<String> strangerSearchTemp = new ArrayList<>();
        List<Conversation> serverAccountSearchTemp = new ArrayList<>();
        splitStrangerServiceAccount(
                new ArrayList<>(conversationSearchResult),
                resultContactList,
                strangerSearchTemp,
                serverAccountSearchTemp);

        resultContactList.addAll(searchImStranger(keyword, strangerSearchTemp));

        resultContactList.addAll(searchServiceAccount(keyword, serverAccountSearchTemp));
        return resultContactList;
    }

    private List<SearchReceiveContactInfo> searchImFriend(final String keyword) {
        List<FriendInfoNet> searchTemp = FriendInfoNetUtil.searchImFriend(keyword);
        List<SearchReceiveContactInfo> contactResult = new ArrayList<>();
        // Null database rows are skipped; each friend becomes a contact tagged as an IM friend.
        for (FriendInfoNet tmp : searchTemp) {
            if (null == tmp) continue;
            SearchReceiveContactInfo temp = new SearchReceiveContactInfo();
            temp.setContactType(SearchReceiveContactInfo.CONTACT_TYPE_IM_FRIEND);
            temp.setAliasName(tmp.getAliasName());
            temp.setFriendIdentifyId(tmp.getFriendIdentifyId());
            temp.setRemark(tmp.getRemark());
            temp.setHeadIconUrl(tmp.getHeadIconUrl());
            temp.setUserName(tmp.getUserName());
            contactResult.add(temp);
        }
        return contactResult;
    }

    /**
     * Sorts one-to-one conversations into service accounts and strangers; group conversations are
     * ignored.
     */
    private void splitStrangerServiceAccount(
            List<Conversation> allConversationSearchResult,
            List<SearchReceiveContactInfo> resultContactList,
            List<String> strangerSearchTemp,
            List<Conversation> serverAccountSearchTemp) {
        // Works on a copy of the friend results so matched friends can be removed without touching
        // the caller's list.
        List<SearchReceiveContactInfo> old = new ArrayList<>(resultContactList);
        for (Conversation temp : allConversationSearchResult) {
            if (null == temp) continue;
            if (temp.getType() == TIMConversationType.Group) continue;
            // Service-provider and platform service numbers go to the service-account list and
            // skip the friend check.
            if (ConversationTools.isServiceProviderServiceNumber(temp.getIdentify())
                    || ConversationTools.isPlatformServiceNumber(temp.getIdentify())) {
                serverAccountSearchTemp.add(temp);
                continue;
            }
            boolean isFriend = false;
            for (int i = 0; i < old.size(); i++) {
                SearchReceiveContactInfo tempContact = old.get(i);
                // Each friend result matches at most one conversation because it is removed once
                // found. Only friends that matched the keyword are in this list, so a conversation
                // with a friend who did not match is treated as a stranger id.
                if (temp.getIdentify().equals(tempContact.getFriendIdentifyId())) {
                    old.remove(i);
                    isFriend = true;
                    break;
                }
            }
            if (isFriend) continue;
            strangerSearchTemp.add(temp.getIdentify());
        }
    }

    private List<SearchReceiveContactInfo> searchImStranger(final String keyword, List<String> strangerSearchTemp) {
        List<SearchReceiveContactInfo> strangerSearchResult = new ArrayList<>();
        // With no stranger ids the profile database is not queried and an empty list is returned.
        if (null == strangerSearchTemp || 0 == strangerSearchTemp.size()) return strangerSearchResult;
        // The profile query filters by both the stranger ids and the keyword, so only strangers
        // whose profile matches are kept.
        List<ProfileInfo> tmp = ProfileInfoUtil.queryProfileByIdentifyIds(strangerSearchTemp, keyword);
        for (ProfileInfo temp : tmp) {
            if (null == temp) continue;
            SearchReceiveContactInfo contact = new SearchReceiveContactInfo();
            contact.setContactType(SearchReceiveContactInfo.CONTACT_TYPE_IM_STRANGER);
            contact.setAliasName(temp.getAliasName());
            contact.setFriendIdentifyId(temp.getIdentityId());
            contact.setRemark(temp.getRemark());
            contact.setHeadIconUrl(temp.getHeadIconUrl());
            contact.setUserName(temp.getUserName());
            strangerSearchResult.add(contact);
        }
        return strangerSearchResult;
    }

    private List<SearchReceiveContactInfo> searchServiceAccount(final String keyword, List<Conversation> serverAccountSearchTemp) {
        List<SearchReceiveContactInfo> serverAccountSearchResult = new ArrayList<>();
        if (null == serverAccountSearchTemp) return serverAccountSearchResult;
        for (Conversation temp : serverAccountSearchTemp) {
            if (null == temp) continue;
            final String tempName = temp.getName();
            // Matching is a case-sensitive substring test on the conversation name, e.g. keyword
            // "Office" matches "Office Helper" but "office" does not; unnamed accounts never
            // match.
            if (null != tempName && tempName.contains(keyword)) {
                serverAccountSearchResult.add(handleServiceAccount(temp));
            }
        }
        return serverAccountSearchResult;
    }

    /**
     * The icon falls back from the conversation avatar, to the stored profile head icon, to a
     * bundled drawable chosen by account id.
     */
    private SearchReceiveContactInfo handleServiceAccount(Conversation tempConversation) {

        SearchReceiveContactInfo temp = new SearchReceiveContactInfo();
        temp.setContactType(SearchReceiveContactInfo.CONTACT_TYPE_IM_SERVICE_ACCOUNT);
        temp.setFriendIdentifyId(tempConversation.getIdentify());
        temp.setServiceAccountName(tempConversation.getName());

        String iconUrl = tempConversation.getAvatarUrl();
        // -1 means no local drawable; the url path is used then, even if the url is empty.
        int localResId = -1;
        if (TextUtils.isEmpty(iconUrl)) {
            // With no stored profile, the local drawable is never tried and the empty avatar url
            // is kept.
            ProfileInfo profileInfo = ProfileInfoUtil.queryData(tempConversation.getIdentify());
            if (null != profileInfo) {
                iconUrl = profileInfo.getHeadIconUrl();
                if (TextUtils.isEmpty(iconUrl)) {
                    localResId = getServiceAccLocalResIcon(tempConversation.getIdentify());
                }
            }
        }

        // Exactly one icon source is set: the drawable id when found, otherwise the url.
        if (localResId != -1) {
            temp.setHeadIconRes(localResId);
        } else {
            temp.setHeadIconUrl(iconUrl);
        }
        return temp;
    }

    private int getServiceAccLocalResIcon(String identify) {
        // A null id, or any id not listed below, gives -1, meaning no bundled icon.
        if (null == identify) return -1;
        int resId = -1;
        switch (identify) {
            case "SYSTEM_BACKLOG_INFORM":
                resId = R.drawable.icon_message_todo;
                break;
            case "SYSTEM_INFORM":
                resId = R.drawable.icon_system_inform;

                break;
            case "SYSTEM_OFFICE":
                resId = R.drawable.icon_office_helper;
                break;
            case "FRIEND_INFORM":
                resId = R.drawable.icon_system_add_friend;
                break;
            case "CLOUDCITY_PAYMENT_INFORM":
                resId = R.drawable.icon_cloud_city_payment_inform;
                break;
            case "CLOUDCITY_ACTITY_INFORM":
                resId = R.drawable.icon_cloud_city_actity_inform;
                break;
        }
        return resId;
    }

    void location(Activity activity) {
        // The AMap adapter is installed on the shared LocationManager before each start, binding
        // it to this activity.
        LocationManager.getInstance().initialize(new AMapLocationAdapter(activity));
        LocationManager.getInstance().startLocation(new LocationManager.LocationListener() {
            @Override
            public void onSuccess(MapLocation mapLocation) {
                // Every fix is stored, but updates stop only once both coordinates are non-zero.
                setGcj02Coordinate(mapLocation.getLatitude(), mapLocation.getLongitude());
                if (userPositionValid()) {
                    stopLocation();
                }
            }

            @Override
            public void onError(String msg) {
                // An error stores 0,0, which userPositionValid treats as no position, so shop
                // distances are then skipped.
                setGcj02Coordinate(0.0, 0.0);
                stopLocation();
            }
        });
    }

    private void setGcj02Coordinate(double latitude, double longitude) {
        // The array is allocated once and then overwritten in place on later fixes.
        if (null == gcj02Coordinate) {
            gcj02Coordinate = new double[2];
        }

        gcj02Coordinate[0] = latitude;
        gcj02Coordinate[1] = longitude;
    }

    private boolean userPositionValid() {
        // A null array or a zero in either coordinate counts as invalid; e.g. a fix of (0.0,
        // 116.4) is rejected.
        return null != getGcj02Coordinate() && getGcj02Coordinate()[0] != 0.0 && getGcj02Coordinate()[1] != 0.0;
    }

    private void stopLocation() {
        LocationManager.getInstance().stopLocation();
    }

    /**
     * Shop distances are filled in only when the server returned results and a valid position is
     * known.
     */
    private void measureShopDistance(List<SearchResultReceiveModel> searchResult) {
        if (null == searchResult) return;
        if (!userPositionValid()) return;

        for (SearchResultReceiveModel tmp : searchResult) {
            // Only the first entry that carries a shop list is processed; the loop breaks after
            // it.
            if (tmp.getShopResult() == null) continue;
            List<SearchReceiveShopInfo> shopInfo = tmp.getShopResult();
            if (null == shopInfo) continue;
            for (SearchReceiveShopInfo temp : shopInfo) {
                if (null == temp) continue;
                // The user's GCJ-02 coordinate and each shop's stored position go to
                // SearchHandler, which computes the distance set on the shop.
                temp.setShopDistance(SearchHandler.getShopDistance(context, getGcj02Coordinate(), temp.getShopBDPosition()));
            }
            break;
        }
    }

    // Collects the server result and, on the first page, the local IM contact result; reports ready once both are in.
    private class TMPSearchResult {
        /**
         * Guards both merge entry points, since the server callback and the local task can arrive
         * on different threads.
         */
        private final Object lock = new Object();
        private SearchResultReceiveModel localSearchImResult = null;

        /**
         * Null means the server half has not arrived yet; after arrival it is never null.
         */
        private List<SearchResultReceiveModel> serverSearchResult = null;

        /**
         * When false, the local half is never expected and the server half alone completes the
         * merge.
         */
        private boolean useLocalSearch = false;

        private TMPSearchResult(boolean useLocalSearch) {
            this.useLocalSearch = useLocalSearch;
        }

        private boolean mergeServerSearchResult(List<SearchResultReceiveModel> result) {
            synchronized (lock) {
                // A null server result is replaced by an empty list so the merge can still
                // complete and the local group is still shown.
                serverSearchResult = result;
                if (null == serverSearchResult) {
                    serverSearchResult = new ArrayList<>(1);
                }
                return merge();
            }
        }

        private boolean mergeLocalSearchResult(List<SearchReceiveContactInfo> localImSearchResult) {
            synchronized (lock) {
                // The local contacts are wrapped as one receive model of type "yc_contact" so they
                // sit in the same list as server groups.
                localSearchImResult = new SearchResultReceiveModel();
                localSearchImResult.setSearchType("yc_contact");
                localSearchImResult.setContactInfo(localImSearchResult);
                return merge();
            }
        }

        /**
         * Called only under the lock. With local search both halves must be present; with each
         * half merged once, only the later call returns true, so the result is handled once.
         */
        private boolean merge() {
            if (useLocalSearch) {
                if (null == localSearchImResult || null == serverSearchResult) return false;
                // Merging mutates serverSearchResult in place; that same list is what callers pass
                // on to handleSearchBack.
                mergeLocalResult();
                return true;
            } else {
                return null != serverSearchResult;
            }
        }

        // Inserts the local contact group before the "group" section, or at the end if there is none.
        private void mergeLocalResult() {
            int insertIndex = -1;
            // Null entries are skipped. E.g. server types company, group, notice give index 1, so
            // the list becomes company, yc_contact, group, notice.
            for (int i = 0; i < serverSearchResult.size(); i++) {
                SearchResultReceiveModel temp = serverSearchResult.get(i);
                if (null == temp) continue;
                String type = temp.getSearchType();
                if ("group".equals(type)) {
                    insertIndex = i;
                    break;
                }
            }
            if (insertIndex == -1) insertIndex = serverSearchResult.size();
            serverSearchResult.add(insertIndex, localSearchImResult);
        }
    }

    /**
     * Page number for the next request, starting at 1; only page 1 triggers local contact search.
     */
    abstract int getSearchPageIndex();
}
