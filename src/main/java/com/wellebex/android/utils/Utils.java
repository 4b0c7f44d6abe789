package com.wellebex.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;

import java.util.Map;

public class Utils {
	
	@SuppressLint("NewApi")
	public static int minScreenWidth (Activity act) {
		int result;
		
		Point resolution = new Point();
		if (api17()) {
			// From API 17 the real size already includes the system bars, so nothing is added
			// back.
			act.getWindowManager().getDefaultDisplay().getRealSize(resolution);
			if (resolution.x < resolution.y)
				result = resolution.x;
			else
				result = resolution.y;
		}
		else if (api13()) {
			act.getWindowManager().getDefaultDisplay().getSize(resolution);
			// because API versions < 17 don't give the system window parts as
			//	part of the width/height, we have to manually add in the height
			//	of the statusbar, if it is showing
			if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				result = resolution.x;
			}
			else {
				float density = act.getResources().getDisplayMetrics().density;
				// In landscape the short side is the height, so 48 dp is added back; at density
				// 2.0 that is 96 px.
				result = resolution.y + Math.round(48 * density);
			}
		}
		else {
			int x = act.getWindowManager().getDefaultDisplay().getWidth();
			int y = act.getWindowManager().getDefaultDisplay().getHeight();
			if (x < y)
				result = x;
			else
				result = y;
		}
		return result;
	}

	public static int minScreenWidthDips (Activity act) {
		int minScreenWidthPx = minScreenWidth(act);
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Converts to dp and truncates, e.g. 720 px at density 2.0 gives 360.
		return (int)(minScreenWidthPx / metrics.density);
	}
	
	/**
	 * The map is held by a fragment found by tag. The first call adds that fragment at once, even
	 * after state has been saved.
	 */
	public static Map <String, Object>getPersistentMap (FragmentActivity act) {
		FragmentManager fm = act.getSupportFragmentManager();
		PersistenceManager pm = (PersistenceManager) fm.findFragmentByTag(TAG);
		if (pm == null) {
			pm = new PersistenceManager();
			fm.beginTransaction().add(pm, TAG).commitNowAllowingStateLoss();
		}
		return pm.getMap();
	}
	
	public static boolean api10() {
		return Build.VERSION.SDK_INT >= 10;
	}
	public static boolean api11() {
		return Build.VERSION.SDK_INT >= 11;
	}
	public static boolean api13() {
		return Build.VERSION.SDK_INT >= 13;
	}
	public static boolean api15() {
		return Build.VERSION.SDK_INT >= 15;
	}
	public static boolean api16() {
		return Build.VERSION.SDK_INT >= 16;
	}
	public static boolean api17() {
		return Build.VERSION.SDK_INT >= 17;
	}

	private static final String TAG = "wellebex";
}
