/*
 * Declares an empty presenter class marked deprecated, with no members.
 */
package com.aldemex.weexframe.business.message.presenter;

@Deprecated
public class GroupManagerPresenter {
}
