// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Each user's blacklist; the app only ever removes people from it. */
public class TIMFriendshipManagerExt {
    private static final TIMFriendshipManagerExt INSTANCE = new TIMFriendshipManagerExt();

    /** user identifier -> identifiers on that user's blacklist */
    private final Map<String, Set<String>> blacklists = new HashMap<>();

    private TIMFriendshipManagerExt() {
    }

    public static TIMFriendshipManagerExt getInstance() {
        return INSTANCE;
    }

    /** Takes the given users off the login user's blacklist; one result per identifier. */
    public void delBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        String loginUser = TIMManager.getInstance().getLoginUser();
        if (loginUser.isEmpty()) {
            LocalImService.error(callBack, 6014, "not logged in");
            return;
        }
        if (identifiers == null || identifiers.isEmpty()) {
            LocalImService.error(callBack, 6017, "no identifiers");
            return;
        }
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (blacklists) {
            Set<String> blacklist = blacklists.get(loginUser);
            if (blacklist == null) {
                blacklist = new HashSet<>();
                blacklists.put(loginUser, blacklist);
            }
            for (String identifier : identifiers) {
                blacklist.remove(identifier);
                results.add(new TIMFriendResult());
            }
        }
        LocalImService.success(callBack, results);
    }
}
