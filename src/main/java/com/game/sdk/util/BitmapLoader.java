/*
 * Loads images by URL key through a chain of lookups: a static map of soft references in memory,
 * then a PNG file on external storage named by the MD5 of the key, then a stream from
 * AssetStreams, and finally a bundled default drawable when that stream is null. loadBitmap runs
 * the chain on the caller's thread. loadBitmapAsync answers from the two caches at once and
 * otherwise decodes on an AsyncTask, delivering the result through BitmapCallback. Each newly
 * decoded bitmap goes into the soft map and is written back with saveBitmap, so later calls stop
 * at a cache.
 */
package com.game.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.ky.com.usdk.tool.MResource;
import com.ky.com.usdk.tool.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapLoader {

	/**
	 * Called only when loadBitmapAsync had to decode in the background, from onPostExecute, so it
	 * runs on the main thread and only ever gets a non-null bitmap.
	 */
	public interface BitmapCallback{
		public void onBitmapLoaded(Bitmap bmp);
	}

	/**
	 * Shared by both loaders and keyed by the raw url. The garbage collector may clear a
	 * SoftReference, and then get() returns null and the lookup falls through to the disk cache.
	 */
	private static HashMap<String, SoftReference> softCache = new HashMap<String, SoftReference>(20);

	/**
	 * 异步加载
	 * 
	 * @param url
	 * @param context
	 * @param callback
	 * @return
	 */
	public static Bitmap loadBitmapAsync(final String url, final Context context, final BitmapCallback callback){
		
		// A cache hit is returned directly and the callback is not invoked, so callers must use
		// the return value as well as the callback. A null return means the result, if any,
		// arrives through the callback.
		if(softCache.containsKey(url)){
			Bitmap bmp = (Bitmap) softCache.get(url).get();
			if(bmp != null){
				return bmp;
			}
		}

		// A disk hit is returned without being put into the soft map.
		Bitmap cache = BitmapLoader.loadCachedBitmap(url, context);
		if(cache!=null){
			return cache;
		}

		// The task is started with no parameters and uses the captured url and context instead.
		new AsyncTask<String, Object , Bitmap>() {
			
			@Override
            protected void onPostExecute(Bitmap result) {
				handleResult(result);
            }

			@Override
			protected Bitmap doInBackground(String... params) {
				return decodeBitmap(params);
			}
			
			protected Bitmap decodeBitmap(String... params) {
				InputStream is = null;
				Bitmap bmp = null;
				try {
					is = AssetStreams.from(context).open(url);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				
				if (is != null) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// RGB_565 stores two bytes per pixel and drops alpha, which halves memory
					// compared with ARGB_8888.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					
					options.inPurgeable = true;  
	                options.inInputShareable = true;
					// Passing -1 turns off the side-length bound, so only the pixel budget of
					// 16384 drives the sample size.
					options.inSampleSize = calculateInSampleSize(options, -1,1024*16);
					options.inJustDecodeBounds = false;
					
					bmp = BitmapFactory.decodeStream(is, null, options);
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// When the stream is null, a bundled drawable looked up by name is used
					// instead.
					bmp = BitmapFactory.decodeResource(context.getResources(),
							MResource.getIdByName(context, "drawable", "ttw_defalut_name"));
				}
				return bmp;
			}
			
			// A null result is skipped, so a failed decode leaves the callback uncalled and
			// nothing is cached.
			protected void handleResult(Bitmap result){
				super.onPostExecute(result);
				if(result != null){
					callback.onBitmapLoaded(result);
					softCache.put(url, new SoftReference(result));
					BitmapLoader.saveBitmap(url,result, context);
				}
			}
		}.execute(new String[] {});
		
		return null;
	}

	/**
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Sizes up to 8 are rounded up to a power of two and larger ones up to a multiple of 8. An
        // initial 5 becomes 8, and an initial 14 becomes (14+7)/8*8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }
    
    private static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // This is the smallest factor that keeps the pixel count within the budget. For a
        // 2000x1500 image and 16384 pixels, sqrt(3000000/16384) ≈ 13.5, so it is 14.
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // This is the largest factor that still leaves both sides at least minSideLength, and it
        // defaults to 128 when the side is -1.
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With only a pixel budget the lower bound wins, and with a side length the upper bound
        // wins. The earlier check has already returned when the two bounds do not overlap.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }


	/**
	 * 同步加载
	 * 
	 * @param url
	 * @param context
	 * @return
	 */
	public static Bitmap loadBitmap(String url, Context context) {
		// The lookup order is the same as in loadBitmapAsync, but the stream is decoded at full
		// size with default options.
		if(softCache.containsKey(url)){
			Bitmap bmp = (Bitmap) softCache.get(url).get();
			if(bmp != null){
				return bmp;
			}
		}
		
		Bitmap cache = BitmapLoader.loadCachedBitmap(url, context);
		if(cache!=null){
			return cache;
		}
		
		Bitmap bmp;

		InputStream is = null;
		
		is = AssetStreams.from(context).open(url);
		
		if (is != null) {
			bmp = BitmapFactory.decodeStream(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// 默认图片
			bmp = BitmapFactory.decodeResource(context.getResources(), MResource.getIdByName(context, "drawable", "ttw_defalut_name"));
		}
		
		// saveBitmap ignores a null bitmap, but the map still gets an entry whose get() yields
		// null, which the next lookup treats as a miss.
		softCache.put(url, new SoftReference(bmp));
		BitmapLoader.saveBitmap(url,bmp, context);
		return bmp;
	}
	
	public static Bitmap loadCachedBitmap(String url, Context context){
		if(TextUtils.isEmpty(url)){
			return null;
		}
		// The path is <external storage>/<package name>/image/<md5 of url>, and saveBitmap builds
		// it the same way so that saved files are found here.
		String fileDir = Environment.getExternalStorageDirectory().getPath()+File.separator+context.getPackageName()+File.separator+"image"+File.separator;
		String fileName = Md5Util.md5(url);
		String fullName = fileDir+fileName;
		
		// When external storage is not mounted, the disk cache is skipped and null is returned.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File dst = new File(fullName);
			if(dst.exists()){
				return BitmapFactory.decodeFile(fullName);
			}
		}
		
		return null;
	}
	
	public static void saveBitmap(String url, final Bitmap bmp, final Context context){
		if(TextUtils.isEmpty(url) || bmp==null){
			return;
		}
		
		String fileDir = Environment.getExternalStorageDirectory().getPath()+File.separator+context.getPackageName()+File.separator+"image"+File.separator;
		String fileName = Md5Util.md5(url);
		String fullName = fileDir+fileName;
		
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File dst = new File(fullName);
			File dstDir = dst.getParentFile();
			// Creates the image directory on first save so the FileOutputStream can open the file.
			if(dstDir.exists() == false) {
				dstDir.mkdirs();
			}
			
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(dst);
				// PNG is lossless, so the format ignores the quality argument. Write errors are
				// only printed.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				
			} 
			catch (Exception e) {
				e.printStackTrace();
			} 
			finally {
				if(out != null) {
					try {
						out.close();
					}catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
