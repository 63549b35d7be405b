// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** The IM profiles of the given users, in the order asked. */
    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        if (identifiers == null || identifiers.isEmpty()) {
            LocalImService.error(callBack, 6017, "no identifiers");
            return;
        }
        List<TIMUserProfile> profiles = new ArrayList<>();
        for (String identifier : identifiers) {
            // Profiles come from the local service, not from the IM server the real SDK queries.
            profiles.add(LocalImService.get().profile(identifier));
        }
        LocalImService.success(callBack, profiles);
    }
}
