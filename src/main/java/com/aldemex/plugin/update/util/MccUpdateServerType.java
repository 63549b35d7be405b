package com.aldemex.plugin.update.util;

public enum MccUpdateServerType {
    /**
     * Server environment selection for the update plugin.
     */
    SERVER_TEST, //公版测试环境
    SERVER_PREP, //公版预发布环境
    SERVER_RELEASE, //公版线上环境
}
