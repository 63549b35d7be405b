/*
 * Maps an image file name's extension to a MIME type or to a short extension, case-insensitively,
 * treating jpg and jpeg alike and falling back to JPEG for any other extension.
 */
package com.dornemex.re.housekeeper.utils;

public class MimeTypeUtil {
	
	/** 
	* 根据图片文件名获取MimeType 
	* @param fileName 文件名
	* @return MimeType,未知后缀按image/jpeg处理
	*/ 
	public static String getMimeTypeByFileName(String fileName){
		String mime = "";
		// With no dot in the name, lastIndexOf returns -1, so the whole lowercased name becomes
		// the suffix and falls to the default. For example, "IMG.PNG" gives png.
		String suffix = fileName.substring(fileName.lastIndexOf(".")+1,fileName.length()).toLowerCase();
	    if(suffix.equals("jpg") || suffix.equals("jpeg"))
	    	mime = "image/jpeg";
	    else if(suffix.equals("png"))
	    	mime = "image/png";
	    else if(suffix.equals("gif"))
	    	mime = "image/gif";
	    else
	    	mime = "image/jpeg";
	    
	   return mime; 
	}
	
	/** 
	* 根据图片名获取图片后缀名
	* @param fileName 文件名
	* @return 后缀名,未知后缀按jpg处理
	*/ 
	public static String getBase64TypeByFileName(String fileName){
		String suffix = fileName.substring(fileName.lastIndexOf(".")+1,fileName.length()).toLowerCase();
	    if(suffix.equals("jpg") || suffix.equals("jpeg"))
	    	suffix = "jpg";
	    else if(suffix.equals("png"))
	    	suffix = "png";
	    else if(suffix.equals("gif"))
	    	suffix = "gif";
	    else
	    	suffix = "jpg";
	   return suffix; 
	}

	
}
