package com.wellebex.android.solitaire.handlers;

import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.TextView;

import com.wellebex.android.solitaire.lib.Layouts;
import com.wellebex.android.solitaire.lib.R;
import com.wellebex.android.solitaire.lib.SolitaireActivity;
import com.wellebex.android.solitaire.lib.SolitaireLayout;
import com.wellebex.android.solitaire.lib.Theme;

/**
 * Keeps the status bar, moves, time and portrait layout checkboxes and the Theme fields in sync,
 * and hides the HUD when nothing in it is visible.
 */
public class CheckBoxHandler {

	private SolitaireActivity mAct;
	private Theme mTheme;
	private Chronometer mTime;
	private View mHud;
	private TextView mMoves;
	private TextView mScore;
	private CheckBox mStatusBarSetting;
	private CheckBox mMovesSetting;
	private CheckBox mTimeSetting;
	private CheckBox mPortLayout;
	private SolitaireLayout mSolitaireLayout;	
	
	/**
	 * Constructor: Sets up all settings with current theme information
	 * and/or defaults.
	 * @param act The activity requesting a checkbox handler
	 * @param theme The theme from the screen requesting this handler
	 */
	public CheckBoxHandler(SolitaireActivity act, Theme theme) {
		mAct = act;
		mTheme = theme;
		
		mTime = (Chronometer) mAct.findViewById(R.id.time);
		mHud = mAct.findViewById(R.id.hud);
		mMoves = (TextView) mAct.findViewById(R.id.moves);
		mScore = (TextView) mAct.findViewById(R.id.score);
		mStatusBarSetting = (CheckBox) mAct.findViewById(R.id.checkBoxStatusBar);
		mMovesSetting = (CheckBox) mAct.findViewById(R.id.checkBoxMoves);
		mTimeSetting = (CheckBox) mAct.findViewById(R.id.checkBoxTime);
		mPortLayout = (CheckBox) mAct.findViewById(R.id.checkBoxPortLayout);
		mSolitaireLayout = (SolitaireLayout) mAct.findViewById(R.id.solitaireLayout);
		
		// setChecked only changes the box. The matching handler call applies the theme value to
		// the window or view, so the screen starts in the state the box shows.
		mStatusBarSetting.setChecked(mTheme.showStatusBar);
		onStatusBoxClicked(mTheme.showStatusBar);

		mMovesSetting.setChecked(mTheme.showMoves);
		onMovesBoxClicked(mTheme.showMoves);

		mTimeSetting.setChecked(mTheme.showTime);
		onTimeBoxClicked(mTheme.showTime);
		
		// The portrait layout checkbox may be absent from this layout. Only its checked state is
		// set here; the layout itself is not reapplied.
		if (mPortLayout != null) {
			mPortLayout.setChecked(mTheme.portraitLayout == Layouts.TOP_LEFT);
		}
		// Score visibility is set elsewhere, so the HUD is recomputed once every toggle here has
		// been applied.
		updateHudState();
	}
	

	
	/**
	 * Enable or disable the status bar and set the theme value
	 * @param checked
	 */
	public void onStatusBoxClicked(boolean checked) {
		mTheme.showStatusBar = checked;
		if (checked) {
			mAct.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);         		
 		} else {
 			// The mask limits the change to the fullscreen bit; other window flags stay as they
 			// are.
 			mAct.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		}
	}
	
	/**
	 * Enable or disable the moves display on the theme live view.
	 * @param checked
	 */
	public void onMovesBoxClicked(boolean checked) {
		mTheme.showMoves = checked;
		if (checked) {
			mMoves.setVisibility(View.VISIBLE);
			updateHudState();			
		} else {
			mMoves.setVisibility(View.INVISIBLE);
			updateHudState();
		}

	}

	/**
	 * Enable or disable the time display on the theme live view.
	 * @param checked
	 */
	public void onTimeBoxClicked(boolean checked) {
		mTheme.showTime = checked;
		if (checked) {
			mTime.setVisibility(View.VISIBLE);
			updateHudState();			
		} else {
			mTime.setVisibility(View.INVISIBLE);
			updateHudState();
		}

	}
	
	/**
	 * Enable the top-left layout in portrait mode, or enable the top-right layout in portrait mode.
	 * @param checked
	 */
	public void onPortLayoutBoxClicked(boolean checked) {
		// Unchecked always means TOP_RIGHT, so the side layouts are never chosen here. The
		// constructor checks the box only for TOP_LEFT, to match.
		if (checked) {
			mSolitaireLayout.setPortLayout(Layouts.TOP_LEFT);
			mTheme.portraitLayout = Layouts.TOP_LEFT;
		} else {
			mSolitaireLayout.setPortLayout(Layouts.TOP_RIGHT);
			mTheme.portraitLayout = Layouts.TOP_RIGHT;
			
		}
	}
		
	/**
	 * Make sure that the HUD view is only visible when there is something to see in it.
	 */
	public void updateHudState() {
		// The HUD is GONE only when all three children are not VISIBLE. Their INVISIBLE state
		// keeps their space, so hiding the HUD is what frees it.
		if (mTime.getVisibility() != View.VISIBLE 
			&& mMoves.getVisibility() != View.VISIBLE
			&& mScore.getVisibility() != View.VISIBLE) {
			mHud.setVisibility(View.GONE);
		} else {
			mHud.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Empty method; does nothing.
	 * @param moves
	 * @param score
	 */
	public void onChange(int moves, String score) {}

	
	
}
