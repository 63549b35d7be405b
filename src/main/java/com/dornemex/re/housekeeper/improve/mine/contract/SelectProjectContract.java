/*
 * The presenter's getProjectInfo delivers a list of ProjectBean trees to setProjectData, and
 * switchProject takes the chosen project id, with its result coming back as a SwitchProjectEntity
 * in afterSwitchProject.
 */
package com.dornemex.re.housekeeper.improve.mine.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.mine.bean.ProjectBean;
import com.dornemex.re.housekeeper.model.SwitchProjectEntity;

import java.util.List;

/**
 * Contract for selecting and switching the current project.
 */
public interface SelectProjectContract {
    interface View extends IView {
        void setProjectData(List<ProjectBean> data);

        void afterSwitchProject(SwitchProjectEntity entity);
    }

    interface Presenter extends IPresenter {
        void getProjectInfo();
        void switchProject(String selectProjectId);
    }
}
