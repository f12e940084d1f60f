/*
 * Shows a long toast only when Logger.BUG is true; otherwise the call does nothing.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * 吐司提示语
	 * 
	 * @param ctx
	 * @param str
	 */
    public static void show(Context ctx,String str){
    	if(Logger.BUG){
    		Toast.makeText(ctx, str, Toast.LENGTH_LONG).show();
    	}
    }
}
