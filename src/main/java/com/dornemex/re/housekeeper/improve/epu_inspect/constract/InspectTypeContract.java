/*
 * Declares the inspection type contract: the presenter loads the type list, and the view receives
 * each loaded list through setTypeListData.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.constract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.model.InspectEquipmentTypeEntity;

import java.util.List;

public interface InspectTypeContract {
	interface View extends IView{

		void setTypeListData(List<InspectEquipmentTypeEntity> list);
	}

	interface Presenter extends IPresenter{
		/**
		 * 请求巡查类型列表的数据，先请求本地，再请求网络
		 */
		void getInspectTypeList();
	}
}
