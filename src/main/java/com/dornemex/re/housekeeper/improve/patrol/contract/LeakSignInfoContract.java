/*
 * Binds a leak-sign detail view to its presenter. The view supplies the record id and offers
 * display setters for the record's fields. Of these setters, the shown presenter fills only the
 * feedback photo list.
 */
package com.dornemex.re.housekeeper.improve.patrol.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;

import java.util.List;

/**
 * Description：泄漏标记详情
 */

public interface LeakSignInfoContract {

    public interface Presenter extends IPresenter {
        void loadSignPicture();
    }

    public interface View extends IView {
        void showPatrolWayName(String name);
        void showPatrolWayDate(String date);
        void showPatrolWayTime(String time);
        void showPatrolMember(String member);
        void showLeakPoint(String point);
        void showFeedBackPhoto(List<String> photoUrl);
        void showFeedBackTxt(String txt);
        String getId();
    }
}
