// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

/** Listener for friend-list changes handed to TIMUserConfigSnsExt; called on the main looper. */
public interface TIMFriendshipProxyListener {

    /** Users who became the login user's friends. */
    void OnAddFriends(List<TIMUserProfile> users);

    /** Identifiers of users who are no longer the login user's friends. */
    void OnDelFriends(List<String> identifiers);

    /** Friends whose profiles changed. */
    void OnFriendProfileUpdate(List<TIMUserProfile> profiles);
}
