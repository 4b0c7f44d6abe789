/*
 * Builds a colour dialog in code: a preview strip, one slider per red, green and blue channel
 * running 0 to 255, and an OK button, stacked in a vertical layout. The constructor only stores
 * the listener and the starting colour, and onCreate reads mColor to paint the preview and place
 * each slider. Each slider change rebuilds mColor from all three sliders, repaints the preview and
 * reports it through updateColor. OK hands the last mColor to colorChanged and dismisses the
 * dialog.
 */
package com.wellebex.android.utils.graphics;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog that picks a colour with one slider per red, green and blue channel, starting at the
 * given colour. The listener hears updateColor while a slider moves and colorChanged when the
 * user confirms with OK.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnColorChangedListener {
		void colorChanged(int color);
		void updateColor(int color);
	}

	private final OnColorChangedListener mListener;
	private int mColor;
	private View mPreview;
	private final SeekBar[] mChannels = new SeekBar[3];

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		mPreview = new View(getContext());
		mPreview.setBackgroundColor(mColor);
		layout.addView(mPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 96));

		// The start colour is split into its red, green and blue values; no slider holds its
		// alpha.
		int[] values = {Color.red(mColor), Color.green(mColor), Color.blue(mColor)};
		for (int i = 0; i < mChannels.length; i++) {
			mChannels[i] = new SeekBar(getContext());
			mChannels[i].setMax(255);
			mChannels[i].setProgress(values[i]);
			// The listener is attached only after setProgress, so placing the start values does
			// not call updateColor.
			mChannels[i].setOnSeekBarChangeListener(this);
			layout.addView(mChannels[i]);
		}

		Button ok = new Button(getContext());
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.colorChanged(mColor);
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// All three sliders are read, not only the one that moved, and Color.rgb sets alpha to FF;
		// for example, red moved to 0xC8 with green 0x57 and blue 0xA3 gives 0xFFC857A3.
		mColor = Color.rgb(mChannels[0].getProgress(), mChannels[1].getProgress(), mChannels[2].getProgress());
		mPreview.setBackgroundColor(mColor);
		mListener.updateColor(mColor);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }
}
