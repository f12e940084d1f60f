package com.game.sdk.util;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.tool.Logger;

import java.io.InputStream;

public class NetTask extends AsyncTask<Object, Integer, Object> {
    public static final int REQUIRED_PARAM_COUNT = 7;

    @Override
    protected Object doInBackground(Object... params) {
        String res = null;
        // Runs only with at least REQUIRED_PARAM_COUNT arguments, in the order context, url,
        // body, then four Boolean flags. With fewer arguments, or when the stream cannot be
        // opened, the task returns null.
        if (checkParams(params)) {
            Context context = (Context) params[0];
            String url = (String) params[1];
            String body = (String) params[2];
            // A null flag argument makes the unboxing cast throw NullPointerException.
            boolean isEncode = (Boolean) params[3];
            boolean isZip = (Boolean) params[4];
            boolean isResponseDecode = (Boolean) params[5];
            boolean isResponseUnzip = (Boolean) params[6];
            AssetStreams streams = AssetStreams.forContext(context);
            InputStream in = streams.open(url, body, isEncode, isZip);

            if (in != null) {
                res = DataCodec.readContent(in, isResponseDecode, isResponseUnzip);
            }
            Logger.msg("NETTASK3" + (res == null ? "respose is null" : res));
        }
        Logger.msg("doInBackground" + res);
        return res;
    }

    private boolean checkParams(Object... params) {
        return params.length >= REQUIRED_PARAM_COUNT;
    }

}
