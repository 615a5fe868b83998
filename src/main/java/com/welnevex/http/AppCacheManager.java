/*
 * Caches response strings as files on external storage, one file per URL, and reads them back by
 * the same URL. The static block decides once, at class load, whether storage is mounted and sets
 * up CACHE_URL; every public method does nothing useful when it is not. stringToFile and
 * getStringWithUrl both reach a file through nameFromUrl and getFilePath, so the same URL string
 * always lands on the same file. cleanCache empties the folder recursively.
 */
package com.welnevex.http;

import android.os.Environment;

import com.welnevex.util.MD5;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class AppCacheManager {

	
	public static String CACHE_URL = null;
	
	/**
	 * Set only by the static block; when false, CACHE_URL stays null and every public method
	 * returns false, "" or nothing.
	 */
	static boolean hasSDcard = false;
	
	static
	{
		// getSDcardPath is called after hasSDcard is set, since it returns a path only when that
		// flag is true. mkdir creates a single folder level under the storage root.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			hasSDcard = true;
			CACHE_URL = new StringBuilder(getSDcardPath()).append("/flowerCache/")
					.toString();

			File file = new File(CACHE_URL);
			if (!file.isDirectory())
				file.mkdir();
		}
	}
	
	/**
	 * 储存读取的业务
	 * 注意，只有调用了cleanCache才能清除缓存
	 */
	public static boolean stringToFile(String str,String url)
	{
		
		boolean saved = false;
		
		if(hasSDcard)
		{
	         // getFilePath creates an empty file if none exists, so an existing cache entry is
	         // overwritten from the start.
	         String filePath = getFilePath(nameFromUrl(url));	
	         // Encoded with the platform default charset, the same one FileReader uses when the
	         // file is read back.
	         byte[] bytes = str.getBytes();
			 BufferedOutputStream bos = null;
	         FileOutputStream fos = null;
	         File file = null;
	         try {
	               file = new File(filePath);
	               fos = new FileOutputStream(file);
	               bos = new BufferedOutputStream(fos);
	               bos.write(bytes);
		           saved = true;
	         } catch (Exception e) {
	             e.printStackTrace();
	             return saved;
	         } finally {
	             // Closing the buffered stream flushes it and also closes fos, so fos needs no
	             // separate close.
	             if (bos != null) {
	                 try {
	                     bos.close();
	                 } catch (IOException e1) {
	                     e1.printStackTrace();
	                 }
	             }
	         }
		}
		return saved;
		
	}
	
	/**
	 * url->string
	 */
	public static String getStringWithUrl(String url)
	{
		if(!hasSDcard)
			return "";
		File file = new File(getFilePath(nameFromUrl(url)));
		String str = "";
		// Line terminators are dropped, because readLine strips them and lines are joined with no
		// separator. Returns "" when there is no SD card, the file is unreadable or reading fails.
		if(file.canRead())
		{
			StringBuffer buff = new StringBuffer();

			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String temp = br.readLine();
				while (temp != null) {
					buff.append(temp);
					temp = br.readLine();
				}
				str = buff.toString();
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return str;
		
	}
	
	
	public static void cleanCache()
	{
		if(hasSDcard)
			deleteFile(CACHE_URL);
	}
	
	/**
	 * The cache key is the MD5.getMD5 result for the URL exactly as given, plus ".j", so "a?x=1"
	 * and "a?x=1 " map to different files.
	 */
	private static String nameFromUrl(String url)
	{
		return new StringBuilder(MD5.getMD5(url)).append(".j")
				.toString();
	}

	/**
	 * 获取储存卡路径
	 */
	private static String getSDcardPath() {
		File path = null;
		if (hasSDcard) {
			path = Environment.getExternalStorageDirectory();
		}
		return path.toString();
	}
	
	private static String getFilePath(String fileName)
	{
		String path = new StringBuilder(CACHE_URL)
				.append(fileName).toString();
		
		File file = new File(path);
		// Reading a URL that was never saved also creates an empty file here, which
		// getStringWithUrl then reads as "".
		if (!file.exists() || !file.canWrite())
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		return file.toString();
	}
	
	private static void deleteFile(String path)
	{
		File file = new File(path);
		// Only plain files are deleted; folders, CACHE_URL included, are emptied but left in
		// place.
		if(file.isDirectory())
		{
			String[] files = file.list();
			for(int i=0;i< files.length;i++)
			{
				String fileStr = new StringBuilder(path).append(files[i]).toString();
				File file_ = new File(fileStr);
				if(file_.isDirectory())
				{
					// Children are joined by plain concatenation, so a folder path needs a
					// trailing slash: "/sd/flowerCache/" + "a" becomes "/sd/flowerCache/a/", and
					// its child x becomes "/sd/flowerCache/a/x".
					fileStr = new StringBuilder(fileStr).append("/").toString();
				}
				deleteFile(fileStr);
			}
		}
		else{
			file.delete();
		}
	}
	
}
