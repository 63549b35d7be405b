/*
 * Empty FileProvider subclass; all behavior comes from the androidx base class.
 */
package com.aldemex.plugin.update.provider;

import androidx.core.content.FileProvider;

public class MccUpdateProvider extends FileProvider {
}
