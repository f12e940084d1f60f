/*
 * Formats millisecond timestamps as date strings through a lazily created singleton. Each call
 * builds its own SimpleDateFormat in the default time zone, so no formatter is shared between
 * threads.
 */
package com.ky.com.usdk.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static DateUtil instance=null;
	private DateUtil(){
		
	}
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static DateUtil getInstance(){
		if(instance==null){
			instance=new DateUtil();
		}
		return instance;
	}
	/**
	 * 获得当前日期格式
	 * @param format
	 * @return
	 */
	public String getCurrentDateFormat(String format){
		long time = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date(time));
	}
	public String getCurrentDateFormatDefult(){
		long time = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(new Date(time));
	}
	/**
	 * DataSafeUtil.getApiToken uses this yyyy-MM-dd form, so changing the pattern changes every
	 * API token.
	 */
	public String getCurrentDateFormatDefult(long time){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(new Date(time));
	}
	public String getCurrentDateFormatDefult(long time,String format){
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date(time));
	}
}
