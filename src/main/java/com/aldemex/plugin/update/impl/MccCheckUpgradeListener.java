/*
 * Receives version-check results; the prompter's ignore path passes null.
 */
package com.aldemex.plugin.update.impl;

import com.aldemex.plugin.update.module.MccUpdateServerInfo;

public interface MccCheckUpgradeListener {
    void onCheckUpgrade(MccUpdateServerInfo upgradePackageInfo);
}
