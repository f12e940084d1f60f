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
        // Runs only with at least REQUIRED_PARAM_COUNT arguments, in the order context, host,
        // path, then four Boolean flags. With fewer arguments, or when the stream cannot be
        // opened, the task returns null.
        if (checkParams(params)) {
            Context context = (Context) params[0];
            String host = (String) params[1];
            String path = (String) params[2];
            // A null flag argument makes the unboxing cast throw NullPointerException.
            boolean getMode = (Boolean) params[3];
            boolean localUse = (Boolean) params[4];
            boolean endLineModifier = (Boolean) params[5];
            boolean enableAppkey = (Boolean) params[6];
            AssetStreams streams = AssetStreams.forContext(context);
            InputStream in = streams.open(host, path, getMode, localUse);

            if (in != null) {
                res = DataCodec.readContent(in, endLineModifier, enableAppkey);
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
