/*
 * Declares the view and presenter pair for the unit screen: the presenter fetches units for a
 * meter type and building, and the view receives them through setUnitData.
 */
package com.dornemex.re.housekeeper.improve.meter.contract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.model.UnitEntity;

import java.util.List;

public interface RoomMeterContract {

    interface View extends IView {

        void setUnitData(List<UnitEntity> unitEntityList);
    }

    interface Presenter extends IPresenter {

        void fetchUnitList(String meterType,String buildingId);

        void fetchCostStatus();
    }

}
