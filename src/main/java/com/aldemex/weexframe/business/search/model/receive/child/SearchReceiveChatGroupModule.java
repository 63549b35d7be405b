/*
 * Holds one chat group from the search results: its avatar url, id, name, type, member count as a
 * string, and a list of member user records. getGroupMemberDisplayText builds the line that shows
 * which member of the group matched the search text when the group name itself did not.
 * isCompanyGroup answers from the group type alone.
 */
package com.aldemex.weexframe.business.search.model.receive.child;

import com.bellelia.utils.YCResourcesUtil;
import com.aldemex.weexframe.R;

import java.util.List;

public class SearchReceiveChatGroupModule {
    private String faceurl;
    private String groupId;
    private String name;
    private String groupType;
    private String memberCount;
    private List<SearchReceiveUserInfo> memberList;

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public List<SearchReceiveUserInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<SearchReceiveUserInfo> memberList) {
        this.memberList = memberList;
    }

    /**
     * Returns null when the condition is null, when the group name already contains it, when the
     * member list is null or empty, or when the first member is null. Matching ignores case
     * because both sides are upper-cased before contains is called.
     */
    public String getGroupMemberDisplayText(String condition) {
        if (condition == null) {
            return null;
        }
        condition = condition.toUpperCase();
        if (name != null && name.toUpperCase().contains(condition)) {
            return null;
        }
        if ( memberList != null && memberList.size() != 0 ) {
            // Only the first member of the list is examined; a match on any later member is not
            // looked for.
            SearchReceiveUserInfo searchReceiveUserInfo = memberList.get( 0 );
            if (searchReceiveUserInfo == null) {
                return null;
            }
            final StringBuilder contentSb = new StringBuilder();
            final String[] allTarget = new String[]{
                searchReceiveUserInfo.getRemark(),
                searchReceiveUserInfo.getUserName(),
                searchReceiveUserInfo.getNameCard(),
                searchReceiveUserInfo.getAliasName()
            };
            // Checks remark, user name, name card and alias in that order and keeps only the first
            // that contains the condition. With condition "ab", a null remark and user name
            // "Abby", "Abby" is appended and the loop stops. If none match, an empty string is
            // formatted into the resource text rather than null being returned.
            for ( String s : allTarget ) {
                if (s == null) {
                    continue;
                }
                if (s.toUpperCase().contains(condition)) {
                    contentSb.append(s);
                    break;
                }
            }
            return String.format(YCResourcesUtil.getStringFromRes(R.string.search_include), contentSb.toString());

        }
        return null;
    }

    public boolean isCompanyGroup() {
        // The literal is on the left, so a null groupType gives false instead of throwing.
        return "company".equals(groupType);
    }
}
