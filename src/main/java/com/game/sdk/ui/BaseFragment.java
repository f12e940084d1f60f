/*
 * Base fragment that holds shared view, context, input and title fields for subclasses; createView
 * only forwards to the inherited onCreateView, and since it has a different name the framework
 * never calls it itself.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class BaseFragment extends Fragment {
	protected View rootView;
	protected Context context;
	protected EditText editText;
	protected TextView titleText;

	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
}
