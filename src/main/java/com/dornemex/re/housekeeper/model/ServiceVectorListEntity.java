/*
 * Groups menu entries into titled sections for display. Each factory creates a new entity with an
 * empty dataList and appends the sections ServiceVectorUtil builds from one source list per title.
 * parse uses a single group from menuList; parseV2 reads the five lists that
 * ServiceMenuListEntity.parseV3 fills; parseMenuData reads the matching fields of a WorkMenuBean.
 * Sections appear in dataList in the order the calls are made.
 */
package com.dornemex.re.housekeeper.model;

import android.content.Context;

import com.dornemex.re.housekeeper.R;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.improve.work.bean.WorkMenuBean;
import com.dornemex.re.housekeeper.utils.ServiceVectorUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceVectorListEntity extends BaseEntity {
    private static final long serialVersionUID = 6077974097020865035L;

    public ResultEntity resultEntity;
    public List<ServiceVectorEntity> dataList = null;

    /**
     * One titled section: its heading and the menu entries shown under it.
     */
    public static class ServiceVectorEntity extends BaseEntity {
        private static final long serialVersionUID = -6700355071386484789L;

        public String title = "";
        public List<ServiceMenuListEntity.MenuEntity> dataList = null;
        public boolean bUpdate = true;// 是否需要更新图标，默认true
    }

    public static ServiceVectorListEntity parse(Context context, ServiceMenuListEntity menuItem) {
        ServiceVectorListEntity item = new ServiceVectorListEntity();

        item.dataList = new ArrayList<ServiceVectorEntity>();
        // The title is passed as the literal "sHotTitle" rather than a string resource.
        item.dataList.addAll(ServiceVectorUtil.getVectorList("sHotTitle", menuItem.menuList));

        return item;
    }

    public static ServiceVectorListEntity parseV2(Context context, ServiceMenuListEntity menuItem) {
        ServiceVectorListEntity item = new ServiceVectorListEntity();

        item.dataList = new ArrayList<ServiceVectorEntity>();

        // Sections are added in a fixed order: engineer, service, security, business, report. A
        // list with no entries adds nothing. Calling size() needs every list non-null, which
        // ServiceMenuListEntity.parseV3 ensures only when the response had data.
        if (menuItem.engineerList.size() > 0) {
            // Titles come from string resources, so they follow the device locale.
            String engineerTitle = context.getString(R.string.engineer_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListV2(engineerTitle, menuItem.engineerList));
        }
        if (menuItem.serviceList.size() > 0) {
            String serviceTitle = context.getString(R.string.service_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListV2(serviceTitle, menuItem.serviceList));
        }
        if (menuItem.securityList.size() > 0) {
            String securityTitle = context.getString(R.string.security_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListV2(securityTitle, menuItem.securityList));
        }
        if (menuItem.businessList.size() > 0) {
            String businessTitle = context.getString(R.string.business_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListV2(businessTitle, menuItem.businessList));
        }
        if (menuItem.reportList.size() > 0) {
            String reportTitle = context.getString(R.string.report_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListV2(reportTitle, menuItem.reportList));
        }
        return item;
    }
    public static ServiceVectorListEntity parseMenuData(Context context, WorkMenuBean menuItem){
        ServiceVectorListEntity item = new ServiceVectorListEntity();

        item.dataList = new ArrayList<ServiceVectorEntity>();

        // Same order and titles as parseV2. Here the source is a WorkMenuBean, emptiness is
        // checked through ListUtils.isEmpty, and sections are built by getVectorListCompat.
        if ( !ListUtils.isEmpty(menuItem.engineer)) {
            String engineerTitle = context.getString(R.string.engineer_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListCompat(engineerTitle, menuItem.engineer));
        }
        if ( !ListUtils.isEmpty(menuItem.service)) {
            String serviceTitle = context.getString(R.string.service_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListCompat(serviceTitle, menuItem.service));
        }
        if ( !ListUtils.isEmpty(menuItem.security)) {
            String securityTitle = context.getString(R.string.security_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListCompat(securityTitle, menuItem.security));
        }
        if ( !ListUtils.isEmpty(menuItem.business)) {
            String businessTitle = context.getString(R.string.business_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListCompat(businessTitle, menuItem.business));
        }
        if ( !ListUtils.isEmpty(menuItem.reportcenter)) {
            String reportTitle = context.getString(R.string.report_service_title);
            item.dataList.addAll(ServiceVectorUtil.getVectorListCompat(reportTitle, menuItem.reportcenter));
        }

        return item;
    }
}
