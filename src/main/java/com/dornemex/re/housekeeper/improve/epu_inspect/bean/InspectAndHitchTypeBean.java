/*
 * Holds two lists side by side: equipment types with their equipment counts, and a flat list of
 * hitch types as ID and name pairs.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.bean;

import java.util.List;

public class InspectAndHitchTypeBean {

    public List<EquHitchTypeListBean> equHitchTypeList;
    public List<RowsBean> rows;

    public static class RowsBean {
        public int equNum;
        public String equTypeID;
        public String equTypeName;
    }

    public static class EquHitchTypeListBean {
        public String id;
        public String name;
    }
}
