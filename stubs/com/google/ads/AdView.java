/*
 * Stand-in for the ad service's banner view (the ad service is not rebuilt; see README). It loads
 * no ads: it is a plain ViewGroup whose click is reported to its listener as leaving the app.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends ViewGroup implements Ad {
	private AdListener mListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onLeaveApplication(AdView.this);
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void destroy() {
		mListener = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
