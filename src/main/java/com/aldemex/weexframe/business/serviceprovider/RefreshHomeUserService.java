package com.aldemex.weexframe.business.serviceprovider;

/**
 * 用户添加或移除了服务, 首页刷新"我的服务"
 */
public class RefreshHomeUserService {
}
