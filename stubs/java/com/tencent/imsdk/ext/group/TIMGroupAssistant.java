// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupAssistant {
    private static final TIMGroupAssistant INSTANCE = new TIMGroupAssistant();

    private TIMGroupAssistant() {
    }

    public static TIMGroupAssistant getInstance() {
        return INSTANCE;
    }

    /** The logged-in user's groups, only those named when groupIds is not null. */
    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        String user = TIMManager.getInstance().getLoginUser();
        List<TIMGroupCacheInfo> result = new ArrayList<>();
        for (LocalImService.Group group : LocalImService.get().groups()) {
            if (group.hasMember(user) && (groupIds == null || groupIds.contains(group.getId()))) {
                result.add(new TIMGroupCacheInfo(new TIMGroupDetailInfo(group)));
            }
        }
        return result;
    }
}
