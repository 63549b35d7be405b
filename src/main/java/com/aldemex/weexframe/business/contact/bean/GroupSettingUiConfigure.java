/*
 * Describes how each control on the group settings screen behaves: whether it is shown, whether it
 * is enabled, whether it confirms with a dialog, and whether it offers a single switch. The outer
 * class holds one ConfigureItem per control. Three subclasses differ only in the flag their
 * constructor turns on, and the add, delete, quit and rename setters accept only that subclass
 * while the getters return the base type. ConfigureItem holds the flags and an optional hint and
 * is Parcelable; the outer class is not.
 */
package com.aldemex.weexframe.business.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群聊设置界面控件的配置
 */

public class GroupSettingUiConfigure {
    /**
     * Every control reference is null until set, so callers get null for an unconfigured control.
     */
    private AddDelMemberConfig addMember;
    private AddDelMemberConfig delMember;
    private ConfigureItem qrCode;
    private ConfigureItem groupManager;
    private QuitGroupConfig quitGroup;
    private ModifyGroupNameConfig modifyGroupName;
    /**
     * Uses the plain ConfigureItem, as qrCode and groupManager do, so a new item has every flag
     * false.
     */
    private ConfigureItem ownerQuitGroup;

    public ConfigureItem getAddMember() {
        return addMember;
    }

    public void setAddMember(AddDelMemberConfig addMember) {
        this.addMember = addMember;
    }

    public ConfigureItem getDelMember() {
        return delMember;
    }

    public void setDelMember(AddDelMemberConfig delMember) {
        this.delMember = delMember;
    }

    public ConfigureItem getQrCode() {
        return qrCode;
    }

    public void setQrCode(ConfigureItem qrCode) {
        this.qrCode = qrCode;
    }

    public ConfigureItem getGroupManager() {
        return groupManager;
    }

    public void setGroupManager(ConfigureItem groupManager) {
        this.groupManager = groupManager;
    }

    public ConfigureItem getQuitGroup() {
        return quitGroup;
    }

    public void setQuitGroup(QuitGroupConfig quitGroup) {
        this.quitGroup = quitGroup;
    }

    public ConfigureItem getModifyGroupName() {
        return modifyGroupName;
    }

    public void setModifyGroupName(ModifyGroupNameConfig modifyGroupName) {
        this.modifyGroupName = modifyGroupName;
    }

    public ConfigureItem getOwnerQuitGroup() {
        return ownerQuitGroup;
    }

    public void setOwnerQuitGroup(ConfigureItem ownerQuitGroup) {
        this.ownerQuitGroup = ownerQuitGroup;
    }

    /**
     * Its constructor turns visibility on; the other flags stay false.
     */
    public static class AddDelMemberConfig extends ConfigureItem {
        public AddDelMemberConfig() {
            setVisibility(true);
        }
    }

    /**
     * Its constructor turns the dialog flag on; visibility and enabled stay false.
     */
    public static class QuitGroupConfig extends ConfigureItem {
        public QuitGroupConfig(){
            setDialog(true);
        }
    }

    /**
     * Its constructor turns enabled on; visibility and dialog stay false.
     */
    public static class ModifyGroupNameConfig extends ConfigureItem {
        public ModifyGroupNameConfig(){
            setEnabled(true);
        }
    }

    public static class ConfigureItem implements Parcelable {
        /**
         * Always rebuilds a plain ConfigureItem, so a subclass instance read back from a parcel
         * loses its subtype. Its flag values are read from the parcel and survive.
         */
        public static final Creator<ConfigureItem> CREATOR = new Creator<ConfigureItem>() {
            @Override
            public ConfigureItem createFromParcel(Parcel in) {
                return new ConfigureItem(in);
            }

            @Override
            public ConfigureItem[] newArray(int size) {
                return new ConfigureItem[size];
            }
        };

        //可见性，这个用于控制界面上控件的可见性，默认是false,对于增删群成员的配置，默认是true；隐藏界面的话，不能操控
        private boolean visibility;
        //可用性，这个用于控制界面上控件的可触控性, 默认是false,对于群名修改的这个配置，默认是true
        private boolean enabled;
        //表示控制触发事件需要二次确认，需要搭配界面的事件触发的回调中的开关判断是否走群发系统消息，默认是false
        //对于退群的这个配置，默认是true
        private boolean dialog;
        //单选按钮（只有在有单选按钮的情况下才会回调开关判断），用于需要发群系统消息到群成员的开关，默认是false
        private boolean singleButton;
        //提示信息,如果有设置，需要提示的话，需要设置这个内容
        private String hint;

        public ConfigureItem(){

        }

        /**
         * Reads four flag bytes (visibility, enabled, dialog, singleButton) and then the hint,
         * matching writeToParcel's order.
         */
        protected ConfigureItem(Parcel in) {
            visibility = in.readByte() != 0;
            enabled = in.readByte() != 0;
            dialog = in.readByte() != 0;
            singleButton = in.readByte() != 0;
            hint = in.readString();
        }

        public boolean isVisibility() {
            return visibility;
        }

        public void setVisibility(boolean visibility) {
            this.visibility = visibility;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isDialog() {
            return dialog;
        }

        public void setDialog(boolean dialog) {
            this.dialog = dialog;
        }

        public boolean isSingleButton() {
            return singleButton;
        }

        public void setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each flag goes out as one byte, 1 for true and 0 for false, ahead of the hint
            // string.
            dest.writeByte((byte) (visibility ? 1 : 0));
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (dialog ? 1 : 0));
            dest.writeByte((byte) (singleButton ? 1 : 0));
            dest.writeString(hint);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
