package com.wellebex.android.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws its filter drawable (attribute filter) stretched over its whole area, on top
 * of its background colour.
 */
public class StretchView extends View {
	private Drawable mFilter;

	public StretchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StretchView);
		mFilter = a.getDrawable(R.styleable.StretchView_filter);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mFilter != null) {
			mFilter.setBounds(0, 0, getWidth(), getHeight());
			mFilter.draw(canvas);
		}
	}
}
