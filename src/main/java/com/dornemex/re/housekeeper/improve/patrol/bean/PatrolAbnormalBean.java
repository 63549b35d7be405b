/*
 * Describes one patrol abnormality type and shows its name as the row text in a picker list.
 */
package com.dornemex.re.housekeeper.improve.patrol.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class PatrolAbnormalBean implements IPickerViewData {

    public String id;
    public String projectId;
    public String projectID;
    public String ecId;
    public String ecID;
    public String name;
    public String describtion;
    public String createTime;

    /**
     * Returns name unchanged, null included.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
