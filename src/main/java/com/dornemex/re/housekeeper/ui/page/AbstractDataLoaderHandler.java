/*
 * Declares the contract for a paged loader that delivers items to a DataLoadedCallback: getValues
 * hands over current data, getNext loads the following batch, and the callback receives loading,
 * reloading, clearing and top-refresh updates.
 */
package com.dornemex.re.housekeeper.ui.page;

import android.view.View;

import java.util.ArrayList;

public interface AbstractDataLoaderHandler<T> {
	int FIRST_PAGENO = 1;
	
	/**
	 * 返回数据的状态
	 */
	int REQUEST_FIRST_SUCCESS = 1;
	/**
	 * Status codes count up from 1: first success 1, success 2, first failure 3, failure 4.
	 */
	int REQUEST_SUCCESS = REQUEST_FIRST_SUCCESS + 1;
	int REQUEST_FIRST_FAILED = REQUEST_SUCCESS + 1;
	int REQUEST_FAILED = REQUEST_FIRST_FAILED + 1;
	
	/** 获得当前是否有数据正在加载 */
	boolean isLoading();
	
	/** 每次载入的最大数 */
	int getMaxItems();
	
	/**
	 * 返回当前的值
	 */
	void getValues(DataLoadedCallback<T> callback);
	
	/**
	 * 加载下一批数据
	 */
    void getNext(final DataLoadedCallback<T> callback);
    
    public interface DataLoadedCallback<T> {
    	/** 提供数据 */
    	void dataLoaded(final ArrayList<T> values);
    	/** 数据正在载入 */
    	void showLoading(final boolean loading);
    	/** 清空数据 */
    	void clear();
    	/** 刷新最新数据 */
    	void refreshTop(final ArrayList<T> tempValues);
    	/** 正在重新加载数据 */
    	void showReloading(final boolean reloading);
    	/** 获取默认显示控件 */
    	View getReloadingView();
    }
    
}
