package com.dornemex.re.housekeeper.improve.event;

/**
 * EventBus事件：设备巡检/维保任务上传成功
 */
public class DeviceTaskUploadEvent {
}
