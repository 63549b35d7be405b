/*
 * Event carrying a from value and the chosen picture paths; the list is kept as passed, and only
 * the list has a getter.
 */
package com.dornemex.re.housekeeper.improve.circle.event;

import java.util.List;

/**
 * EventBus事件：选图完成
 */
public class CompleteSelectPicEvent {

    /**
     * 选图的来源（ChosePicAct 的 from 参数）
     */
    private int from;

    private List<String> pics;

    public CompleteSelectPicEvent(int from, List<String> pics) {
        this.from = from;
        this.pics = pics;
    }


    public List<String> getPics() {
        return pics;
    }
}
