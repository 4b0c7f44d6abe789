/*
 * Keeps the running statistics for card games: games played, wins per difficulty, current and best
 * winning streak, best and total time, moves, and standard and Vegas scores. Callers update each
 * value through the inc, check and reset methods and read it back through the getters. The class
 * does not check the values it is given.
 */
package com.wellebex.cardlib;

import com.wellebex.cardlib.enums.Difficulty;
import com.wellebex.cardlib.enums.ScoreTypes;

public class Statistics {

    //games statistics
    public int mGamesPlayed;
    /**
     * EASY has no win counter, so incGameWon ignores it and getGamesWon returns 0 for it.
     */
    private int mMediumGamesWon;
    private int mHardGamesWon;
    private int mVeryHardGamesWon;
    private int mStreak;
    private int mBestStreak;
    private long mBestTime;
    private long mTotalTime;

    //moves statistics
    private int mMoves;

    //Scores
    private int mScore;
    private int mVegasScore;

    //constructor
    public Statistics() {
        mGamesPlayed = 0;
        mMediumGamesWon = 0;
        mHardGamesWon = 0;
        mVeryHardGamesWon = 0;
        mStreak = 0;
        mBestStreak = 0;
        // The best time starts at Long.MAX_VALUE so that the first smaller finishing time replaces
        // it; until then getBestTime returns that maximum.
        mBestTime = Long.MAX_VALUE;
        mTotalTime = 0L;
        mMoves = 0;
        mScore = 0;
        mVegasScore = 0;
    }

    //games statistics
    public void incGamesPlayed() {
        mGamesPlayed++;
    }
    public int getGamesPlayed() {
        return mGamesPlayed;
    }

    public void incGameWon(Difficulty difficulty) {
        // Switching on a null difficulty throws a NullPointerException.
        switch(difficulty) {
            case MEDIUM:
                mMediumGamesWon++;
                break;
            case HARD:
                mHardGamesWon++;
                break;
            case VERY_HARD:
                mVeryHardGamesWon++;
                break;
            default: break;
        }
    }

    public int getGamesWon(Difficulty difficulty) {
        int gamesWon = 0;
        switch(difficulty) {
            case MEDIUM:
                gamesWon = mMediumGamesWon;
                break;
            case HARD:
                gamesWon = mHardGamesWon;
                break;
            case VERY_HARD:
                gamesWon = mVeryHardGamesWon;
                break;
        }
        return gamesWon;
    }

    public void incStreak() {
        mStreak++;
        // The best streak is raised on each increment, so it never falls below the current streak;
        // for example, streak 2 with best 2 becomes 3 and 3. resetStreak leaves the best streak
        // alone.
        if (mStreak > mBestStreak) {
            mBestStreak = mStreak;
        }
    }

    public void resetStreak() {
        mStreak = 0;
    }

    public int getStreak() {
        return mStreak;
    }

    public int getBestStreak() {
        return mBestStreak;
    }

    public void checkBestTime(long newTime) {
        // The comparison is strict, so an equal time keeps the stored best.
        if (newTime < mBestTime) {
            mBestTime = newTime;
        }
    }

    public long getBestTime() {
        return mBestTime;
    }

    public void incTotalTime(long inc) {
        mTotalTime += inc;
    }

    public long getTotalTime() {
        return mTotalTime;
    }

    //moves statistics
    public void incMoves(int inc) {
        mMoves += inc;
    }

    public int getMoves() {
        return mMoves;
    }

    //Scores
    public void incScore(ScoreTypes type, int inc) {
        // NONE adds nothing, and a null type throws a NullPointerException.
        switch (type) {
            case STANDARD:
                mScore += inc;
                break;
            case VEGAS:
                mVegasScore += inc;
                break;
        }
    }

    public int getScore() {
        return mScore;
    }

    public int getVegasScore() {
        return mVegasScore;
    }

    /**
     * Only the Vegas score can be reset; the standard score keeps accumulating.
     */
    public void resetVegasScore() {
        mVegasScore = 0;
    }
}
