package com.aldemex.plugin.update.util;

/**
 * Names four package environments; no fields or behavior beyond the constants.
 */
public enum MccPackageEnvType {

    PACKAGE_DEV,
    PACKAGE_TEST,
    PACKAGE_UAT,
    PACKAGE_RELEASE

}
