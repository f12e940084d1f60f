package com.game.sdk.util;

import android.util.Log;

import com.game.sdk.YTAppService;
import com.ky.com.usdk.tool.DataSafeUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.codec.binary.Base64;

public class DataCodec {
	/**
	 * The start and end markers frame every encoded string, and decodeString rejects input that
	 * lacks either one.
	 */
	public static final String startMarker = "z";
	public static final String endMarker = "m";
	public static final String separator = "_";

	public static String encodeString(String normal){
        char[] array = YTAppService.chars;
        if(normal == null){
            return "";
        }
        //1.base64
        String base64 = base64Encode(normal);
        //2.按偏移量逐字符加密
        StringBuffer encoded = new StringBuffer();
        char[] source = base64.toCharArray();
        encoded.append(startMarker);
        for (int i = 0; i < source.length; i++) {
            int offSet = DataSafeUtil.offset;
            // Adding a char to a char gives an int, so each step appends a decimal number. A
            // Base64 'Q' (81) with a key character of code 97 gives the token 178.
            encoded.append(source[i] + array[(offSet + i) % array.length]);
            encoded.append(separator);
        }
        encoded.deleteCharAt(encoded.length()-1); // 移除结尾的separator
        encoded.append(endMarker);
        return encoded.toString();
    }



	public static String decodeString(String encoded){
        char[] array = YTAppService.chars;
        if(encoded == null){
            return null;
        }
		// Null input gives null, but a string missing either marker gives the empty string, so
		// callers can tell the two apart.
		if (!encoded.startsWith(startMarker) || !encoded.endsWith(endMarker)) {
			return "";
		}
		StringBuffer tmp = new StringBuffer(encoded);
        // 去掉首尾标记
        tmp.deleteCharAt(0);
        tmp.deleteCharAt(tmp.length() - 1);
        String[] numberSquenceStrings = tmp.toString().split(separator);
        StringBuffer tmpResult = new StringBuffer();
        for (int i = 0; i < numberSquenceStrings.length; i++) {
            // A token that is not a decimal number throws NumberFormatException, which is not
            // caught here.
            int number = Integer.parseInt(numberSquenceStrings[i]);
            int offSet = DataSafeUtil.offset;
			// Subtracts the key character that encodeString added at the same index, so positions
			// must line up: 178 minus 97 gives back 81, 'Q'.
			number -= array[(offSet + i) % array.length];
            tmpResult.append((char) number);
        }
        String tmpResultString = tmpResult.toString();
        String base64Decoded = base64Decode(tmpResultString);
        return base64Decoded;
    }
	
	
	/**
	 * 解码以x开头、y结尾的字符串
	 * @param encoded
	 * @return
	 */
	public static String decodeAltString(String encoded){
        char[] array = YTAppService.chars;
        if(encoded == null){
            return null;
        }
	    // Works the same way as decodeString, except that it expects the x and y markers.
	    if (!encoded.startsWith("x") || !encoded.endsWith("y")) {
            return "";
        }
        StringBuffer tmp = new StringBuffer(encoded);
		tmp.deleteCharAt(0);
		tmp.deleteCharAt(tmp.length() - 1);
		String[] numberSquenceStrings = tmp.toString().split(separator);
		StringBuffer tmpResult = new StringBuffer();
		for (int i = 0; i < numberSquenceStrings.length; i++) {
			int number = Integer.parseInt(numberSquenceStrings[i]);
			int offSet = DataSafeUtil.offset;
			number -= array[(offSet + i) % array.length];
			tmpResult.append((char)number);
		}
		String tmpResultString = tmpResult.toString();
		String base64Decoded = base64Decode(tmpResultString);
        return base64Decoded;
    }

    public static String base64Decode(String source) {
    	// Text is converted to bytes with the platform default charset in both directions.
    	byte[] base64Decoded = Base64.decodeBase64(new String(source).getBytes());
    	return new String(base64Decoded);
    }

    public static String base64Encode(String normal) {
    	// Chunked encoding inserts a line break after every 76 output characters. The Base64
    	// decoder skips these, so decoding still recovers the text.
    	byte[] base64Encoded = Base64.encodeBase64Chunked(normal.getBytes());
    	return new String(base64Encoded);
	}
      
        /**
         * Returns null instead of throwing when compression fails.
         */
        public static byte[] compress(byte[] input) {  
          try {  
            ByteArrayInputStream in = new ByteArrayInputStream(input);  
            ByteArrayOutputStream out = new ByteArrayOutputStream();  
            gzipCopy(in, out);  
            // gzipCopy has already finished and closed the stream, and a closed
            // ByteArrayOutputStream still returns its bytes.
            byte[] r = out.toByteArray();  
            out.flush();
            out.close();
            in.close();
            return r;  
          } catch (Exception ex) {  
          	Logger.msg("数据压缩异常！");
            ex.printStackTrace();  
            return null;  
          }  
        }  
      
        public static void gzipCopy(InputStream in, OutputStream out) throws Exception {  
          // The parameter is rebound to the gzip wrapper, so the close below also closes the
          // caller's stream.
          out = new GZIPOutputStream(out);  
          byte[] buffer = new byte[1024];  
          int len;  
          while ((len = in.read(buffer, 0, buffer.length)) != -1) {  
            out.write(buffer, 0, len);  
          }  
          ((GZIPOutputStream) out).finish();  
          out.close();  
        } 


        
    	public static String readContent(InputStream is,boolean isEncode,boolean isCompression){
    		String data = null;
    		if(isCompression){
    			// marked, so an answer that is not zipped is read again from its start
    			BufferedInputStream in = new BufferedInputStream(is);
    			// A limit of Integer.MAX_VALUE keeps everything read buffered, so reset can return
    			// to the start however far gunzipStream got.
    			in.mark(Integer.MAX_VALUE);
    			data = gunzipStream(in);
    			// Null from gunzipStream means the data could not be gunzipped, for example
    			// because the gzip header is missing, so it is reread as plain UTF-8.
    			if(data == null){
    				try {
    					in.reset();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    				data =  readUtf8(in);
    			}
    		}else{
    			data = readUtf8(is); 
    		}
    		
    		// Decoding runs after decompression, the reverse of the order in toBytes, and null
    		// data stays null.
    		if(isEncode){
    			data = decodeString(data);
    			
    		}
    		
    		return data;
    	}
    	
    	public static String readUtf8(InputStream is){
    		// Returns null on a read error. The stream is left open.
    		String content = null;
    		try {
				// 存储缓存
				 int readlen;
				 byte[] buffer = new byte[1024];
				 ByteArrayOutputStream os = new ByteArrayOutputStream();
				 // 将内容写入到缓存中
				 while( -1 != (readlen = is.read(buffer))) {
				 os.write(buffer, 0, readlen);
				 }
				 // 设置编码
				 content = os.toString("utf-8");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return content;
		}
        
        public static String gunzipStream(InputStream is){
    		GZIPInputStream gis = null;
    		String str = null;
    		try {
    			if(is == null){
    				Logger.msg("没有输入流========");
    				return null;
    			}
    			gis = new GZIPInputStream(new  BufferedInputStream(is));
    			Log.i("kd", "文件解压中1。。。");
       			ByteArrayOutputStream baos = new ByteArrayOutputStream();
    			byte[] buf = new byte[1024];
    			int len = -1;
    			// The loop stops at the end of the stream, where read returns -1.
    			while((len = gis.read(buf)) > 0) {
    			baos.write(buf, 0, len);
    			}
    			gis.close();
    			baos.close();
    			// Bytes are decoded with the platform default charset, unlike readUtf8, which uses
    			// UTF-8.
    			str = new String(baos.toByteArray());
   			} catch (IOException e) {
   				Logger.msg("解压文件异常:"+e.getMessage());
   				e.printStackTrace();
   				return null;
   			}
    		return str;
    	}

		public static byte[] toBytes(String data, boolean isEncode, boolean isCompression) {
			byte[] result = null;
			// Encoded output contains only digits, underscores and markers, so getBytes() without
			// a charset matters only for compressed plain text. Without either flag the bytes are
			// UTF-8.
			if(isEncode || isCompression){
				String encoded = null;
				if(isEncode){
					encoded = encodeString(data);
				}else{
					encoded = data;
				}
				if(isCompression){
					// compress returns null if gzip fails, and that null is passed on to the
					// caller.
					result = compress(encoded.getBytes());
				}else{
					result = encoded.getBytes();
				}
			}else{
				try {
					result = data.getBytes("utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			return result;
		}
}
