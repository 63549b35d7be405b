/*
 * Contract for a screen with a project picker and a bottom bar. The presenter loads the project
 * list and the view shows it in a popup. The view also updates the bottom bar by position and
 * shows the project name.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.patrol.bean.ProjectBean;

import java.util.List;

public interface PatrolTaskContract {

    public interface View extends IView {
        void showProjectName();
        void changeBottomBarStatus(int postion);
        void showProjectListPop(List<ProjectBean> projectList);
    }

    public interface Presenter extends IPresenter {
        void loadProjectList();
    }
}
