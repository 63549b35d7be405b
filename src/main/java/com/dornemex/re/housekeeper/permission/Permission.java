/*
 * Immutable pair of a permission name and whether it was granted, emitted by RxPermissions;
 * toString prints both values.
 */
package com.dornemex.re.housekeeper.permission;

/**
 * 权限申请结果：name 为权限名（合并申请时以逗号分隔），granted 为是否已授予
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
