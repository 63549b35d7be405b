/*
 * Base class for presenters: it stores the view it drives, given at construction, in mView for
 * subclasses to call.
 */
package com.dornemex.lib.gui;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;

/**
 * des: p层基类，持有v层
 */
public abstract class BasePresenter<V extends IView> implements IPresenter {

    protected V mView;

    public BasePresenter(V view) {
        this.mView = view;
    }
}
