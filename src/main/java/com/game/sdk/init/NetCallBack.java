package com.game.sdk.init;

import com.game.sdk.domain.ResultCode;

/**
 * The answer of a YT SDK request.
 */
public interface NetCallBack {
	void onInitSuccess(ResultCode result);

	void onInitFail(ResultCode result);
}
