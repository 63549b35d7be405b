/*
 * Kinds of device to-do: inspection, maintenance, repair, patrol and repair assignment.
 */
package com.dornemex.re.housekeeper.improve.todo.bean;

public enum TodoType {
    DEVICES_INSPECTION,
    DEVICES_MAINTENANCE,
    DEVICES_REPAIR,
    DEVICES_PATROL,
    DEVICES_REPAIR_ASSIGN
}
