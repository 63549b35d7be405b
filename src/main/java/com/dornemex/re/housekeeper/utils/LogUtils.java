package com.dornemex.re.housekeeper.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dornemex.re.housekeeper.BuildConfig;

/**
 * 日志工具类,仅在DEBUG包中输出日志。<br>
 */
public class LogUtils
{
	public static final String TAG = "AppLog";

	/**
	 * 控制Logcat是否打印log日志<br>
	 */
	private final static boolean LOG_ENABLE = BuildConfig.DEBUG;

	/**
	 * 打印DEBUG级别的消息<br>
	 * 
	 * @param msg 消息
	 */
	public static void d(Object msg)
	{
		// LOG_ENABLE is a compile-time constant from BuildConfig, so in release builds every
		// branch below is skipped and nothing reaches Logcat.
		if (LOG_ENABLE)
		{
			// Accepts any object and logs its toString(); a null message is logged as the text
			// "null" rather than passed on to Log.
			Log.d(TAG, handleEmptyMsg(msg));
		}
	}

	/**
	 * 打印DEBUG级别的消息<br>
	 * 
	 * @param msg 消息
	 * @param tr 异常信息
	 */
	public static void d(String msg, Throwable tr)
	{
		if (LOG_ENABLE)
		{
			msg = handleEmptyMsg(msg);

			// Log.d is called without the throwable when none is given, so a null tr only leaves
			// out the stack trace.
			if (tr == null)
			{
				Log.d(TAG, msg);
			}
			else
			{
				Log.d(TAG, msg, tr);
			}
			
		}
	}

	
	/**
	 * 打印ERROR级别的消息<br>
	 * 
	 * @param tr 异常信息
	 */
	public static void e(Throwable tr)
	{
		// A null throwable is silently ignored here instead of being logged.
		if (LOG_ENABLE && tr != null)
		{
			// The message comes from tr.getMessage(), which may itself be null for exceptions
			// created without one.
			Log.e(TAG, tr.getMessage(), tr);
		}
		
	}
	
	/**
	 * 打印ERROR级别的消息<br>
	 * 
	 * @param pre 前缀
	 * @param msg 消息
	 */
	public static void e(String pre, String msg)
	{
		if (LOG_ENABLE)
		{
			pre = handleEmptyMsg(pre);
			msg = handleEmptyMsg(msg);

			// The prefix and message are joined with no separator, so callers must add their own
			// spacing.
			Log.e(TAG, pre + msg);
		}
	}
	
	/**
	 * 打印ERROR级别的消息<br>
	 * 
	 * @param msg 消息
	 * @param tr 异常信息
	 */
	public static void e(String msg, Throwable tr)
	{
		if (LOG_ENABLE)
		{
			msg = handleEmptyMsg(msg);

			if (tr == null)
			{
				Log.e(TAG, msg);
			}
			else
			{
				Log.e(TAG, msg, tr);
			}
			
		}
	}
	
	/**
	 * 打印ERROR级别的消息<br>
	 * 
	 * @param msg 消息
	 */
	public static void e(String msg)
	{
		if (LOG_ENABLE)
		{
			msg = handleEmptyMsg(msg);

			Log.e(TAG, msg);
		}
	}

	
	// 处理消息对象为空时
	private static String handleEmptyMsg(Object msg)
	{
		// Null becomes the literal "null", an empty toString() becomes "", and anything else is
		// returned unchanged.
		if (msg == null)
		{
			return "null";
		}
		else if (TextUtils.isEmpty(msg.toString()))
		{
			return "";
		}
		else
		{
			return msg.toString();
		}
	}

}
