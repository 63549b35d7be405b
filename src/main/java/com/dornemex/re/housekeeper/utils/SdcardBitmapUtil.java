/*
 * Shrinks large photos on disk into smaller JPEG copies, converts comma-separated path or URL
 * strings to and from ImageItem lists, and writes bitmaps to a file named from the current time.
 * The two compress methods first read only the image bounds. They pick a sample size from those
 * bounds, decode again at that size, and write a new timestamped JPEG whose path they return. They
 * return the input path unchanged when no shrinking is needed or when an exception occurs. The
 * list helpers split on commas and drop empty entries, and getItemList prefers local paths over
 * URLs by checking the first entry of each string.
 */
package com.dornemex.re.housekeeper.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dornemex.lib.utils.FileUtils;
import com.dornemex.re.housekeeper.improve.utils.FilePathUtils;
import com.dornemex.re.housekeeper.improve.utils.ListUtils;
import com.dornemex.re.housekeeper.model.CheckImgUrlEntity;
import com.dornemex.re.housekeeper.model.ImageItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Sd卡 Bitmap操作
 *
 */
public class SdcardBitmapUtil {
	/**
	 * Longest-side threshold in pixels, used by getCompassPhotoPathNew both to decide whether to
	 * shrink and as the divisor for the sample size.
	 */
	private static int MAX_LENGTH = 800 ;
	
	//限制相片最大长度或宽度
	public static String getCompassPhotoPathNew(String path){
		// Keeps the source file, so the result is either the input path or a new cache JPEG beside
		// it.
		return getCompassPhotoPathNew(path,false);
	}
	
	public static String getCompassPhotoPathNew(String path,boolean isNeedRemoveSourceFile){
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		opt.inJustDecodeBounds = true;  // 这里设置为true，可以排除bitmap实体占用内存     
		
		try {			
			// This first pass only fills outWidth and outHeight; it decodes no pixels, and its
			// result is replaced before anything is written.
			Bitmap ceBitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, opt); 
			// A side of 800 or more triggers resampling; smaller images go straight back as the
			// input path.
			if(opt.outHeight >= MAX_LENGTH || opt.outWidth >= MAX_LENGTH){
				int l = opt.outHeight > opt.outWidth ? opt.outHeight : opt.outWidth ;
				BitmapFactory.Options options = new BitmapFactory.Options(); 
				// Integer division of the longer side by 800. For example, 3000x2000 gives l=3000
				// and te=3. A 1500x1000 image gives te=1 and is returned unchanged, so images
				// under 1600 on their longer side are never rewritten.
				int te = l/MAX_LENGTH ;
				if(te == 1 ){
					return path ;
				}
				options.inSampleSize = te ;
				options.inJustDecodeBounds = false;
				// The second pass opens a fresh stream because the first one has already been
				// read, and this time it decodes real pixels at the reduced size.
				ceBitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, options);
			}else{ 
				return path;
			}
			//保存
			File outputImage = new File(FilePathUtils.getCacheDir("img"));
			if (!outputImage.exists()) {
				outputImage.mkdirs();
			}
			// The file is named after the current milliseconds, so two calls in the same
			// millisecond target the same file.
			String photoFileString = FilePathUtils.getCacheDir("img")+ File.separatorChar
					+ System.currentTimeMillis()+".jpg";
			
			File mFile = new File(photoFileString);
	            
	        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(mFile));
	        // JPEG quality is 80. The bitmap is recycled straight after, so it must not be touched
	        // past this point.
	        ceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);	
	        ceBitmap.recycle();
		    try {
		    	os.flush();
		    	os.close();
		    }catch (IOException e) {
		    	e.printStackTrace();
		    	// If flushing or closing fails, the new file may be incomplete, so the caller gets
		    	// the source path back and the source is not deleted.
		    	return path ;
		    }
		    
			// The source is removed only after the copy has been written and closed without error.
			if(isNeedRemoveSourceFile){
				FileUtils.deleteFile(path);
			}

	        path = photoFileString ;
			
		}catch (Exception e) {
			// Any decode, IO or null-bitmap failure ends here and yields the original path.
			e.printStackTrace();
			return path ;
		} 
		
		return path	;
	}
	
	
	//限制相片最大长度或宽度
	public static String getCompassPhotoPath(String path){
		// Unlike getCompassPhotoPathNew, this writes to a fixed cache folder under
		// ConstantUtil.DEFAULT_ROOT_PATH, never deletes the source, and derives the sample size
		// from outWidth divided by 1280.
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		opt.inJustDecodeBounds = true;  // 这里设置为true，可以排除bitmap实体占用内存     
		
		try {			
			Bitmap ceBitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, opt); 
			int te = 1;
			// te stays 1 unless the longer side exceeds 800. In both branches it then becomes
			// outWidth/1280, truncated. For example, a width of 3000 gives 2.34, so te=2, while a
			// width of 1280 gives 1.0, which keeps te at 1.
			if(opt.outHeight > opt.outWidth){
				if(opt.outHeight > 800){
					float tempTe = opt.outWidth/1280.0f;
					if(!(tempTe <=1)){
						te = (int) tempTe;
					} else {
						te =1;
					}
				}
			}
			else{
				if(opt.outWidth > 800){
					float tempTe = opt.outWidth/1280.0f;
					if(!(tempTe <=1)){
						te = (int) tempTe;
					} else {
						te =1;
					}
				}
			}
			
			// A te of 1 means no shrinking, so nothing is written and the input path is returned.
			if(te == 1){
				return path;
			}
			// Odd sample sizes drop to the even number below. For example, a width of 4000 gives
			// 3.125, so te=3 and then 2. Since te is at least 2 here, it never reaches 0.
			if(te%2 != 0){
				te -= 1;
			}

			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inSampleSize = te ;
			options.inJustDecodeBounds = false;
			ceBitmap = BitmapFactory.decodeStream(new FileInputStream(new File(path)), null, options);
			//保存
			File outputImage = new File(ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/cache/temp.jpg");
			// mkdirs creates every missing folder along this path, so the cache folder exists
			// before the output file is opened.
			if (!outputImage.exists()) {
				outputImage.mkdirs();
			}
			String photoFileString = ConstantUtil.DEFAULT_ROOT_PATH + "/com/dornemex/housekeeper/cache/"
					+ System.currentTimeMillis()+".jpg";
			
			File mFile = new File(photoFileString);
	            
	        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(mFile));
	        ceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);	
	        ceBitmap.recycle();
		    try {
		    	os.flush();
		    	os.close();
		    }catch (IOException e) {
		    	e.printStackTrace();
		    	// On a failed flush or close, the source path is returned instead of the new file.
		    	return path ;
		    }
		    path = photoFileString ;
			
		}catch (Exception e) {
			e.printStackTrace();
			return path ;
		} 
		
		return path	;
	}
	
	//缩放Bitmap  
    
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {          
        // This is an instance method, unlike the rest of the class, so callers need an object of
        // this class.
        int oldWidth = bitmap.getWidth(); 
        int oldHeight = bitmap.getHeight(); 
          
        Matrix matrix = new Matrix();  
          
        float scaleWidth = width/(float)oldWidth ; 
        float scaleHeight = height/(float)oldHeight ; 
        
        // Both axes use the smaller of the two factors, so the result fits inside width x height
        // without distortion. For example, 400x200 into 100x100 gives 0.25 and 0.5; both become
        // 0.25, and the result is 100x50.
        if (scaleHeight > scaleWidth) {  
              
        	scaleHeight = scaleWidth ;  
        }else {  
              
        	scaleWidth = scaleHeight ;  
        }  
        matrix.postScale(scaleWidth, scaleHeight);          
        return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight,matrix, true);  
          
    }  
            
    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. It assumes the
     * query returns a non-null cursor with at least one row; the cursor comes from managedQuery,
     * so its lifetime is tied to the activity.
     */
    public static String getPath(Uri uri, Activity activity) {  
        String[] projection = { MediaStore.Images.Media.DATA };  
        Cursor cursor = activity. managedQuery(uri, projection,  
                null, null, null);  
        int column_index = cursor  
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
        cursor.moveToFirst(); 
        return cursor.getString(column_index);  
    }  
	
	@Deprecated
    public static ArrayList<ImageItem> getImageUrlItemList(String imageUrls) {
        ArrayList<ImageItem> imageUrlList = new ArrayList<ImageItem>() ;
        if(imageUrls == null){
        	return imageUrlList ;
        }
        
        // Each non-empty comma-separated entry becomes one ImageItem with imgUrl set. For example,
        // "a,,b" gives two items. ",a" gives none, because an empty first entry ends the method,
        // and "" splits into one empty entry and also gives none.
        String[] imageUrlRecordsStrings = imageUrls.split(",") ;
        if (imageUrlRecordsStrings == null || imageUrlRecordsStrings.length <= 0) {
        	return imageUrlList ;
        }
        if(imageUrlRecordsStrings[0].equals("")){
        	return imageUrlList ;
        }
        for (String imageUrl : imageUrlRecordsStrings) {
			if (imageUrl.equals("")) {
				continue;
			}
			ImageItem imgaeItem = new ImageItem();
			imgaeItem.imgUrl = imageUrl ;
			imageUrlList.add(imgaeItem) ;
		}
        return imageUrlList ;
			
    }

	public static ArrayList<ImageItem> getImagePathItemList(String imagePaths) {
		ArrayList<ImageItem> imagePathList = new ArrayList<ImageItem>() ;
		
		if(imagePaths == null){
			return imagePathList ;
		}
		
		// The splitting rules match the URL version, but this fills imagePath instead. "p1,p2,"
		// gives two items, because split drops trailing empty strings.
		String[] imagePathRecordsStrings = imagePaths.split(",") ;
		if (imagePathRecordsStrings == null || imagePathRecordsStrings.length <= 0) {
			return imagePathList ;
		}
		if(imagePathRecordsStrings[0].equals("")){			
			return imagePathList ;
		}
		for (String imagePath : imagePathRecordsStrings) {
			if (imagePath.equals("")) {
				continue;
			}
			ImageItem imgaeItem = new ImageItem();
			imgaeItem.imagePath = imagePath ;
			imagePathList.add(imgaeItem) ;
		}
		
		return imagePathList ;
	}
	
	public static ArrayList<String> getPathList(String imagePaths) {
		ArrayList<String> imagePathList = new ArrayList<String>() ;
		
		if(imagePaths == null){
			return imagePathList ;
		}
		
		// Plain-string form of the same split: null, "" or a leading comma all give an empty list.
		String[] imagePathRecordsStrings = imagePaths.split(",") ;
		if (imagePathRecordsStrings == null || imagePathRecordsStrings.length <= 0) {
			return imagePathList ;
		}
		if(imagePathRecordsStrings[0].equals("")){			
			return imagePathList ;
		}
		for (String imagePath : imagePathRecordsStrings) {
			if (imagePath.equals("")) {
				continue;
			}			
			imagePathList.add(imagePath) ;
		}
		
		return imagePathList ;
	}
	
	
	public static String getPathList(ArrayList<ImageItem> imageItemList) {
		
		// Joins every imagePath with commas and no trailing comma, which reverses
		// getImagePathItemList. An empty list gives "", a null imagePath is written as the text
		// null, and a null list throws at size().
		StringBuffer pathBuffer = new StringBuffer() ;
		for (int i = 0; i < imageItemList.size(); i++) {
			ImageItem imageItem = imageItemList.get(i);
			if(imageItemList.size() == 1){
				pathBuffer.append(imageItem.imagePath) ;
			} else if((imageItemList.size()-1) == i){
				pathBuffer.append(imageItem.imagePath) ;
			}else {
				pathBuffer.append(imageItem.imagePath) ;
				pathBuffer.append(",") ;
			}
		}
		
		return pathBuffer.toString() ;
	}
	
	
	public static String getPathList(List<String> pathList) {
		// An empty list, as judged by ListUtils.isEmpty, yields ""; otherwise [a, b, c] becomes
		// "a,b,c".
		if(ListUtils.isEmpty(pathList)){
			return "";
		}
		StringBuilder pathBuffer = new StringBuilder() ;
		for (int i = 0; i < pathList.size(); i++) {
			String path = pathList.get(i);
			if(pathList.size() == 1){
				pathBuffer.append(path) ;
			} else if((pathList.size()-1) == i){
				pathBuffer.append(path) ;
			}else {
				pathBuffer.append(path) ;
				pathBuffer.append(",") ;
			}
		}
		
		return pathBuffer.toString() ;
	}
	
	/**
	 * Local paths take priority over URLs. A null imageUrls returns empty even when paths exist,
	 * and an empty imagePaths falls back to the URLs.
	 */
	public static ArrayList<ImageItem> getItemList(String imagePaths,String imageUrls){
		if(imageUrls == null){
			return new ArrayList<ImageItem>() ;
		}
		
		if(TextUtils.isEmpty(imagePaths) ){
			return SdcardBitmapUtil.getImageUrlItemList(imageUrls) ;
		}
		
		String[] imagePathRecordsStrings = imagePaths.split(",") ;
		String[] imageUrlRecordsStrings = imageUrls.split(",") ;
        // Only the first entry of each split is tested. imagePaths ",a" fails the path test and
        // falls through to the URLs, and when both first entries are empty the result is an empty
        // list.
        if (imagePathRecordsStrings != null && imagePathRecordsStrings.length > 0) {
        	if(!imagePathRecordsStrings[0].equals("")){
            	return SdcardBitmapUtil.getImagePathItemList(imagePaths) ;
            }
        }
        
        if (imageUrlRecordsStrings != null && imageUrlRecordsStrings.length > 0) {
        	if(!imageUrlRecordsStrings[0].equals("")){
            	return SdcardBitmapUtil.getImageUrlItemList(imageUrls) ;
            }
        }
        
        return new ArrayList<ImageItem>() ;
		
	}
	
	public static ArrayList<ImageItem> getImageUrlItemList(ArrayList<CheckImgUrlEntity> imageUrlLst) {
        // Copies each entity's url into a new ImageItem, keeping the list order; a null list gives
        // an empty list.
        ArrayList<ImageItem> imageUrlList = new ArrayList<ImageItem>() ;
        if(imageUrlLst == null){
        	return imageUrlList ;
        }
        
        for (CheckImgUrlEntity imageUrl : imageUrlLst) {
			if (imageUrl.equals("")) {
				continue;
			}
			ImageItem imgaeItem = new ImageItem();
			imgaeItem.imgUrl = imageUrl.url ;
			imageUrlList.add(imgaeItem) ;
		}
        return imageUrlList ;
			
    }
	
	
	public static ArrayList<ImageItem> getItemList(String imagePaths,ArrayList<CheckImgUrlEntity> imageUrlLst){
		// A null URL list ends the method here, even when local paths exist.
		if(imageUrlLst == null){
			return new ArrayList<ImageItem>() ;
		}
		
		// imagePaths is split without a null check, so it must be non-null. "" splits into one
		// empty entry and falls through to the URL list.
		String[] imagePathRecordsStrings = imagePaths.split(",") ;
        if (imagePathRecordsStrings != null && imagePathRecordsStrings.length > 0) {
        	if(!imagePathRecordsStrings[0].equals("")){
            	return SdcardBitmapUtil.getImagePathItemList(imagePaths) ;
            }
        }
        
        // The URL list is used only when no local path leads the path string.
        if(imageUrlLst.size()>0){
        	return SdcardBitmapUtil.getImageUrlItemList(imageUrlLst) ;
        }
        
        return new ArrayList<ImageItem>() ;
		
	}
	
	public static String toUrlList(ArrayList<CheckImgUrlEntity> imageUrlLst){
		if(imageUrlLst == null){
			return "" ;
		}
		String checkedImgUrl = "" ;
        Iterator<CheckImgUrlEntity> iterator = imageUrlLst.iterator();
        while (iterator.hasNext()) {
        	// Appends each url followed by a comma, then trims the last comma, so [a, b] gives
        	// "a,b," and then "a,b". An empty list stays "", and a null url is written as the text
        	// null.
        	checkedImgUrl += iterator.next().url + "," ;
        }
        if(checkedImgUrl.endsWith(",")){
        	checkedImgUrl = checkedImgUrl.substring(0, checkedImgUrl.length()-1); 
        }
        return checkedImgUrl;
	}
	
	
	/**
	 * 保存图片到SD卡
	 * @param bitmap
	 * @param sdcardPath
	 * @param folderName
	 * @return 图片sd卡路径,失败时返回空字符串
	 */
	public String saveBitmap(Bitmap bitmap, String sdcardPath,String folderName) {
		// The name comes from the time to the second, in the form yyMMdd_HHmmss.jpg, so two saves
		// to one folder in the same second write the same file and the second replaces the first.
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyMMdd_HHmmss");
		String fileName = df.format(date);
		fileName = fileName + ".jpg";
		
		// The parts are joined by plain concatenation, so the returned savePath+fileName names the
		// written file only when folderName ends with a separator.
		String savePath = sdcardPath + folderName;
		
		LogUtils.e("savePath" + savePath);
		try {
			
			// A path that TextUtil.isNull flags returns "" and writes nothing.
			if(TextUtil.isNull(sdcardPath)){
				return "";
			}
			File path = new File(savePath);
			//若果目录不存在就创建
			if (!path.exists()) {
			    path.mkdirs();
			}
			File file = new File(path, fileName);
			LogUtils.e("file=" + file.getAbsolutePath());
			
			if (!file.exists()) {
			    file.createNewFile();
			}
			
			FileOutputStream fos = new FileOutputStream(file);
			/*
			 * 质量压缩方法，把压缩后的数据存放到fos中（100表示不压缩，0表示压缩到最小）
			 */
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			
			fos.flush();
			fos.close();
			
		} catch (Exception e) {
            // Any exception while creating or writing the file gives "" instead of a path.
            e.printStackTrace();
            return "";
        }
		
		return savePath+fileName;
	}
	
	public String savePNGBitmap(Bitmap bitmap, String sdcardPath,String folderName) {
		// Same flow as saveBitmap but with a .png name and PNG output. PNG is lossless, so the
		// quality value 100 has no effect.
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyMMdd_HHmmss");
		String fileName = df.format(date);
		fileName = fileName + ".png";
		
		String savePath = sdcardPath + folderName;
		try {
			
			if(TextUtil.isNull(sdcardPath)){
				return "";
			}
			File path = new File(savePath);
			//若果目录不存在就创建
			if (!path.exists()) {
			    path.mkdirs();
			}
			File file = new File(path, fileName);
			
			if (!file.exists()) {
			    file.createNewFile();
			}
			
			FileOutputStream fos = new FileOutputStream(file);
			/*
			 * 质量压缩方法，把压缩后的数据存放到fos中（100表示不压缩，0表示压缩到最小）
			 */
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			
			fos.flush();
			fos.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		return savePath+fileName;
	}

}
