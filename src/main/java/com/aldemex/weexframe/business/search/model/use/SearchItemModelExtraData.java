/*
 * Holds extra per-result display data for search items, with one subclass per kind of result, and
 * passes it between Android components through Parcel. The base class owns three fields
 * (iconDefaultHolderId, isRoundIcon, roundRadius). Seven of the eight nested subclasses write
 * those base fields first by calling super.writeToParcel, then append their own fields, and they
 * read them back through super(in) in the same order. Parcel is positional with no field names, so
 * each subclass's read order must mirror its write order exactly. ChatGroupExtraData does not call
 * the base read or write, so only its two strings are written and read back.
 */
package com.aldemex.weexframe.business.search.model.use;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.aldemex.weexframe.business.serviceapp.bean.ThirdServiceInfo;

import java.util.List;

/**
 * Base of every extra-data variant below; it can also be used on its own when only the three
 * shared fields are needed.
 */
public class SearchItemModelExtraData implements Parcelable {

    /**
     * Leaves the fields at their Java defaults (0, false, 0) until the setters fill them; this is
     * the path for code that builds instances directly rather than from a Parcel.
     */
    public SearchItemModelExtraData(){

    }

    /**
     * Protected so that subclass Parcel constructors can call it first to consume the three base
     * values before reading their own; it reads int, byte, int, the same sequence writeToParcel
     * writes.
     */
    protected SearchItemModelExtraData(Parcel in) {
        iconDefaultHolderId = in.readInt();
        // The boolean travels as a single byte; the writer emits 1 or 0, and any nonzero byte
        // reads back as true.
        isRoundIcon = in.readByte() != 0;
        roundRadius = in.readInt();
    }

    private int iconDefaultHolderId;
    private boolean isRoundIcon;
    private int roundRadius;

    public int getIconDefaultHolderId() {
        return iconDefaultHolderId;
    }

    public void setIconDefaultHolderId(int iconDefaultHolderId) {
        this.iconDefaultHolderId = iconDefaultHolderId;
    }

    public boolean isRoundIcon() {
        return isRoundIcon;
    }

    public void setRoundIcon(boolean roundIcon) {
        isRoundIcon = roundIcon;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    /**
     * Used by Android to rebuild a base-class instance from a Parcel; createFromParcel delegates
     * to the protected constructor, and newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<SearchItemModelExtraData> CREATOR = new Creator<SearchItemModelExtraData>() {
        @Override
        public SearchItemModelExtraData createFromParcel(Parcel in) {
            return new SearchItemModelExtraData(in);
        }

        @Override
        public SearchItemModelExtraData[] newArray(int size) {
            return new SearchItemModelExtraData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled form carries no file descriptors; every subclass returns the
        // same value.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: adding or reordering a field here without
        // the same change there shifts every later read in this class and its subclasses.
        dest.writeInt(iconDefaultHolderId);
        dest.writeByte((byte) (isRoundIcon ? 1 : 0));
        dest.writeInt(roundRadius);
    }

    /**
     * 联系人数据
     */
    public static class ContactExtraData extends SearchItemModelExtraData{
        /**
         * After super(in) consumes the three base values, it reads localIconResId and then the
         * service-account flag, mirroring writeToParcel below.
         */
        protected ContactExtraData(Parcel in) {
            super(in);
            localIconResId = in.readInt();
            isServiceAccount = in.readByte() != 0;
        }

        public ContactExtraData() {
            super();
        }

        /**
         * 是否是服务号
         */
        private boolean isServiceAccount;
        private int localIconResId;

        public int getLocalIconResId() {
            return localIconResId;
        }

        public void setLocalIconResId(int localIconResId) {
            this.localIconResId = localIconResId;
        }

        public boolean isServiceAccount() {
            return isServiceAccount;
        }

        public void setServiceAccount(boolean serviceAccount) {
            isServiceAccount = serviceAccount;
        }

        /**
         * Each subclass declares its own CREATOR because Android finds the CREATOR field on the
         * concrete class when unparceling; without it, the base CREATOR would be found instead and
         * would return a plain SearchItemModelExtraData with the subclass fields lost.
         */
        public static final Creator<ContactExtraData> CREATOR = new Creator<ContactExtraData>() {
            @Override
            public ContactExtraData createFromParcel(Parcel in) {
                return new ContactExtraData(in);
            }

            @Override
            public ContactExtraData[] newArray(int size) {
                return new ContactExtraData[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base fields go first so that the super(in) call in the Parcel constructor reads
            // them back from the start of this object's data.
            super.writeToParcel(dest, flags);
            dest.writeInt(localIconResId);
            dest.writeByte((byte) (isServiceAccount ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 群的群名称和群类型
     */
    public static class ChatGroupExtraData extends SearchItemModelExtraData {
        private String groupName;
        private String groupType;

        public ChatGroupExtraData(){
            super();
        }

        /**
         * Does not call super(in), and writeToParcel below does not call super.writeToParcel, so
         * the base fields never enter the Parcel; after a round trip they hold 0, false and 0
         * whatever they were before. Adding the base read here also requires adding the base write
         * there, or the two strings would be read from the wrong positions.
         */
        protected ChatGroupExtraData(Parcel in) {
            groupName = in.readString();
            groupType = in.readString();
        }

        public static final Creator<ChatGroupExtraData> CREATOR = new Creator<ChatGroupExtraData>() {
            @Override
            public ChatGroupExtraData createFromParcel(Parcel in) {
                return new ChatGroupExtraData(in);
            }

            @Override
            public ChatGroupExtraData[] newArray(int size) {
                return new ChatGroupExtraData[size];
            }
        };

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupType() {
            return groupType;
        }

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only groupName then groupType, the order the Parcel constructor reads them;
            // null strings pass through writeString and come back as null.
            dest.writeString(groupName);
            dest.writeString(groupType);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 同事信息
     */
    public static class ColleagueExtraData extends SearchItemModelExtraData {
        private String aliasName;
        private String userName;
        private String departmentName;
        private String jobTitle;
        private String mobile;//手机号码

        public ColleagueExtraData(){
            super();
        }

        /**
         * Reads the five strings after the base fields in the order alias, user name, department,
         * job title, mobile, matching writeToParcel; a null field is written and read back as
         * null.
         */
        protected ColleagueExtraData(Parcel in) {
            super(in);
            aliasName = in.readString();
            userName = in.readString();
            departmentName = in.readString();
            jobTitle = in.readString();
            mobile = in.readString();
        }

        public static final Creator<ColleagueExtraData> CREATOR = new Creator<ColleagueExtraData>() {
            @Override
            public ColleagueExtraData createFromParcel(Parcel in) {
                return new ColleagueExtraData(in);
            }

            @Override
            public ColleagueExtraData[] newArray(int size) {
                return new ColleagueExtraData[size];
            }
        };

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base fields first, then the five strings; this order is what the Parcel constructor
            // above expects.
            super.writeToParcel(dest, flags);
            dest.writeString(aliasName);
            dest.writeString(userName);
            dest.writeString(departmentName);
            dest.writeString(jobTitle);
            dest.writeString(mobile);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 周边商家 的额外数据
     */
    public static class NeighborBusinessExtraData extends SearchItemModelExtraData {
        private String dateExplain;
        private String relation;
        private List<String> extraImageList;

        public NeighborBusinessExtraData(){
            super();
        }

        /**
         * Reads the two strings and then the image list after the base fields, in the same order
         * writeToParcel writes them.
         */
        protected NeighborBusinessExtraData(Parcel in) {
            super(in);
            dateExplain = in.readString();
            relation = in.readString();
            // Rebuilds the list written by writeStringList; a null list comes back as null rather
            // than empty, so callers of getExtraImageList should allow for null.
            extraImageList = in.createStringArrayList();
        }

        public static final Creator<NeighborBusinessExtraData> CREATOR = new Creator<NeighborBusinessExtraData>() {
            @Override
            public NeighborBusinessExtraData createFromParcel(Parcel in) {
                return new NeighborBusinessExtraData(in);
            }

            @Override
            public NeighborBusinessExtraData[] newArray(int size) {
                return new NeighborBusinessExtraData[size];
            }
        };

        public String getDateExplain() {
            return dateExplain;
        }

        public void setDateExplain(String dateExplain) {
            this.dateExplain = dateExplain;
        }

        public List<String> getExtraImageList() {
            return extraImageList;
        }

        public void setExtraImageList(List<String> extraImageList) {
            this.extraImageList = extraImageList;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(dateExplain);
            dest.writeString(relation);
            // Writes the list length and then each string; a null extraImageList is recorded so
            // the reader returns null.
            dest.writeStringList(extraImageList);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class ParkExtraData extends SearchItemModelExtraData {

        private String status;//状态："0" 可用，"1" 不可用

        public ParkExtraData() {
            super();
        }

        /**
         * Reads the single status string after the base fields, mirroring writeToParcel.
         */
        protected ParkExtraData(Parcel in) {
            super(in);
            status = in.readString();
        }

        /**
         * True only when status is exactly "0". With null or any other value such as "2", both
         * enable and disable return false, so the two methods are not simple opposites.
         */
        public boolean enable() {
            return "0".equals(status);
        }

        /**
         * True only when status is exactly "1"; the equals call is made on the literal, so a null
         * status gives false rather than an exception.
         */
        public boolean disable() {
            return "1".equals(status);
        }

        public static final Creator<ParkExtraData> CREATOR = new Creator<ParkExtraData>() {
            @Override
            public ParkExtraData createFromParcel(Parcel in) {
                return new ParkExtraData(in);
            }

            @Override
            public ParkExtraData[] newArray(int size) {
                return new ParkExtraData[size];
            }
        };

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(status);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 附带的店铺详情信息
     */
    public static class ShopExtraData extends SearchItemModelExtraData {

        public ShopExtraData(){
            super();
        }

        private String thisMonthSales;//月销量
        private String score;
        private String distance;//距离信息

        public String getThisMonthSales() {
            return thisMonthSales;
        }

        /**
         * Reads monthly sales, score and distance after the base fields, the order writeToParcel
         * writes them; the constructor sits after the getter but this has no effect on the
         * parcelled layout.
         */
        protected ShopExtraData(Parcel in) {
            super(in);
            thisMonthSales = in.readString();
            score = in.readString();
            distance = in.readString();
        }

        public static final Creator<ShopExtraData> CREATOR = new Creator<ShopExtraData>() {
            @Override
            public ShopExtraData createFromParcel(Parcel in) {
                return new ShopExtraData(in);
            }

            @Override
            public ShopExtraData[] newArray(int size) {
                return new ShopExtraData[size];
            }
        };

        public void setThisMonthSales(String thisMonthSales) {
            this.thisMonthSales = thisMonthSales;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base fields first, then the three strings in the same order the Parcel constructor
            // reads them.
            super.writeToParcel(dest, flags);
            dest.writeString(thisMonthSales);
            dest.writeString(score);
            dest.writeString(distance);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 附带的商品详情数据
     */
    public static class GoodsExtraData extends SearchItemModelExtraData {

        /**
         * 好评率
         */
        private String greatPoint;
        private String price;//商品金额
        private String salesNum;//销售数量

        public GoodsExtraData(){
            super();
        }

        /**
         * After the base fields it reads the rating, price and sales count strings, in the order
         * writeToParcel writes them.
         */
        protected GoodsExtraData(Parcel in) {
            super(in);
            greatPoint = in.readString();
            price = in.readString();
            salesNum = in.readString();
        }

        public static final Creator<GoodsExtraData> CREATOR = new Creator<GoodsExtraData>() {
            @Override
            public GoodsExtraData createFromParcel(Parcel in) {
                return new GoodsExtraData(in);
            }

            @Override
            public GoodsExtraData[] newArray(int size) {
                return new GoodsExtraData[size];
            }
        };

        public String getGreatPoint() {
            return greatPoint;
        }

        public void setGreatPoint(String greatPoint) {
            this.greatPoint = greatPoint;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The super call keeps the base fields at the front so the Parcel constructor's
            // super(in) lines up.
            super.writeToParcel(dest, flags);
            dest.writeString(greatPoint);
            dest.writeString(price);
            dest.writeString(salesNum);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * 服务项
     */
    public static class ServiceItemExtraData extends SearchItemModelExtraData {
        /**
         * 服务状态
         */
        private String serviceStatus;

        private String appkey;
        private String isChildrenService;
        private String statusMsg;
        private List<ThirdServiceInfo> childrenServiceList;

        public ServiceItemExtraData() {
            super();
        }

        /**
         * Reads appkey before serviceStatus, which differs from the declaration order but matches
         * writeToParcel; the read order follows the write order, not the field list.
         */
        protected ServiceItemExtraData(Parcel in) {
            super(in);
            appkey = in.readString();
            serviceStatus = in.readString();
            isChildrenService = in.readString();
            statusMsg = in.readString();
            // Rebuilds each child entry with ThirdServiceInfo.CREATOR from the data writeTypedList
            // wrote; a list written as null comes back as null.
            childrenServiceList = in.createTypedArrayList(ThirdServiceInfo.CREATOR);
        }

        public static final Creator<ServiceItemExtraData> CREATOR = new Creator<ServiceItemExtraData>() {
            @Override
            public ServiceItemExtraData createFromParcel(Parcel in) {
                return new ServiceItemExtraData(in);
            }

            @Override
            public ServiceItemExtraData[] newArray(int size) {
                return new ServiceItemExtraData[size];
            }
        };

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public void setServiceStatus(String serviceStatus) {
            this.serviceStatus = serviceStatus;
        }

        public String getIsChildrenService() {
            return isChildrenService;
        }

        public void setIsChildrenService(String isChildrenService) {
            this.isChildrenService = isChildrenService;
        }

        public List<ThirdServiceInfo> getChildrenServiceList() {
            return childrenServiceList;
        }

        public void setChildrenServiceList(List<ThirdServiceInfo> childrenServiceList) {
            this.childrenServiceList = childrenServiceList;
        }

        public String getStatusMsg() {
            return statusMsg;
        }

        public void setStatusMsg(String statusMsg) {
            this.statusMsg = statusMsg;
        }

        /**
         * The check is case-sensitive and handles null through isEmpty before equals is reached.
         * Examples: null or "" gives true, "disable" gives false, "Disable" or "enable" gives
         * true.
         */
        public boolean isServiceEnable() {
            //serviceStatus为空或者不等于disable时视为可用
            return TextUtils.isEmpty(serviceStatus) || !serviceStatus.equals("disable");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(appkey);
            dest.writeString(serviceStatus);
            dest.writeString(isChildrenService);
            dest.writeString(statusMsg);
            // Written last, after the four strings, so it is also read last in the Parcel
            // constructor.
            dest.writeTypedList(childrenServiceList);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


}
