/*
 * Connects a patrol-feedback screen to its presenter. The presenter looks up a stored feedback
 * record by guid and fetches the list of abnormal types. Results come back through the view
 * setters, with the picture paths passed separately from the record.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.PatrolAbnormalBean;
import com.dornemex.re.housekeeper.model.PatrolFeedbackEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡更反馈
 */
public interface PatrolFeedbackContract {

    public  interface View extends IView{

        void setFeedbackData(PatrolFeedbackEntity feedbackEntity);
        void setPatrolAbnormalType(List<PatrolAbnormalBean> abnormalTypes);
        void setPicData(ArrayList<String> pathLists);

    }

    public interface Presenter extends IPresenter{

        void fetchTaskFeedback(String guid);
        void fetchPatrolAbnormal();

    }

}
