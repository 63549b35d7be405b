/*
 * Declares the view and presenter pair for the meter reading list. The presenter loads rooms and
 * button status and sends single reading updates. The view receives the rooms and the button
 * status, and is called after a reading update or after charges are generated.
 */
package com.dornemex.re.housekeeper.improve.meter.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.improve.meter.bean.BtnStatusBean;
import com.dornemex.re.housekeeper.model.RoomEntity;

import java.util.List;

public interface MeterListContract {

    interface View extends IView {

        void setMeterListData(List<RoomEntity> entityList);

        void afterUpdateReading();

        void afterGenerate();

        void setBtnStatus(BtnStatusBean bean);
    }

    interface Presenter extends IPresenter {

        /**
         * MeterListPresenter sends the fourth argument as unitId.
         */
        void getMeterList(String typeAndReading, String setType, String buildingId,
                String text);

        void getBtnStatus();

        void updateMeterReading(RoomEntity entity);
    }

}
