/*
 * Carries one load's items, the item limit, and error text and code.
 */
package com.dornemex.re.housekeeper.ui.page;

import java.util.ArrayList;

public class AbstractDataResult<T> {
	public ArrayList<T> values;
	public int maxItems;

	public String error = "";//获取信息成功或错误
	public String errorCode = "";//错误码
}
