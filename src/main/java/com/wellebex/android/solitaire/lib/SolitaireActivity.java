package com.wellebex.android.solitaire.lib;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.android.cardlib.enums.DeckSkins;
import com.wellebex.android.solitaire.handlers.CheckBoxHandler;
import com.wellebex.android.solitaire.handlers.SpinnerHandler;
import com.wellebex.android.utils.StretchView;
import com.wellebex.android.utils.Utils;
import com.wellebex.android.utils.graphics.ColorPickerDialog;
import com.wellebex.cardlib.Solitaire;
import com.wellebex.cardlib.Statistics;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;

public class SolitaireActivity extends FragmentActivity implements Solitaire.OnChangeListener {
	private StretchView mFelt;
	private Save mSave;
	private Gson mGson = new Gson();
	private Map<String, Object> mMap;
	private SolitaireLayout mSolitaireLayout;
	private TextView mMoves;
	private String mMovesMessage;
	private TextView mScore;
	private Chronometer mTime;
	Button mUndo;
	Button mReplay;
	private AdView mAdBanner;
	private DrawerLayout mDrawer;
	private Theme mTheme;
	private Solitaire mSolitaire;
	private CheckBoxHandler mCheckBoxes;
	private SpinnerHandler mSpinners;

	private static final String SAVE_FILE = "solitaire.save";
	private static final String STATISTICS_SAVE_FILE = "statistics.save";
	private static final String THEME_SAVE_FILE = "theme.save";

	private static final String TIME_TAG = "mTime";
	private static final String SAVE_OBJECT_TAG = "SaveObject";
	private static final String DRAWER_TAG = "mDrawerShowing";
	private static final String SETTINGS_TOAST_TAG = "mShowSettingsToast";
	
	private int mDisabledTextColor;
	private int mEnabledTextColor;
	
	//Tracks whether the navigation drawer is showing or not to show/hide ads properly.
	private boolean mDrawerShowing = false;
	//The settings toast is shown only once, afterwards this is set to false.
	private boolean mShowSettingsToast = true;
	private boolean mShowAds = true;
	private boolean mGameWon = false;
	private long mFinishTime = 0;
	// Holds the delayed ad reset, which is dropped when the activity is destroyed.
	private Handler mAdHandler = new Handler();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMap = Utils.getPersistentMap(this);
		this.restoreState();
		mSolitaire.setOnChangeListener(this);
		
		this.setContentView(R.layout.solitaire_main);
		mFelt = (StretchView)findViewById(R.id.feltView);
		
		mSolitaireLayout = (SolitaireLayout)findViewById(R.id.solitaireLayout);

		mDisabledTextColor = getResources().getColor(R.color.disabled_text_color);
		mEnabledTextColor = getResources().getColor(R.color.enabled_text_color);
		mMovesMessage = getResources().getString(R.string.moves);
		mMoves = (TextView)findViewById(R.id.moves);
		mScore = (TextView)findViewById(R.id.score);
		mTime = (Chronometer)findViewById(R.id.time);
		mUndo = (Button)findViewById(R.id.undo_button);
		mReplay = (Button)findViewById(R.id.replay_button);

		mAdBanner = (AdView)findViewById(R.id.ad_banner);
		if (mAdBanner != null) {
			mAdBanner.setAdListener(new AdmobAdListener());
		}

		mDrawer = (DrawerLayout)findViewById(R.id.settings_drawer);

		if (Utils.api11()) {
			ActionBar bar = getActionBar();
			if (bar != null) {
				bar.hide();
			}
		}

		// The HUD starts from the restored game. Later updates arrive through onChange.
		mMoves.setText(mMovesMessage + mSolitaire.getMoves());
		mScore.setText(mSolitaire.getScore());
		mFelt.setBackgroundColor(mTheme.feltColor);
		mCheckBoxes = new CheckBoxHandler(this, mTheme);
		mSpinners = new SpinnerHandler(this, mSolitaire, mTheme);
		initDrawers();
		updateButtonState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//Restore chronometer from saved preferences. The correct base is computed by 
		// subtracting the saved elapsed time from the current system time.
		long time = getPreferences(Context.MODE_PRIVATE).getLong(TIME_TAG, 0);
		mTime.setBase(SystemClock.elapsedRealtime() - time);
		mTime.start();
	}

	@Override
	protected void onPause() {
		// The layout's current operations are cancelled before the game is serialized and the
		// activity leaves the foreground.
		mSolitaireLayout.cancelCurrentOperations();
		
		this.saveState();
		
		//Store elapsed time through persistent preferences.
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// getTime reads the chronometer base, which is still current here, before the chronometer
		// is stopped.
		editor.putLong(TIME_TAG, getTime());
		editor.commit();

		mTime.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		//Store state through persistent data structure.
		mMap.put(DRAWER_TAG, mDrawerShowing);
		mMap.put(SETTINGS_TOAST_TAG, mShowSettingsToast);

		//Detach the adview from its parent before destroying it.
		if (mAdBanner != null) {

			//Remove all views
			((ViewGroup)(mAdBanner.getParent())).removeView(mAdBanner);
			mAdBanner.removeAllViews();
			mAdBanner.destroy();
		}
		mAdHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override 
	public boolean onOptionsItemSelected (MenuItem item) {
		boolean isHandled = true;
		// The other drawer is closed first, so only one settings drawer is open at a time.
		if (item.getItemId() == R.id.menu_game_options) {
			mDrawer.closeDrawer(Gravity.RIGHT);
			mDrawer.openDrawer(Gravity.LEFT);
		}
		else if (item.getItemId() == R.id.menu_theme_options) {
			mDrawer.closeDrawer(Gravity.LEFT);
			mDrawer.openDrawer(Gravity.RIGHT);
		}
		else {
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	/**
	 * After a win the chronometer is stopped but its base is unchanged, so getTime would keep
	 * growing. The time captured in onGameWon is passed instead.
	 */
	public void newGame(View v) {
		long time;
		
		if (mGameWon) {
			time = mFinishTime;
		}
		else {
			time = this.getTime();
		}
		mSolitaire.newGame(time);
		// The base is reset only after the elapsed time has been handed to newGame. The clock,
		// stopped by a win, runs again for the new game.
		mTime.setBase(SystemClock.elapsedRealtime());
		mGameWon = false;
		mTime.start();
		
		mSpinners.updateScoringState();
		mDrawer.closeDrawers();
	}

	public void replayGame(View v) {
		mSolitaire.replayGame();
		mSpinners.updateScoringState();
		mDrawer.closeDrawers();
	}

	public void undo(View v) {
		mSolitaire.undo();
	}

	public void feltColorPicker(View v) {
		mDrawer.closeDrawers();

		//Create the ColorChanged listener which has the proper context
		ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
				mFelt.setBackgroundColor(color);
				mTheme.feltColor = color;
			}
			@Override
			public void updateColor(int color) {
				colorChanged(color);
			}
		};
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, listener,
			mTheme.feltColor
		);
		colorPickerDialog.setTitle(R.string.colorpicker_prompt);
		colorPickerDialog.show();
	}

	public void backColorPicker(View v) {
		mDrawer.closeDrawers();

		ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
				mSolitaireLayout.setBackColor(color);
				mTheme.backColor = color;
			}
			@Override
			public void updateColor(int color) {
				colorChanged(color);
			}
		};
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, listener,
			mTheme.backColor
		);
		colorPickerDialog.setTitle(R.string.colorpicker_prompt);
		colorPickerDialog.show();
	}

	public Save getSaveState() {
		return mSave;
	}

	/**
	 * Statistics, game and theme go to three separate files, so a failure in one write does not
	 * stop the others.
	 */
	private void saveState() {
		FileOutputStream outputStream;
		BufferedWriter bw;
		try {
			//Save Statistics to file to persist even after returning from different games.
			outputStream = openFileOutput(STATISTICS_SAVE_FILE, Context.MODE_PRIVATE);
			bw = new BufferedWriter(new OutputStreamWriter(outputStream));

			try {
				mGson.toJson(mSolitaire.getStatistics(), bw);
				bw.close();
			}
			catch (IOException ex) {
				Log.e("Solitaire statistics", "Could not save statistics due to IO error: " + ex);
				ex.printStackTrace();
			}
		}
		catch (IOException ex) {
			Log.e("Solitaire statistics", "Could not save statistics due to IO error: " + ex);
		}

		try {
			//Save state to file
			outputStream = openFileOutput(SAVE_FILE, Context.MODE_PRIVATE);
			bw = new BufferedWriter(new OutputStreamWriter(outputStream));
			try {
				mGson.toJson(mSolitaire, bw);
				bw.close();
			}
			catch (IOException ex) {
				Log.e("Solitaire game state", "Could not save state due to IO error: " + ex);
				ex.printStackTrace();
			}
		}
		catch (IOException ex) {
			Log.e("Solitaire game state", "Could not save state due to IO error: " + ex);
		}

		try {
			//Save theme to file
			outputStream = openFileOutput(THEME_SAVE_FILE, Context.MODE_PRIVATE);
			bw = new BufferedWriter(new OutputStreamWriter(outputStream));
			try {
				// mSave.theme and mTheme refer to the same Theme after restoreState.
				mGson.toJson(mSave.theme, bw);
				bw.close();
			}
			catch (IOException ex) {
				Log.e("Solitaire theme state", "Could not save state due to IO error: " + ex);
				ex.printStackTrace();
			}
		}
		catch (IOException ex) {
			Log.e("Solitaire theme state", "Could not save state due to IO error: " + ex);
		}
	}

	/**
	 * If the persistent map already holds a Save, the files are not read and the in-memory game
	 * and theme are reused.
	 */
	private void restoreState() {
		mSave = (Save)mMap.get(SAVE_OBJECT_TAG);
		if (mSave != null) {
			mSolitaire = mSave.solitaire;
			mTheme = mSave.theme;
		}
		else {
			mSave = new Save();
			FileInputStream inputStream;
			BufferedReader reader;

			// Statistics are read independently of the game, so they survive a missing or
			// unreadable game save.
			Statistics statistics;
			try {
				//Restore statistics from file
				inputStream = openFileInput(STATISTICS_SAVE_FILE);
				reader = new BufferedReader(new InputStreamReader(inputStream));

				statistics = mGson.fromJson(reader, Statistics.class);
				reader.close();

				//Throw exception if stats is null. This will allow it to fall through to the
				// correct catch block after creating a new statistics object.
				if (statistics == null) {
					throw new IOException();
				}
			} 
			catch (IOException | JsonParseException ex) {
				statistics = new Statistics();
			}

			try {
				//Restore solitaire from file
				inputStream = openFileInput(SAVE_FILE);
				reader = new BufferedReader(new InputStreamReader(inputStream));

				mSolitaire = mGson.fromJson(reader, Solitaire.class);
				reader.close();

				//Throw exception if solitaire is null. This will allow it to fall through to the
				// correct catch block after creating a new Solitaire object.
				if (mSolitaire == null) {
					throw new IOException();
				}

				mSolitaire.restore();
			} 
			catch (IOException | JsonParseException ex) {
				mSolitaire = new Solitaire();
				mSolitaire.newGame(0);
				
				SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.remove(TIME_TAG);
				editor.commit();
			} 
			finally {
				// Runs on both paths, so the loaded or freshly created game always carries the
				// statistics read above.
				mSolitaire.setStatistics(statistics);
				mSave.solitaire = mSolitaire;
			}

			try {
				//Restore theme from file
				inputStream = openFileInput(THEME_SAVE_FILE);
				reader = new BufferedReader(new InputStreamReader(inputStream));

				mTheme = mGson.fromJson(reader, Theme.class);
				reader.close();

				//Throw exception if theme is null. This will allow it to fall through to the
				// correct catch block after creating a new theme object.
				if (mTheme == null) {
					throw new IOException();
				}
			} 
			catch (IOException | JsonParseException ex) {
				mTheme = new Theme();
				//Small screens default to the faceless deck skin.
				if (Utils.minScreenWidthDips(this) < 600) {
					mTheme.deckSkin = DeckSkins.FACELESS;
				}
			} 
			finally {
				mSave.theme = mTheme;
			}
			// The map now caches this Save so later onCreate calls skip the file reads.
			mMap.put(SAVE_OBJECT_TAG, mSave);
		}
	}

	/**
	 * Restores drawer and first-run state from the map. Ads are shown whenever a drawer is
	 * considered open.
	 */
	private void initDrawers() {
		Boolean temp = (Boolean)mMap.get(DRAWER_TAG);
		if (temp != null) {
			mDrawerShowing = temp;
		}
		if (mDrawerShowing) {
			this.showAds();
		}

		temp = (Boolean)mMap.get(SETTINGS_TOAST_TAG);
		if (temp != null) {
			mShowSettingsToast = temp;
		}
		if (mShowSettingsToast) {
			mDrawer.openDrawer(Gravity.LEFT);
			mDrawer.openDrawer(Gravity.RIGHT);
			this.showAds();
			mDrawerShowing = true;

			//Open both settings drawers and show a toast message informing the user about them.
			CharSequence text = getResources().getString(R.string.drawer_message);
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(this, text, duration);
			toast.show();
			mShowSettingsToast = false; //Set this to false so that it won't show up a second time.
		}

		// Scrim is black with alpha 0x40 (64 of 255, about 25% opacity).
		mDrawer.setScrimColor(0x40000000);
		DrawerLayout.SimpleDrawerListener listener = new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				SolitaireActivity.this.showAds();
				mDrawerShowing = true;
			}

			@Override 
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

				//When closing a drawer, check to make sure that the other drawer is also closed,
				// otherwise we end up with a hidden ad, but showing drawer.
				if (!mDrawer.isDrawerVisible(Gravity.LEFT) && 
					!mDrawer.isDrawerVisible(Gravity.RIGHT))
				{
					SolitaireActivity.this.hideAds();
					mDrawerShowing = false;
				}
				else {
					SolitaireActivity.this.showAds();
					mDrawerShowing = true;
				}
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Any layout operation in progress is cancelled as soon as a drawer starts to
				// move.
				mSolitaireLayout.cancelCurrentOperations();
				
			}
		};
		mDrawer.setDrawerListener(listener);
	}

	@Override
	public void onChange(int moves, String score) {
		mMoves.setText(mMovesMessage + moves);
		mScore.setText(score);
		updateButtonState();
	}

	/**
	 * Replay is enabled under the same condition as undo, tied to mSolitaire.canUndo().
	 */
	public void updateButtonState() {
		if (mSolitaire.canUndo()) {
			mUndo.setEnabled(true);
			mUndo.setTextColor(mEnabledTextColor);
			mReplay.setEnabled(true);
			mReplay.setTextColor(mEnabledTextColor);
		}
		else {
			mUndo.setEnabled(false);
			mUndo.setTextColor(mDisabledTextColor);
			mReplay.setEnabled(false);
			mReplay.setTextColor(mDisabledTextColor);
		}
	}

	@Override
	public void onGameWon() {
		// Stops the clock and records the finish time, so a later newGame uses this value rather
		// than a still-running getTime.
		mTime.stop();
		mGameWon = true;
		mFinishTime = getTime();

		Dialog alertDialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.win_message);
		alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * Elapsed milliseconds since the chronometer base. This is the value stored under TIME_TAG.
	 */
	public long getTime() {
		return SystemClock.elapsedRealtime() - mTime.getBase();
	}
	
	/**
	 * A checkbox id not listed here is ignored.
	 */
	public void onBoxClicked(View view) {
		// Is the view now checked?
		boolean checked = ((CheckBox) view).isChecked();
		
		int id = view.getId();
		
		// Check which checkbox was clicked
		if (id == R.id.checkBoxStatusBar) {			
			mCheckBoxes.onStatusBoxClicked(checked);
		} else if (id == R.id.checkBoxMoves) {
			mCheckBoxes.onMovesBoxClicked(checked);
		} else if (id == R.id.checkBoxTime) {
			mCheckBoxes.onTimeBoxClicked(checked);
		} else if (id == R.id.checkBoxPortLayout) {
			mCheckBoxes.onPortLayoutBoxClicked(checked);
		}
	}

	public void updateHudState() {
		if (mCheckBoxes != null) {
			mCheckBoxes.updateHudState();
		}
	}

	/**
	 * Ads become visible only when a banner exists and mShowAds has not been cleared by the click
	 * limit. hideAds ignores that flag.
	 */
	private void showAds() {
		if ((mAdBanner != null) && mShowAds) {
			mAdBanner.setVisibility(View.VISIBLE);
		}
	}

	private void hideAds() {
		if (mAdBanner != null) {
			mAdBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts ad clicks that leave the app. After the second one, ads stay hidden until the delayed
	 * reset runs.
	 */
	public class AdmobAdListener implements AdListener { 
		private int adsClicked = 0;

		@Override 
		public void onDismissScreen(Ad arg0) { }

		@Override 
		public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) { }

		@Override 
		public void onLeaveApplication(Ad arg0) { 
			adsClicked++;
			if (adsClicked >= 2) {
				mShowAds = false;
				hideAds();
				mAdHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						adsClicked = 0;
						mShowAds = true;
					}

				}, 12 * 60 * 60 * 1000);
			}
		}

		@Override 
		public void onPresentScreen(Ad arg0) { }

		@Override 
		public void onReceiveAd(Ad arg0) { }
	}
}
