/*
 * Builds a tips dialog with no title that cannot be cancelled, from layout resources looked up by
 * name. It shows a message and two buttons that callers wire up.
 */
package com.ky.com.usdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ky.com.usdk.tool.MResource;

public class CommonTipsDialog extends Dialog {

	public boolean flag = false;

	private Context context;
	private String titleMsg;
	private String contentMsg;

	private TextView tvTipsContent;
	/**
	 * These are public so callers can attach listeners; both stay null until onCreate runs during
	 * the first show.
	 */
	public Button btnGoin;
	public Button btnCancel;

	public CommonTipsDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context, MResource.getIdByName(context, "layout", "layout_common_tips_dialog_yfjh"), null);
		tvTipsContent = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_tips_content_yfjh"));
		btnGoin = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_tips_goin_yfjh"));
		btnCancel = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_tips_cancel_yfjh"));
		tvTipsContent.setText(contentMsg);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(view);
	}
	
	public void show(String content){
		// The text must be stored before show, because onCreate, which the first show runs, copies
		// it into the TextView.
		contentMsg = content;
		show();
	}
}
