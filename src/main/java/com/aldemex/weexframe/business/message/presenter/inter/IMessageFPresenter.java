/*
 * Declares a presenter interface that has no members, so implementing it adds no methods.
 */
package com.aldemex.weexframe.business.message.presenter.inter;

public interface IMessageFPresenter {
}
