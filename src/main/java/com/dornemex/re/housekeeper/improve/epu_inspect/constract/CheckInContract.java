/*
 * Declares the inspection check-in contract: the presenter adds a new inspection record or updates
 * an existing one, and the view is told of success or failure with that record entity.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.constract;

import com.dornemex.lib.vp.IPresenter;
import com.dornemex.lib.vp.IView;
import com.dornemex.re.housekeeper.model.InspectProjectEntity;

/**
 * 巡查提交
 */
public interface CheckInContract {
	interface View extends IView {
		void onCheckInSuc(InspectProjectEntity inspectProjectEntity);

		void onCheckInFailed(InspectProjectEntity inspectProjectEntity);
	}

	interface Presenter extends IPresenter {
		/**
		 * 用户添加一条巡查记录
		 *
		 * @param inspectProjectEntity
		 */
		void addCheckInRecord(InspectProjectEntity inspectProjectEntity);

		void updateCheckInRecord(InspectProjectEntity inspectProjectEntity);
	}
}
