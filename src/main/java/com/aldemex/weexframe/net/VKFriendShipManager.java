/*
 * Sends friend-relationship requests to the user service: remove, send request, accept and refuse.
 * Each public action builds a body holding the friend id, plus addWording for a new request. It
 * posts the body asynchronously through HttpManager with the caller's callback and the context
 * held by the lazily created singleton.
 */
package com.aldemex.weexframe.net;

import android.content.Context;

import com.bellelia.net.HttpManager;
import com.bellelia.net.module.ReqBody;
import com.aldemex.weexframe.base.WeexApplication;

public class VKFriendShipManager {

    private static final String TAG = "VKFriendShipManager";
    /**
     * Taken once from WeexApplication when the singleton is created, then reused for every
     * request.
     */
    private Context context;

    private VKFriendShipManager(Context context) {
        this.context = context;
    }

    private static volatile VKFriendShipManager singleInstance;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized VKFriendShipManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new VKFriendShipManager(WeexApplication.getContext());
        }
        return singleInstance;
    }

    /**
     * Used by the remove, accept and refuse calls, which send only the friend id.
     */
    public ReqBody getReqBody(String friendId) {
        ReqBody request = new ReqBody();
        request.friendId = friendId;
        return request;
    }

    public UserServieRequest getAddFriendRequest(String friendId, String addWording) {
        UserServieRequest request = new UserServieRequest();
        request.friendId = friendId;
        request.addWording = addWording;
        return request;
    }


    public void delFriend(String friendId, HttpManager.HttpCallback callback) {
        HttpManager.RequestAsyncManager.requestPost(context,
                "https://api.example/userservice/userFriend/removeUserFriend", getReqBody(friendId), null, callback);
    }
    /**
     * send
     */
    public void addFriend(String friendId, String addWording, Class parseClass, final HttpManager.HttpCallback callback) {
        // Passes the caller's parseClass through, while the other calls pass null.
        HttpManager.RequestAsyncManager.requestPost(context,
                "https://api.example/userservice/userFriend/sendAddFriendRequest",
                getAddFriendRequest(friendId, addWording), parseClass, callback);
    }
    /**
     * accept
     */
    public void acceptFriendRequest(String friendId, final HttpManager.HttpCallback callback) {
        HttpManager.RequestAsyncManager.requestPost(context,
                "https://api.example/userservice/userFriend/acceptFriend", getReqBody(friendId), null, callback);
    }

    /**
     * refuse
     */
    public void refuseFriendRequest(String friendId, final HttpManager.HttpCallback callback) {
        HttpManager.RequestAsyncManager.requestPost(context,
                "https://api.example/userservice/userFriend/refuseFriendRequest", getReqBody(friendId), null, callback);
    }


}
