/*
 * Animation states: idle, started or finished.
 */
package com.dornemex.re.housekeeper.improve.todo.bean;

public enum AnimStatus {
    /**
     * 无
     */
    IDLE,
    /**
     * 开始
     */
    START,
    /**
     * 结束
     */
    FINISH
}
