/*
 * Exposes an inspection type list field through a getter; the constructor keeps nothing from the
 * given view.
 */
package com.dornemex.re.housekeeper.improve.epu_inspect.model;

import com.dornemex.lib.vp.IView;

public class InspectTypeModel {
	private Object mInspectTypeList;

	public InspectTypeModel(IView view) {
	}

	public Object getInspectTypeList(){
		return mInspectTypeList;
	}



}
