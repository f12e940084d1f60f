/*
 * Runs one request on a background thread and returns the reply as a JSONObject. Callers pass
 * seven positional arguments: a Context, a URL, the request body as a JSON string, and four flags.
 * The first two flags encode and zip the request, and the last two decode and unzip the response.
 * AssetStreams opens the stream and DataCodec reads it into text. Problems found along the way
 * come back as a JsonUtil.createErrorJson result with 5 and a message, not as an exception.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.util.AssetStreams;
import com.game.sdk.util.DataCodec;
import com.ky.com.usdk.tool.JsonUtil;
import com.ky.com.usdk.tool.Logger;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class NetTask extends AsyncTask<Object, Integer, JSONObject> {
    public static final int PARAMS_COUNT=7;
    @Override
    protected JSONObject doInBackground(Object... arg0) {

        JSONObject jsonObject;
        if (checkParams(arg0)) {

            Context context  = (Context) arg0[0];
            String  url  = (String) arg0[1];
            String  json_params  = (String) arg0[2];
            boolean  isEncode  = (Boolean) arg0[3];
            boolean  isZip  = (Boolean) arg0[4];
            boolean  isResponseDecode  = (Boolean) arg0[5];
            boolean  isResponseUnzip  = (Boolean) arg0[6];
            InputStream in= AssetStreams.forContext(context).open(url,json_params,isEncode,isZip);

            if (in == null) {
                Logger.msg("in is null");
                Logger.msg("urlll:" + url);
                return JsonUtil.createErrorJson(5, "获取数据失败");
            }

            String respose = DataCodec.readContent(in, isResponseDecode, isResponseUnzip);

            if (respose != null) {
                try {
                    jsonObject = new JSONObject(respose);
                    int code = jsonObject.optInt("code");
                    // Because 200 differs from 1001, only a code of 200 reaches the data decoding.
                    // Any other code, including 1001, is returned as parsed, so
                    // {"code":500,"msg":"x"} comes back unchanged.
                    if (code != 1001) {
                        if (code == 200) {
                            String data = jsonObject.optString("data");
                            if (data != null && !data.equals("null")) {
                                data = DataCodec.decodeString(data);
                                jsonObject.put("data", new JSONObject(data));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException from parsing either the whole reply or the decoded data
                    // lands here, and the raw reply text is attached to the error.
                    return JsonUtil.createErrorJson(5, "数据格式异常", respose);
                }
            }else{
                jsonObject=(JsonUtil.createErrorJson(5, "参数不正常"));
            }
        } else {
            jsonObject=(JsonUtil.createErrorJson(5, "参数不正常"));
        }
        return jsonObject;
    }

    /**
     * Only the argument count is checked. Extra arguments are ignored, and wrong element types
     * show up as ClassCastException in the casts of doInBackground.
     */
    private boolean checkParams(Object... params) {
        boolean flag = true;
        if (params.length < PARAMS_COUNT) {
            flag = false;
        }
        return flag;
    }
}
