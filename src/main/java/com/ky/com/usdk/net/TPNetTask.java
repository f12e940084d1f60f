/*
 * Sends the same seven-argument request as NetTask but returns the response body as a raw string,
 * with no JSON parsing or data decoding. The result is null when fewer than PARAMS_COUNT arguments
 * arrive or when the stream cannot be opened, so onPostExecute overrides must handle null.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.game.sdk.util.AssetStreams;
import com.game.sdk.util.DataCodec;
import com.ky.com.usdk.tool.Logger;

import java.io.InputStream;

public class TPNetTask extends AsyncTask<Object, Integer, String> {
    public static final int PARAMS_COUNT=7;

    @Override
    protected String doInBackground(Object... arg0) {

        String respose=null;
        if (checkParams(arg0)) {
            Context context  = (Context) arg0[0];
            String  url  = (String) arg0[1];
            String  json_params  = (String) arg0[2];
            boolean  isEncode  = (Boolean) arg0[3];
            boolean  isZip  = (Boolean) arg0[4];
            boolean  isResponseDecode  = (Boolean) arg0[5];
            boolean  isResponseUnzip  = (Boolean) arg0[6];
            // Only the request flags go to open. The response flags are applied afterwards
            // by readContent.
            InputStream in= AssetStreams.forContext(context).open(url,json_params,isEncode,isZip);
            if (in!=null){
                respose = DataCodec.readContent(in,isResponseDecode,isResponseUnzip);
            }
            // The full response text is logged, on success as well as on failure.
            Logger.msg("NETTASK3"+(respose==null?"respose is null":respose));
        }
        Logger.msg("doInBackground"+respose);
        return respose;
    }

    /**
     * Only the count is checked; extra arguments are ignored.
     */
    private boolean checkParams(Object... params) {
        boolean flag = true;
        if (params.length < PARAMS_COUNT) {
            flag = false;
        }
        return flag;
    }

}
