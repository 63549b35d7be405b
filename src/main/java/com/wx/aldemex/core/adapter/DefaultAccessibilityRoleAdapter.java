/*
 * Maps an accessibility role key to the text spoken for it, returning the key unchanged.
 */
package com.wx.aldemex.core.adapter;

import org.apache.weex.adapter.IWXAccessibilityRoleAdapter;

/**
 * 无障碍角色: 原样读出页面给出的角色名
 */
public class DefaultAccessibilityRoleAdapter implements IWXAccessibilityRoleAdapter {

    @Override
    public String getRole(String key) {
        return key;
    }
}
