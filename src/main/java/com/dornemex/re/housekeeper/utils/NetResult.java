package com.dornemex.re.housekeeper.utils;

/**
 * 网络返回结果对象<br>
 */
public class NetResult<T> {
	// 标识
	public int status = -1;
	// 数据总条数
	public int totalSize = 0;
	// 数据
	public T data = null;
	// 描述
	public String msg = "";
}
