/*
 * Stores bitmaps as PNG files named by key plus a .dat extension under a folder built from
 * Tools.getCachePath and the given root name, and looks them up by path. A write is skipped when
 * the file already exists, so a cached key keeps its first image. Clearing deletes the whole
 * folder or one key's path, recursively when it is a directory, and it also reports success when
 * nothing exists.
 */
package com.gl.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 简单的Bitmap缓存处理类 
 * 
 * 
 */
public class ThumbnailCache implements ImageCacheHandler {
	private final static String IMAGE_EXTENSION = ".dat";
	private String cacheFolder;
	
	public ThumbnailCache(String cacheRootFolder) {
		// Ends with a slash so that keys can be appended directly.
		this.cacheFolder = Tools.getCachePath()+"/"+cacheRootFolder+"/";
	}

	/**
	 * 根据key查询缓存，返回路径
	 */
	@Override
	public String findThumbnail( String key ) {
		// Returns the full file path rather than the bitmap, or null when no file exists for the
		// key.
		String itemPath = cacheFolder + key;
		File file = new File( itemPath + IMAGE_EXTENSION );
		if ( file.exists() ) {
			return itemPath + IMAGE_EXTENSION;
		} else {
			return null;
		}
	}

	/**
	 * 加缓存
	 */
	@Override
	public boolean cacheThumbnail( String key, Bitmap value ) {
		String itemPath = cacheFolder + key;
		boolean flag = true;
		try {
			flag = cacheFile( itemPath, value );
		} catch (IOException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 
	 * @param imgPath
	 * @param value
	 * @return
	 * @throws IOException
	 */
	private boolean cacheFile( String imgPath, Bitmap value ) throws IOException  {
		File file = new File( imgPath + IMAGE_EXTENSION );
		if (!file.exists()) {  
			try{
				File cacheFolder = new File(imgPath);
				if(!cacheFolder.exists()){
					cacheFolder.mkdirs();
				}
				FileOutputStream out = new FileOutputStream(imgPath + IMAGE_EXTENSION);              
				// PNG is lossless, so the quality value 90 has no effect; any failure in this
				// block, including closing the stream, makes the method return false.
				value.compress( Bitmap.CompressFormat.PNG, 90, out );    
				out.flush();      
				out.close();
			}catch (Exception e) {    
				return false;
			}  
		}
		return true;
	}

	/**
	 * 清除缓存
	 */
	public boolean clearCache(){
		boolean result = false;
		
		File file = new File(cacheFolder);
		if (file.exists()) {			//如果文件路径存在
			try {
				if(file.isDirectory()){			//如果文件路径是文件夹
					result = deleteDirectory(file);
				}else{
					result = file.delete();
				}
			} catch (Exception e) {
				result = false;
			}
		}else{
			// A missing folder counts as already cleared.
			result = true;
		}
		return result;
	}
	
	/**
	 * 清除缓存
	 */
	public boolean clearCache(String key){
		boolean result = false;
		File file = new File(cacheFolder+key);
		if (file.exists()) {			//如果文件路径存在
			try {
				if(file.isDirectory()){			//如果文件路径是文件夹
					result = deleteDirectory(file);
				}else{
					result = file.delete();
				}
			} catch (Exception e) {
				result = false;
			}
		}else{
			result = true;
		}
		return result;
	}
	
	private boolean deleteDirectory(File dir) {
		 // Deletes children depth first and stops at the first failure, because File.delete only
		 // removes empty directories.
		 if (dir.isDirectory()) {
		  String[] children = dir.list();
		  for (int i = 0; i < children.length; i++) {
		   boolean success = deleteDirectory(new File(dir, children[i]));
		   if (!success) {
		    return false;
		   }
		  }
		 }
		 return dir.delete();
	}
	
	/**
	 * 获取当前缓存文件夹路径
	 * @return
	 */
	public String getCacheFolder(){
		return cacheFolder;
	}
	
}
