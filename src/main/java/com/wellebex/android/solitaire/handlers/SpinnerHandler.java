package com.wellebex.android.solitaire.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.android.cardlib.enums.DeckSkins;
import com.wellebex.android.solitaire.lib.Layouts;
import com.wellebex.android.solitaire.lib.R;
import com.wellebex.android.solitaire.lib.SolitaireActivity;
import com.wellebex.android.solitaire.lib.SolitaireLayout;
import com.wellebex.android.solitaire.lib.Theme;
import com.wellebex.cardlib.Solitaire;
import com.wellebex.cardlib.enums.Difficulty;
import com.wellebex.cardlib.enums.ScoreTypes;
import com.wellebex.utils.enums.i18Enums;

/**
 *
 *	Implement OnItemSelectedListener to set up Spinner listeners and inflaters.
 *
 */
public class SpinnerHandler implements AdapterView.OnItemSelectedListener  {

	/**
	 * Main activity
	 */
	private SolitaireActivity mAct;

	/**
	 * Solitaire game model
	 */
	private Solitaire mSolitaire;
	
	/**
	 * Difficulty spinner
	 */
	private Spinner mDifficulty;

	/**
	 * Scoring spinner
	 */
	private Spinner mScoring;

	/**
	 * Current Theme
	 */
	private Theme mTheme;

	/**
	 * Layout matcher, color of text when disabled
	 */
	private int mDisabledTextColor;

	/**
	 * Layout matcher, color of text when enabled
	 */
	private int mEnabledTextColor;
	
	/**
	 * Layout matcher, view of scoring spinner
	 */
	private TextView mScoringText;
	
	/**
	 * Score textview
	 */
	private TextView mScore;
	
	/**
	 * Landscape layout spinner (if any)
	 */
	private Spinner mLandLayout;
	
	/**
	 * Solitaire layout view.
	 */
	private SolitaireLayout mSolitaireLayout;
	
	/**
	 * DeckSkin selector
	 */
	private Spinner mDecks;

	
	/**
	 *
	 * Set up spinners.
	 *
	 * @param act
	 * @param solitaire
	 * @param theme
	 */
	public SpinnerHandler(SolitaireActivity act, Solitaire solitaire, Theme theme) {
		mAct = act;
		mSolitaire = solitaire;
		mTheme = theme;
		
		mSolitaireLayout = (SolitaireLayout) mAct.findViewById(R.id.solitaireLayout);
		mScore = (TextView) mAct.findViewById(R.id.score);  
		mDifficulty = (Spinner) mAct.findViewById(R.id.difficulty_spinner);
		mScoring = (Spinner) mAct.findViewById(R.id.scoring_spinner);
		mLandLayout = (Spinner) mAct.findViewById(R.id.land_layout_spinner);
		mDecks = (Spinner) mAct.findViewById(R.id.faces_spinner);
		
		mDisabledTextColor = mAct.getResources().getColor(R.color.disabled_text_color);
		mEnabledTextColor = mAct.getResources().getColor(R.color.enabled_text_color);
		
		initEnumSpinner(mDifficulty, mSolitaire.getDifficulty(), R.array.difficulties_array);
		mDifficulty.setOnItemSelectedListener(this);
		
		initEnumSpinner(mScoring, mSolitaire.getScoreType(), R.array.scoring_array);
		mScoring.setOnItemSelectedListener(this);
		
		initEnumSpinner(mDecks, mTheme.deckSkin, R.array.deckskin_array);
		mDecks.setOnItemSelectedListener(this);
		
		if (mLandLayout != null) {
			initEnumSpinner(mLandLayout, mTheme.landscapeLayout, R.array.layout_array);
			mLandLayout.setOnItemSelectedListener(this);
			// The spinner only displays the stored landscape layout. This call applies it to the
			// view.
			mSolitaireLayout.setLandLayout(mTheme.landscapeLayout);
		}
		
		updateScoringState();
	}
	
	
	/**
	 * Init an Array Adapter backed spinner with an i18Enums array
	 * @param spinner Spinner to initalize
	 * @param initValue Initial array value of the spinner
	 * @param res resource to get i18Names array from.
	 */
	private <E extends i18Enums> void initEnumSpinner(Spinner spinner, E initValue, int res) {
		
		// The string array must list names in the same order as valueSet(). The i-th string names
		// the i-th constant.
		String[] stringArray = mAct.getResources().getStringArray(res);
		i18Enums[] enumArray = initValue.valueSet();
		
		if (stringArray.length != enumArray.length) {
			throw new IllegalStateException("initEnumSpinner: String array must have"
					+ " as many members as " + initValue.getClass().getName());
		}
		
		for (int i = 0; i < enumArray.length; i++) {
			// Enum constants are single shared instances, so setName changes the display name for
			// every user of that enum, not just this spinner.
			enumArray[i].setName(stringArray[i]);
		}
		
		@SuppressWarnings("unchecked")
		ArrayAdapter<E> spinnerAdapter = new ArrayAdapter<E>(mAct, 
				R.layout.simple_spinner_item, (E[]) enumArray);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(spinnerAdapter);
		
		// The listener is attached only after this initial selection is set.
		int position = spinnerAdapter.getPosition(initValue);
		spinner.setSelection(position, false);
	}

	
	/**
	 * Finds out if the scoring spinner needs to be enabled.  Disables and
	 * enables scoring spinner, and shows or hides score textview
	 */
	public void updateScoringState() {
		// This also runs from the constructor, so the toast appears when the screen opens with an
		// easy difficulty in effect.
		if (mSolitaire.getLowestDifficulty() == Difficulty.EASY) {		
			mScoring.setEnabled(false);
			mScoringText = (TextView) mScoring.getSelectedView();
			mScoringText.setTextColor(mDisabledTextColor);
			
			// Hide score because easy difficulty has no score yet
			mScore.setVisibility(View.INVISIBLE);
			
			// Show a Toast to explain this
			if (mSolitaire.getDifficulty() == Difficulty.EASY) {
				Toast.makeText(mAct, R.string.easy_score_message, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mAct, R.string.ex_easy_score_message, Toast.LENGTH_SHORT).show();				
			}
		} else {
			// In this branch the score is only ever shown, never hidden. Hiding it for NONE
			// happens when the scoring spinner's selection changes.
			mScoringText = (TextView) mScoring.getSelectedView();
			mScoringText.setTextColor(mEnabledTextColor);
			mScoring.setEnabled(true);
			
			// Show score
			ScoreTypes score = (ScoreTypes) mScoring.getSelectedItem();
			if (score != ScoreTypes.NONE) {
				mScore.setVisibility(View.VISIBLE);				
			}
		}
		// The score view may have changed, so the HUD visibility is recomputed.
		mAct.updateHudState();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// One listener serves all four spinners, so it dispatches on view id. Each cast relies on
		// the adapter type given to that spinner in the constructor.
		if (parent.getId() == R.id.difficulty_spinner) {
			Difficulty diff = (Difficulty) parent.getItemAtPosition(position);
			mSolitaire.setDifficulty(diff);
			updateScoringState();
		} 
		else if (parent.getId() == R.id.scoring_spinner) {
			ScoreTypes score = (ScoreTypes) parent.getItemAtPosition(position);
			mSolitaire.setScoreType(score);
			
			if (score.equals(ScoreTypes.NONE)) {
				mScore.setVisibility(View.INVISIBLE);
				mAct.updateHudState();
			} else {
				mScore.setVisibility(View.VISIBLE);
				mAct.updateHudState();
			}
								
		} 
		else if (parent.getId() == R.id.land_layout_spinner) {
			Layouts layout = (Layouts) parent.getItemAtPosition(position);
			mSolitaireLayout.setLandLayout(layout);
			mTheme.landscapeLayout = layout;
		}
		else if (parent.getId() == R.id.faces_spinner) {
			DeckSkins deckSkin = (DeckSkins) parent.getItemAtPosition(position);
			mSolitaireLayout.setDeckSkin(deckSkin);
			mTheme.deckSkin = deckSkin;
			
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing
	}
	
}
