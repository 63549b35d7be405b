package com.dornemex.re.housekeeper.improve.todo.common;

public interface TodoConst {
    /* **********************************************
     * tips:表单动画类型
     * **********************************************/
    /**
     * 结束
     */
    String ANIM_TYPE_FINISH = "finish";
    /**
     * 上传
     */
    String ANIM_TYPE_UPLOAD = "anim_uploading";
    /**
     * 同步任务
     */
    String ANIM_TYPE_SYNC_TASK = "sync_task";

    /* **********************************************
     * tips:表单类型
     * **********************************************/
    /**
     * 表单类型，进度类
     */
    String ITEM_TYPE_PROGRESS = "2";

    /**
     * 默认值
     */
    int defValue = 1001;
}
