/*
 * Plays a solitaire game over one stock, one waste, seven tableaus and four foundations, tracking
 * moves, a standard score, a Vegas score, redeals and the lowest difficulty used. Moves arrive as
 * Undo records through addUndo, and updateOnMove adjusts the counters. Undo reverses the counters
 * in updateOnUndo, then hands the cards back through the source pile. newGame and replayGame reset
 * state and refill the stock from a copy of the starting order. An optional listener hears every
 * counter change and the win.
 */
package com.wellebex.cardlib;

import com.wellebex.cardlib.enums.Difficulty;
import com.wellebex.cardlib.enums.ScoreTypes;
import com.wellebex.cardlib.piles.Foundation;
import com.wellebex.cardlib.piles.Pile;
import com.wellebex.cardlib.piles.SolitaireStock;
import com.wellebex.cardlib.piles.SolitaireWaste;
import com.wellebex.cardlib.piles.Tableau;

import java.util.ArrayList;
import java.util.List;

public class Solitaire extends CardGame {
	
	public Solitaire () {
		mWaste.setStock(mStock);
		mStock.setWaste(mWaste);
		for (int i = 0; i < 7; i++)
			mTableaus[i] = new Tableau(this, i);
		for (int i = 0; i < 4; i++)
			mFoundations[i] = new Foundation(this, i);		
	}

	public Statistics getStatistics() {
		return mStatistics;
	}
	public void setStatistics(Statistics stats) {
		mStatistics = stats;
	}
	public SolitaireStock getStock() {
		return mStock;
	}
	public SolitaireWaste getWaste() {
		return mWaste;
	}
	public Tableau[] getTableaus() {
		return mTableaus;
	}
	public Foundation[] getFoundations() {
		return mFoundations;
	}
	public int getMoves() {
		return mMoves;
	}
	public Difficulty getLowestDifficulty() {
		return mLowestDifficulty;
	}
	public Difficulty getDifficulty() {
		return mDifficulty;
	}
	public void setDifficulty(Difficulty difficulty) {
		mDifficulty = difficulty;
		// Enum order decides "lower". Example: in a started MEDIUM game, switching to EASY saves
		// MEDIUM and lowers the recorded difficulty. Switching back before any move finds
		// mGameContinued false and restores MEDIUM; after a move, EASY sticks.
		if (mDifficulty.compareTo(mLowestDifficulty) < 0 || !mGameStarted) {
			mGameContinued = false;
			mLowestDifficultySave = mLowestDifficulty;
			mLowestDifficulty = mDifficulty;
		}
		else if (!mGameContinued) {
			mLowestDifficulty = mLowestDifficultySave;
		}

		// HARD deals 3, VERY_HARD deals 4, and everything else deals 1; the stock is told of the
		// change.
		if (difficulty.equals(Difficulty.HARD))
			mDealSize = 3;
		else if (difficulty.equals(Difficulty.VERY_HARD))
			mDealSize = 4;
		else 
			mDealSize = 1;
		
		mStock.onChange();
	}
	public String getScore() {
		String out = "";
		// The text is empty once EASY has been used in this game, and also under NONE scoring; a
		// Vegas score of -12 prints as "-$12".
		if (mLowestDifficulty.equals(Difficulty.EASY))
			;
		else if (mScoreType == ScoreTypes.STANDARD)
			out = "Score: " + mScore;
		else if (mScoreType == ScoreTypes.VEGAS) {
			String sign = "";
			String num;
			if (mVegasScore < 0) {
				sign = "-";
				num = "" + (-mVegasScore);
			}
			else 
				num = "" + mVegasScore;
			out = sign + "$" + num;
		}
		return out;
	}
	public ScoreTypes getScoreType() {
		return mScoreType;
	}
	public void setScoreType(ScoreTypes scoreType) {
		mScoreType = scoreType;
		if (mStock.isEmpty())
			mStock.onChange();
		onChange();
	}
	public boolean canRestock() {
		// Vegas play outside EASY allows restocks only while redeals stay below dealSize-1. With a
		// deal of 3 that is two restocks; with a deal of 1 it is none.
		return mScoreType != ScoreTypes.VEGAS || mDifficulty == Difficulty.EASY || 
				mDealSize - 1 > mRedeals;
	}
	
	
	public void setOnChangeListener(OnChangeListener listener) {
		mOnChangeListener = listener;
	}
	private void onChange() {
		if (mOnChangeListener != null)
			mOnChangeListener.onChange(mMoves, getScore());
	}

	/**
	 * Relinks the stock and the waste to each other and sets every pile's parent to this game, the
	 * same links the constructor builds.
	 */
	public void restore() {
		mStock.setWaste(mWaste);
		mStock.setParent(this);
		mWaste.setStock(mStock);
		mWaste.setParent(this);
		
		for (int i = 0; i < 7; i++) {
			mTableaus[i].setParent(this);
		}
		for (int i = 0; i < 4; i++) {
			mFoundations[i].setParent(this);
		}
	}


	public void newGame(long time) {
		super.newGame();
		// Statistics must read the finished state, moves and score of the game being left before
		// reset clears them.
		updateStatistics(isFinished(), time);
		reset();
		// The stock gets a copy, so mStartStack keeps the original order for replayGame.
		mStock.fill(null, new ArrayList<Card> (mStartStack));
		onChange();
	}
	public void replayGame() {
		// If no deal exists yet, a fresh shuffle is made so that a replay always has cards.
		if (mStartStack == null || mStartStack.size() == 0)
			mStartStack = FrenchDeck.getShuffledDeck();
		
		super.replayGame();
		reset();
		mStock.fill(null, new ArrayList<Card> (mStartStack));
		onChange();
	}
	public void reset() {
		mStock.reset();
		mWaste.reset();
		mUndo.clear();
		for (int i = 0; i < mTableaus.length; i++)
			mTableaus[i].reset();
		for (int i = 0; i < mFoundations.length; i++)
			mFoundations[i].reset();
		mGameStarted = false;
		mGameFinished = false;
		mLowestDifficulty = mDifficulty;
		mScore = 0;
		// Vegas scoring starts 52 down and gains 5 for each move out of a foundation.
		mVegasScore = -52;
		mMoves = 0;
		mRedeals = 0;
	}
	public void pause () {
	}
	public void unpause() {
	}

	
	public boolean isFinished() {
		// Once every foundation holds 13 cards, the flag latches until reset, so onGameWon fires
		// only on the first call that sees the win.
		if (!mGameFinished) {
			mGameFinished = true;
			for (int i = 0; i < mFoundations.length; i++) {
				if (mFoundations[i].size() < FrenchDeck.suitSize)
					mGameFinished = false;
			}
			if (mGameFinished && mOnChangeListener != null)
				mOnChangeListener.onGameWon();
		}
		return mGameFinished;
	}
	public boolean isFinishable() {
		return false;
	}
	
	@Override
	public void addUndo(Undo undo) {
		super.addUndo(undo);
	}
	
	public void undo() {
		// Nothing is undone after a win or when the history is empty.
		if (isFinished() || mUndo.isEmpty())
			;
		else { 
			Undo undo = mUndo.remove(0);
			Pile source, destination;
			switch (undo.source) {
			case Stock:
				source = mStock;
				break;
			case Waste:
				source = mWaste;
				break;
			case Tableau:
				source = mTableaus[undo.sourceIndex];
				break;
			case Foundation:
				source = mFoundations[undo.sourceIndex];
				break;
			default:
				throw new RuntimeException("Wrong state: Solitaire.undo received an unrecognised source");
			}
			switch (undo.destination) {
			case Stock:
				destination = mStock;
				break;
			case Waste:
				destination = mWaste;
				break;
			case Tableau:
				destination = mTableaus[undo.destinationIndex];
				break;
			case Foundation:
				destination = mFoundations[undo.destinationIndex];
				break;
			default:
				throw new RuntimeException("Wrong state: Solitaire.undo received an unrecognised destiantion");
			}
			// The counters are reversed before the cards move; the source pile's undo receives the
			// destination, the size and the extra data.
			updateOnUndo(undo);
			source.undo(destination, undo.size, undo.extra);
		}
	}
		
	public boolean canUndo() {
		// This can also fire onGameWon, because isFinished runs its check.
		return isFinished() || mUndo.isEmpty() ? false : true;
	}
	
	@Override
	protected void updateOnMove(Undo undo) {
		mGameStarted = true;
		mGameContinued = true;
		mMoves++;
		
		// Stock moves count redeals. Tableau to foundation costs 15, tableau to waste gains 5, and
		// tableau to tableau gains 5 when extra.switchExTopCard is set. Moves out of a foundation
		// gain 10 standard and 5 Vegas points.
		switch (undo.source) {
		case Stock:
			mRedeals++;
			break;
		case Tableau:
			switch (undo.destination) {
			case Foundation:
				mScore -= 15;
				break;
			case Tableau: 
				if (undo.extra.switchExTopCard) {
					mScore += 5;
				}
				break;
			case Waste:
				mScore += 5;
				break;
			default:
				;
			}
			// Returning here notifies the listener once, just as the break path would.
			onChange();
			return;
		case Foundation:
			mScore += 10;
			mVegasScore += 5;
			break;
		default:
			;
		}
		onChange();
	}
	private void updateOnUndo(Undo undo) {
		// Each branch is the exact inverse of updateOnMove, so a move followed by its undo
		// restores every counter.
		mMoves--;
		
		switch (undo.source) {
		case Stock:
			mRedeals--;
			break;
		case Tableau:
			switch (undo.destination) {
			case Foundation:
				mScore += 15;
				break;
			case Tableau: 
				if (undo.extra.switchExTopCard) {
					mScore -= 5;
				}
				break;
			case Waste:
				mScore -= 5;
				break;
			default:
				;
			}
			onChange();
			return;
		case Foundation:
			mScore -= 10;
			mVegasScore -= 5;
			break;
		default:
			;
		}
		onChange();
	}
	
	
	protected void updateStatistics(boolean gameWon, long time) {
		// A game in which no move was ever recorded is left out of the statistics.
		if (mGameStarted) {
			mStatistics.incGamesPlayed();
			// A win counts, extends the streak and can set the best time only if EASY was never
			// used; otherwise the streak resets.
			if (gameWon && mLowestDifficulty != Difficulty.EASY) {
				mStatistics.incGameWon(mLowestDifficulty);
				mStatistics.incStreak();
				mStatistics.checkBestTime(time);
			}
			else
				mStatistics.resetStreak();
			mStatistics.incTotalTime(time);
			mStatistics.incMoves(mMoves);
			// The Vegas total is recorded under Vegas scoring, and the standard score under every
			// other type.
			mStatistics.incScore(mScoreType, mScoreType == ScoreTypes.VEGAS ? mVegasScore : mScore);
		}
	}
	public void resetStatistics() {
		mStatistics = new Statistics();
	}

	public Tableau findTableauCanReceive(Card card) {
		for (int i = 0; i < mTableaus.length; i++) {
			if (mTableaus[i].canReceive(card))
				return mTableaus[i];
		}
		return null;
	}
	public Foundation findFoundationCanReceive(Card card) {
		for (int i = 0; i < mFoundations.length; i++) {
			if (mFoundations[i].canReceive(card))
				return mFoundations[i];
		}
		return null;
	}
	public Pile findCanReceive(List<Card> stack) {
		// Only the last card of the stack is tested; an empty list throws.
		return findCanReceive(stack.get(stack.size() - 1));
	}
	public Pile findCanReceive(Card card) {
		Pile result;
		// Under non-standard scoring, or once EASY has been used, foundations are tried first;
		// otherwise tableaus come first and foundations only as a fallback.
		if (mScoreType != ScoreTypes.STANDARD || mLowestDifficulty == Difficulty.EASY) {
			result = findFoundationCanReceive(card);
			if (result != null)
				return result;
		}
		result = findTableauCanReceive(card);
		if (result != null)
			return result;
		result = findFoundationCanReceive(card);
		return result;
	}
	
	
	public interface OnChangeListener {
		public void onChange(int moves, String score);
		public void onGameWon();
	}		
	transient Pile.LogListener logListener;
	
	public void setLogListener (Pile.LogListener listener) {
		logListener = listener;
	}
	
	
	private transient Statistics mStatistics = new Statistics();
	private transient OnChangeListener mOnChangeListener;
	
	/**
	 * Becomes true on any move and false when the difficulty is lowered, which tells setDifficulty
	 * whether a switch back may restore the saved lowest difficulty.
	 */
	private boolean mGameContinued;
	private boolean mGameStarted = false;
	private boolean mGameFinished = false;
	private int mRedeals = 0;
	private Difficulty mDifficulty = Difficulty.MEDIUM;
	private Difficulty mLowestDifficulty = Difficulty.MEDIUM;
	private Difficulty mLowestDifficultySave = Difficulty.MEDIUM;
	private ScoreTypes mScoreType = ScoreTypes.NONE;
	private int mScore = 0;
	private int mVegasScore = 0;
	private int mMoves = 0;
	
	private Tableau[] mTableaus = new Tableau[7];
	private Foundation[] mFoundations = new Foundation[4];
	SolitaireStock mStock = new SolitaireStock(this);
	SolitaireWaste mWaste = new SolitaireWaste(this);
}
