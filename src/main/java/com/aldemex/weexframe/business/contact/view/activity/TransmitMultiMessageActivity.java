/*
 * Runs the parent's conversation picker for a list of messages. It swaps in a presenter that reads
 * a static list and redefines when there is something to send.
 */
package com.aldemex.weexframe.business.contact.view.activity;

import com.bellelia.base.mvp.BasePresenter;
import com.aldemex.weexframe.business.contact.mvp.TransmitMessageListPresenter;
import com.aldemex.weexframe.business.message.model.messages.Message;

import java.util.List;

/**
 * 一次转发多条消息（如从相册分享的多张图片），选择会话与单条转发相同
 */
public class TransmitMultiMessageActivity extends TransmitMessageActivity {

    private static List<Message> transmitMessageList;

    public static void setTransmitMessageList(List<Message> list) {
        transmitMessageList = list;
        // The list is stored here for hasMessageToSend and in the presenter for sending, so both
        // see the same list.
        TransmitMessageListPresenter.setTransmitMessageList(list);
    }

    @Override
    protected BasePresenter createPresent() {
        return new TransmitMessageListPresenter(this, this);
    }

    @Override
    protected boolean hasMessageToSend() {
        // A null or empty list makes the parent's onCreate finish at once.
        return transmitMessageList != null && !transmitMessageList.isEmpty();
    }
}
