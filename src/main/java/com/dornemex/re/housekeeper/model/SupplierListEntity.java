/*
 * Carries a supplier list from the server together with the server time. Every field starts
 * non-null, and setSupplierList replaces the list reference instead of copying into it.
 */
package com.dornemex.re.housekeeper.model;

import java.util.ArrayList;

public class SupplierListEntity extends BaseEntity {
	private static final long serialVersionUID = 2043620996132459468L;

	public ResultEntity resultEntity = new ResultEntity();
	public String time = "";// 服务器时间

	public ArrayList<SupplierEntity> supplierList = new ArrayList<SupplierEntity>();

	public void setSupplierList(ArrayList<SupplierEntity> supplierList) {
		this.supplierList = supplierList;
	}
}
