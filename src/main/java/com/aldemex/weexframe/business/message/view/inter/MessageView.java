/*
 * A callback that reports a send status to a view as one of three states.
 */
package com.aldemex.weexframe.business.message.view.inter;

public interface MessageView {

    void onStatusChange(Status sending);

    enum Status{
        NORMAL(),
        SENDING(),
        ERROR();
    }
}
