/*
 * Holds string constants grouped by prefix: three access values, two member-list functional types,
 * two group kinds, and the at-member and transfer-owner functional types. They are compile-time
 * constants that get inlined into the classes using them, so changing a value needs those classes
 * rebuilt.
 */
package com.aldemex.weexframe.business.message.model;

public class GroupConstants {

    public final static String NEED_PERMISSION = "NeedPermission";
    public final static String DISABLE_APPLY = "DisableApply";
    public final static String FREE_ACCESS = "FreeAccess";

    public final static String FUNCTIONAL_TYPE_FOR_MEMBER_LIST_SHOW = "SHOW";
    public final static String FUNCTIONAL_TYPE_FOR_MEMBER_LIST_DEL = "DEL";

    public final static String COMPANY_GROUP = "company";
    public final static String COMMON_GROUP = "common";

    //@成员
    public final static String FUNCTIONAL_TYPE_AT = "atMember";

    //转让群
    public final static String FUNCTIONAL_TYPE_TRANSFER_OWNER = "transferOwner";
}
