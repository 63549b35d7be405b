/*
 * Plain holder for what the home page shows: pending, in-progress and grab totals as strings, a
 * service vector list, repair and status counts, the parsed count info, a to-do bean, and the
 * project's ID and name. It parses nothing itself, so other code fills every field.
 */
package com.dornemex.re.housekeeper.model;

import com.dornemex.re.housekeeper.improve.todo.bean.TodoTaskBean;
import com.dornemex.re.housekeeper.model.RepairCountEntity.DetailCountEntity;
import com.dornemex.re.housekeeper.model.ServiceVectorListEntity.ServiceVectorEntity;

import java.util.List;

public class HomePageDataEntity extends BaseEntity
{
    private static final long serialVersionUID = -2870720415765287953L;

    public ResultEntity resultEntity;

    /** 待处理 */
    public String pendingTotal = "";
    
    /** 处理中 */
    public String processingTotal = "";
    
    /** 待抢单 */
    public String grabTotal = "";
    
    /**
     * dataList starts null, not empty, so readers must check it before iterating.
     */
    public List<ServiceVectorEntity> dataList = null;
    
    public DetailCountEntity detailCount;
    
    public CountByStatusEntity countByStatusEntity;
    
    public HomePageCountInfoEntity countInfoEntity;
    
    public TodoTaskBean todoTaskBean;
    
    /** 项目ID */
    public String projectID = "";
    
    public String totalCount = "";
    /** 项目名称 */
    public String projectName = "";
    
    public String receivingStatus = "";
}
