package com.ky.com.usdk.net;

import android.content.Context;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.model.DeviceModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the USDK server. M is the model sent, S and F the callback's success and
 * failure types. getParames gives the fields every request carries; subclasses add their own.
 */
public abstract class NetModel<M, S, F> {
    protected M model;

    public NetModel<M, S, F> setModle(M model) {
        this.model = model;
        return this;
    }

    protected JSONObject getParames(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", name());
            jsonObject.put("agent", AgentAdapter.manager().getGameParam("agent"));
            jsonObject.put("channel_id", AgentAdapter.manager().getAgentParam("channel_id"));
            jsonObject.put("device", DeviceModel.deviceModel.toJson());
            jsonObject.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public abstract boolean dowork(Context context, NetCallBack<S, F> callback);

    protected abstract String name();

    protected abstract String getUrl();

    protected String getBaseUrl() {
        return Constant.baseUrl;
    }
}
