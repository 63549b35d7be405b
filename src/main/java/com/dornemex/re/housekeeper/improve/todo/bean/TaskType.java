/*
 * Inspection and maintenance uploads and downloads, plus patrol uploads.
 */
package com.dornemex.re.housekeeper.improve.todo.bean;

public enum TaskType {
    INSPECTION_UPLOAD,
    INSPECTION_DOWNLOAD,
    MAINTENANCE_UPLOAD,
    MAINTENANCE_DOWNLOAD,
    PATROL_UPLOAD
}
