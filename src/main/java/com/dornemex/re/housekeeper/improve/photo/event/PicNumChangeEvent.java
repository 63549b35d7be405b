/*
 * Holds one picture count, set only by the constructor and read back through getNum.
 */
package com.dornemex.re.housekeeper.improve.photo.event;

/**
 * EventBus事件：已选图片数量变化
 */
public class PicNumChangeEvent {

    private int num;

    public PicNumChangeEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
