/*
 * Asks ActivityManager whether a service class or a named process is running. Each method fetches
 * the current list and scans it for an exact string match, returning true at the first hit and
 * false if none matches.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ServiceWorkUtil {

	/**  
     * 根据context来判断，service是否正在执行  
     * 参数  className为Service类名的全路径  
     */
	
	public static boolean isWorkedForClassName(Context context, String className) { 
        
        // Only the first 60 running services are returned, so a service past that limit is
        // reported as not running.
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
        //ActivityManager.getRunningServices表明返回一个运行中的服务列表，这个函数传递一个整型参数，该参数表明了你想要得到最大的服务数。  
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(60);  
          
        for (int i = 0; i < runningService.size(); i++) { 
            if (runningService.get(i).service.getClassName().toString().equals(className)) { 
                return true; 
            } 
        } 
        
        return false; 
    } 
	
	/**  
     * 根据ProcessName来判断，进程是否正在运行  
     * 参数  ProcessName为进程名  
     */
	public static boolean isWorkedForProcessName(Context context, String ProcessName) { 
		
		ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		
		ArrayList<ActivityManager.RunningAppProcessInfo> runningAppProcesses = 
				(ArrayList<ActivityManager.RunningAppProcessInfo>) myManager.getRunningAppProcesses(); 
		
		for(int i = 0; i < runningAppProcesses.size(); i++ ) { 
			// The whole process name must match exactly, including case.
			if(runningAppProcesses.get(i).processName.equals(ProcessName)) {
				return true ;
			} 
		} 
		
		return false; 
	}
	
	
	
	/**  
	* 用来判断服务是否运行.  
	* @param context  
	* @param className 判断的服务名字  
	* @return true 在运行 false 不在运行  
	*/
	public static boolean isServiceRunning(Context context, String className) {
	// A null context or ActivityManager gives false. className must be non-null because equals is
	// called on it, and up to 100 services are scanned here against 60 in isWorkedForClassName.
	if (context == null) {
	return false;
	}
	boolean isRunning = false;
	ActivityManager activityManager = (ActivityManager)
	context.getSystemService(Context.ACTIVITY_SERVICE);
	if(null == activityManager){
	return false;
	}
	List<ActivityManager.RunningServiceInfo>  serviceList
	= activityManager.getRunningServices(100);
	// An empty service list ends the check with false before the loop.
	if (!(serviceList.size()>0)) {
	return false;
	}
	for (int i = 0; i < serviceList.size(); i++) {
	if (className.equals(serviceList.get(i).service.getClassName()) == true) {
	isRunning = true;
	break;
	}
	}
	return isRunning;
	
	}
}
