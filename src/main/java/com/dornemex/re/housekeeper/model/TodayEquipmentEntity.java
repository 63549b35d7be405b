/*
 * Holds the pieces of a "today's tasks" result without parsing anything itself. It has one today
 * slot and one vague-candidate slot for each kind of entry: inspection equipment, inspection
 * groups, delayed inspections and maintenance equipment. It also has four lists of equipment and
 * control points. The single-entry fields start null and stay so until some caller assigns them,
 * so readers must check them before use. The four ArrayList fields are created empty with the
 * object, so code can add to or iterate them right away without a null check.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

import com.dornemex.re.housekeeper.model.DelayInspectionEquipmentListEntity.DelayInspectionEquipmentEntity;
import com.dornemex.re.housekeeper.model.InspectionEquGroupListEntity.InspectionEquGroupEntity;
import com.dornemex.re.housekeeper.model.InspectionEquipmentListEntity.InspectionEquipmentEntity;
import com.dornemex.re.housekeeper.model.MaintenanceEquipmentListEntity.MaintenanceEquipmentEntity;

/**
 * 今日任务返回的
 */
public class TodayEquipmentEntity extends BaseEntity {

    private static final long serialVersionUID = -4018240798795554562L;

    /**
     * 今日巡检设备
     */
    public InspectionEquipmentEntity inspectionTodayEntity;

    /**
     * 模糊待选巡检设备
     */
    public InspectionEquipmentEntity inspectionVagueEntity;

    /**
     * 今日设备巡检组
     */
    public InspectionEquGroupEntity inspectionEquGroupTodayEntity;

    /**
     * 模糊待选设备巡检组
     */
    public InspectionEquGroupEntity inspectionEquGroupVagueEntity;

    /**
     * 今日延迟巡检设备
     */
    public DelayInspectionEquipmentEntity delayInspectionTodayEntity;

    /**
     * 模糊待选延迟巡检设备
     */
    public DelayInspectionEquipmentEntity delayInspectionVagueEntity;

    /**
     * 今日保养设备
     */
    public MaintenanceEquipmentEntity maintenanceTodayEntity;

    /**
     * 模糊待选保养设备
     */
    public MaintenanceEquipmentEntity maintenanceVagueEntity;

    /**
     * 巡检设备集合
     */
    public ArrayList<InspectionEquipmentEntity> inspectionEquipmentEntities = new ArrayList<InspectionEquipmentEntity>();

    /**
     * 保养设备集合
     */
    public ArrayList<MaintenanceEquipmentEntity> maintenanceEquipmentEntities = new ArrayList<MaintenanceEquipmentEntity>();

    /**
     * 巡检控制点集合
     */
    public ArrayList<InspectionProjectEntity> inspectionTasks = new ArrayList<InspectionProjectEntity>();

    /**
     * 保养控制点集合
     */
    public ArrayList<MaintenanceProjectEntity> mainTasks = new ArrayList<MaintenanceProjectEntity>();

}
