package com.aldemex.weexframe.business.message.view.inter;

/**
 * 群组管理
 */

public interface GroupManageView {

}
