/*
 * Callback for a version-check outcome: server update info, or ignore.
 */
package com.aldemex.plugin.update.impl;

import com.aldemex.plugin.update.module.MccUpdateServerInfo;

public interface IUpdatePrompter {

    void update(MccUpdateServerInfo updateServerInfo);

    void ignore();
}
