/*
 * House-inspection order stored by ORMLite, with the room, customer, meter readings and handover
 * status all kept as strings defaulting to "". The database key is _id, separate from the
 * server-side id. Each setter only assigns its field, and several stored fields such as imgUrl,
 * keyNumber and deliveryStatus have no setter and are set directly.
 */
package com.dornemex.re.housekeeper.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * @自定义Entity功能描述： 验房单信息
 */
public class PossessionOrderEntity extends BaseEntity {

    private static final long serialVersionUID = -7093801797503668095L;

    /**
     * ORMLite primary key; it is separate from id, and nothing in this class fills it.
     */
    @DatabaseField(id = true)
    public String _id = "";

    /**
     * Server-side identifier; setId changes only this field, not the database key _id.
     */
    @DatabaseField
    public String id = "";//ID
    @DatabaseField
    public String checkBatchID = "";//批次ID
    @DatabaseField
    public String roomID = "";//房间ID
    @DatabaseField
    public String projectName = "";//项目名称
    @DatabaseField
    public String buildingName = "";//楼栋名称
    @DatabaseField
    public String buildUnitName = "";//单元名称
    @DatabaseField
    public String roomName = "";//房间名称
    @DatabaseField
    public String customerID = "";//客户ID
    @DatabaseField
    public String customerName = "";//客户姓名
    @DatabaseField
    public String customerPhone = "";//客户电话
    /**
     * Meter readings are stored as text, so "" means no reading rather than zero.
     */
    @DatabaseField
    public String waterDegree = "";//水表度数
    @DatabaseField
    public String electricDegree = "";//电表度数
    @DatabaseField
    public String gasDegree = "";//燃气表
    @DatabaseField
    public String employeeID = "";//验房员ID
    @DatabaseField
    public String employeeName = "";//验房员姓名
    @DatabaseField
    public String orderDate = "";//验房日期
    @DatabaseField
    public String description = "";//描述
    @DatabaseField
    public String ecId = "";//后台用的
    @DatabaseField
    public String userId = "";//后台用的
    @DatabaseField
    public String projectId = "";//后台用的
    /**
     * Stored as the text "1" or "2", not as a number.
     */
    @DatabaseField
    public String type = "";//类型---简单验房传2，完整验房传1

    @DatabaseField
    public String checkBuildingId = "";

    @DatabaseField
    public String buildingId = "";

    @DatabaseField
    public String imgUrl = "";//图片

    /**
     * A single string field, so more than one path must be joined into one value by whoever sets
     * it.
     */
    @DatabaseField
    public String imgPathList = "";//图片路径

    @DatabaseField
    public String keyNumber = "";//钥匙数量

    @DatabaseField
    public String waterNumber = "";//水号

    @DatabaseField
    public String electricNumber = "";//电号

    @DatabaseField
    public String gasNumber = "";//燃气号

    /**
     * Kept as the text "0" or "1"; the empty default matches neither value.
     */
    @DatabaseField
    public String deliveryStatus = "";//是否已经交房:0：未交房；1：已交房

    /**
     * Each setter assigns its value as given, with no check for null or empty.
     */
    public void setCheckBatchID(String checkBatchID) {
        this.checkBatchID = checkBatchID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public void setBuildUnitName(String buildUnitName) {
        this.buildUnitName = buildUnitName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setWaterDegree(String waterDegree) {
        this.waterDegree = waterDegree;
    }

    public void setElectricDegree(String electricDegree) {
        this.electricDegree = electricDegree;
    }

    public void setGasDegree(String gasDegree) {
        this.gasDegree = gasDegree;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEcId(String ecId) {
        this.ecId = ecId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
