/*
 * Sends friendship operations to the server through HttpManager and VKFriendShipManager, and turns
 * each response into calls on a view or on an IM SDK callback. An instance serves one kind of
 * screen: the constructor chosen decides whether friendshipManageView or friendshipMessageView is
 * set. Callbacks meant for the other kind of screen find their view null and drop the result. The
 * static methods need no instance and report only through the callback passed in. Every handler
 * separates a response that arrived but was refused, reported with getResMessage, from a request
 * that failed, reported with getErrorMessage.
 */
package com.aldemex.weexframe.business.contact.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.bellelia.constants.URLConstants;
import com.bellelia.net.HttpManager;
import com.bellelia.net.ResponseModel;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.aldemex.weexframe.R;
import com.aldemex.weexframe.base.WeexApplication;
import com.aldemex.weexframe.business.contact.bean.AddFriendBean;
import com.aldemex.weexframe.business.message.model.FriendRequestItem;
import com.aldemex.weexframe.business.message.view.inter.FriendshipManageView;
import com.aldemex.weexframe.business.message.view.inter.FriendshipMessageView;
import com.aldemex.weexframe.net.VKFriendShipManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友关系链管理：加好友、删好友、好友申请的同意与拒绝、好友申请记录、备注；好友关系保存在服务端
 */
public class FriendshipManagerPresenter {

    /**
     * Each field is set only by its matching constructor; the other field stays null for the life
     * of the instance.
     */
    private FriendshipManageView friendshipManageView;
    private FriendshipMessageView friendshipMessageView;

    public FriendshipManagerPresenter(FriendshipManageView view) {
        this.friendshipManageView = view;
    }

    public FriendshipManagerPresenter(FriendshipMessageView view) {
        this.friendshipMessageView = view;
    }

    /**
     * 获取好友申请记录
     */
    public void getFriendRequestLogList(Context context) {
        // Posts with a null parameter map. Results reach only friendshipMessageView, so an
        // instance built with a FriendshipManageView drops them.
        HttpManager.RequestAsyncManager.requestPostMap(context, URLConstants.FRIEND_REQUEST_LOG_LIST, null,
                FriendRequestItem.class, new HttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(ResponseModel model) {
                        if (friendshipMessageView == null) {
                            return;
                        }
                        if (model.isSuccess()) {
                            // Unchecked cast; the body is expected to hold FriendRequestItem
                            // objects because that class was passed as the response type.
                            friendshipMessageView.refreshFriendRequest((List<FriendRequestItem>) model.getBody());
                        } else {
                            friendshipMessageView.loadFriendManageMessageError(model.getResMessage());
                        }
                    }

                    @Override
                    public void onError(ResponseModel model) {
                        if (friendshipMessageView != null) {
                            friendshipMessageView.loadFriendManageMessageError(model.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * 发送好友申请；对方允许任何人添加时直接成为好友
     *
     * @param userName   对方的昵称
     * @param addWording 申请附言
     */
    public void addFriend(final String identifyId, final String userName, String group, String addWording) {
        // identifyId and userName are captured for the success callback, so the view knows which
        // user the result is about.
        VKFriendShipManager.getInstance().addFriend(identifyId, addWording, AddFriendBean.class, new HttpManager.HttpCallback<AddFriendBean>() {
            @Override
            public void onSuccess(ResponseModel<AddFriendBean> model) {
                if (friendshipManageView == null) {
                    return;
                }
                AddFriendBean bean = model.getBody();
                // A response marked successful but carrying no body is still reported as a
                // failure.
                if (model.isSuccess() && bean != null) {
                    friendshipManageView.addFriendSuccess(bean.isIsAllowAny(), bean.isIsFriend(), identifyId, userName);
                } else {
                    // Falls back to the localized add_friend_error text when the server message is
                    // empty, so the view always has a message to show.
                    friendshipManageView.addFriendFailed(TextUtils.isEmpty(model.getResMessage())
                            ? WeexApplication.getContext().getString(R.string.add_friend_error) : model.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel<AddFriendBean> model) {
                if (friendshipManageView != null) {
                    friendshipManageView.addFriendFailed(TextUtils.isEmpty(model.getErrorMessage())
                            ? WeexApplication.getContext().getString(R.string.add_friend_error) : model.getErrorMessage());
                }
            }
        });
    }

    /**
     * 删除好友
     */
    public void delFriend(String identifyId, final TIMCallBack callBack) {
        // Adapts the HTTP result to a TIMCallBack. callBack is invoked on every path, so it must
        // not be null.
        VKFriendShipManager.getInstance().delFriend(identifyId, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                if (model.isSuccess()) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(model.getResCode(), model.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel model) {
                callBack.onError(model.getResCode(), model.getErrorMessage());
            }
        });
    }

    /**
     * 同意好友申请
     */
    public static void acceptFriendRequest(String identifyId, final TIMValueCallBack<TIMFriendResult> callBack) {
        // Accept and refuse share friendResultCallback and differ only in which manager method
        // they call.
        VKFriendShipManager.getInstance().acceptFriendRequest(identifyId, friendResultCallback(callBack));
    }

    /**
     * 拒绝好友申请
     */
    public static void refuseFriendRequest(String identifyId, final TIMValueCallBack<TIMFriendResult> callBack) {
        VKFriendShipManager.getInstance().refuseFriendRequest(identifyId, friendResultCallback(callBack));
    }

    /**
     * Converts an HTTP response into TIMValueCallBack form. On success it passes a newly built
     * TIMFriendResult that holds nothing from the response, so callers can rely only on the fact
     * of success.
     */
    private static HttpManager.HttpCallback friendResultCallback(final TIMValueCallBack<TIMFriendResult> callBack) {
        return new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                if (model.isSuccess()) {
                    callBack.onSuccess(new TIMFriendResult());
                } else {
                    callBack.onError(model.getResCode(), model.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel model) {
                callBack.onError(model.getResCode(), model.getErrorMessage());
            }
        };
    }

    /**
     * 把用户移出黑名单
     */
    public static void delBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        // Unlike the other methods, this one goes directly to the IM SDK's friendship extension
        // rather than to the HTTP server.
        TIMFriendshipManagerExt.getInstance().delBlackList(identifiers, callBack);
    }

    /**
     * 修改好友备注和备注电话
     */
    public static void setRemarkNameByService(Context context, String identityId, String remark, String mobilePhone, final TIMCallBack callBack) {
        // The identity id is sent under the key friendId. All three values are put in as given,
        // including null.
        Map<String, Object> params = new HashMap<>();
        params.put("friendId", identityId);
        params.put("remark", remark);
        params.put("mobilePhone", mobilePhone);
        // String.class is passed as the response type, but only isSuccess is read from the
        // response.
        HttpManager.RequestAsyncManager.requestPostMap(context, URLConstants.MODIFY_USER_REMARK_NAME, params, String.class, new HttpManager.HttpCallback() {
            @Override
            public void onSuccess(ResponseModel model) {
                if (model.isSuccess()) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(model.getResCode(), model.getResMessage());
                }
            }

            @Override
            public void onError(ResponseModel model) {
                callBack.onError(model.getResCode(), model.getErrorMessage());
            }
        });
    }
}
