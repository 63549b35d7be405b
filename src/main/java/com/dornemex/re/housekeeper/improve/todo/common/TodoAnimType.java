package com.dornemex.re.housekeeper.improve.todo.common;

public enum TodoAnimType {
    // 上传
    UPLOAD,
    // 同步任务
    SYNC_TASK,
    // 结束
    FINISH
}
