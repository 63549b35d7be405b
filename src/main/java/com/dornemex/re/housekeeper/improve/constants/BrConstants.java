/*
 * Action strings for broadcasts about a task starting or finishing, a child task finishing and
 * shutting down every task, plus extra keys for the child task list and the task type.
 */
package com.dornemex.re.housekeeper.improve.constants;

public interface BrConstants {
    //子任务结束
    String ACTION_CHILD_TASK_FINISH = "action_child_task_finish";
    //结束全部任务
    String ACTION_SHUTDOWN_TASK_ALL = "action_shutdown_task_all";
    //任务开始
    String ACTION_TASK_START = "action_task_start";
    //任务结束
    String ACTION_TASK_FINISH = "action_task_finish";
    //子任务列表 KEY
    String KEY_CHILD_TASK_LIST = "key_child_task_list";
    //任务类型 KEY
    String KEY_TASK_TYPE = "key_task_type";
}
