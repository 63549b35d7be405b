/*
 * Receives a page's result, separately for ordinary and top-refresh loads.
 */
package com.dornemex.re.housekeeper.ui.page;

public interface AbstractDataResponseHandler<T> {
	void resultAvailable(int pageNo, T result);
	void resultTopAvailable(int pageNo, T result);
}
