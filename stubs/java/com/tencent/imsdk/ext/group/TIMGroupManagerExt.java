// Stand-in for the old Tencent IM SDK (com.tencent.imsdk): only the members this app calls; no network.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    private TIMGroupManagerExt() {
    }

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    /** The known groups among groupIds; error 10010 when none of them exists. */
    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callBack) {
        List<TIMGroupDetailInfo> result = new ArrayList<>();
        if (groupIds != null) {
            for (String groupId : groupIds) {
                LocalImService.Group group = LocalImService.get().group(groupId);
                if (group != null) {
                    result.add(new TIMGroupDetailInfo(group));
                }
            }
        }
        if (result.isEmpty()) {
            LocalImService.error(callBack, 10010, "group not found");
        } else {
            LocalImService.success(callBack, result);
        }
    }

    /** Changes a member's name card or how that member receives the group's messages. */
    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack callBack) {
        LocalImService.Group group = param == null ? null : LocalImService.get().group(param.groupId);
        if (group == null) {
            LocalImService.error(callBack, 10010, "group not found");
            return;
        }
        // This stub changes any member's settings for any caller; on the IM server, only the owner
        // or an admin may change another member's name card.
        TIMGroupMemberInfo member = group.member(param.identifier);
        if (member == null) {
            LocalImService.error(callBack, 10007, "not a member of the group");
            return;
        }
        if (param.nameCard != null) {
            group.setNameCard(param.identifier, param.nameCard);
        }
        if (param.receiveMessageOpt != null) {
            group.setReceiveOption(param.identifier, param.receiveMessageOpt);
        }
        LocalImService.success(callBack);
    }

    public static class ModifyMemberInfoParam {
        private final String groupId;
        private final String identifier;
        private String nameCard;
        private TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public ModifyMemberInfoParam setNameCard(String nameCard) {
            this.nameCard = nameCard;
            return this;
        }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt receiveMessageOpt) {
            this.receiveMessageOpt = receiveMessageOpt;
            return this;
        }
    }
}
