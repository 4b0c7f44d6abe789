package com.wellebex.android.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment without a view that is retained across the activity's re-creation, so the map it
 * holds outlives the activity. Utils.getPersistentMap finds it by tag.
 */
public class PersistenceManager extends Fragment {
	private final Map<String, Object> mMap = new HashMap<String, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	public Map<String, Object> getMap() {
		return mMap;
	}
}
