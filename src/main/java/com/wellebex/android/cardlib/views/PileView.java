package com.wellebex.android.cardlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.wellebex.android.cardlib.CardGameLayout;
import com.wellebex.android.cardlib.adapters.BackAdapter;
import com.wellebex.android.cardlib.adapters.DeckAdapter;
import com.wellebex.android.cardlib.adapters.EmptyPileSkinAdapter;
import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.piles.Pile;

import java.util.List;

/**
 * Base for pile views. It redraws when its pile changes and sends the pile's log messages to the
 * Android log. mLock holds the cards being dragged.
 */
public abstract class PileView extends View implements Pile.OnChangeListener, Pile.LogListener{

    /**
     * Possible States that a view may be in
     */
    protected static enum States {DEFAULT, DRAGGING, ANIMATING};

    /**
     * The layout that contains this pile.
     */
    CardGameLayout mParent;

    /**
     * The model behind the view.
     */
    Pile mPile;

    /**
     * The current state of the view...
     */
    States mState = States.DEFAULT;

    /**
     * As no caching is done, it is assumed that we know how to draw the card
     */
    DeckAdapter mAdapter;
    /**
     * As no caching is done, it is assumed that we know how to draw the back of the card
     */
    BackAdapter mBackAdapter;
    /**
     * Used as the 'empty' image
      */
    EmptyPileSkinAdapter mEmptyAdapter;

    /**
     * The transient view that is drawn on top of the action
     */
    protected TransientView mDragView;

    /**
     * Paint used to draw the pile
     */
    Paint paint = new Paint();

    /**
     * Saved motion event
     */
    MotionEvent mSavedEvent;

    /**
     *  The lock currently held over this object
     */
    List<Card> mLock;

    public PileView(Context context) {
        super(context);
    }

    public PileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PileView(Context context, CardGameLayout parent){
        super(context);
        mParent = parent;
    }

    /**
     * Sets the pile for this view and registers the view as its change and log listener.
     * @param pile the pile shown by this view
     */
    public void setPile(Pile pile) {
        // Registers this view as the pile's change and log listener, so each pile should be shown
        // by one view at a time.
        mPile = pile;
        mPile.setOnChangeListener( this );
        mPile.setLogListener(this);
    }

    /**
     * Gets the pile for this view
     * @return the pile for this view.
     */
    public Pile getPile(){
        return mPile;
    }

    /**
     * Only one listener is kept. Setting a new one replaces the old, and null removes it.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    OnClickListener onClickListener;
    public static interface OnClickListener {
        public void onClick();
    }

    /**
     * By default a pile view refuses every drop. FoundationView overrides this to ask its pile.
     */
    public boolean canReceive(List<Card> list) {
        /* overridden by views whose piles can receive cards */
        return false;
    }

    /**
     * Built from getLeft, getTop, getRight and getBottom, so the rectangle is in the parent's
     * coordinates, not this view's.
     */
    public Rect getDisplayRect() {
        return new Rect(getLeft(),getTop(),getRight(),getBottom());
    }

    /**
     * Simply draws a rectangle the size of the view...
     * @param canvas Canvas on which to draw the pile view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole view with the shared paint.
        canvas.drawRect(0,0,getWidth(), getHeight(), paint );
    }

    /**
     * Unlike the single setters below, this does not trigger a redraw.
     */
    public void setAdapters(DeckAdapter adapter, EmptyPileSkinAdapter emptyAdapter, BackAdapter backAdapter) {
        mAdapter = adapter;
        mEmptyAdapter = emptyAdapter;
        mBackAdapter = backAdapter;
    }

    /**
     * Sets the deck adapter. This also causes a redraw to happen.
     * @param adapter adapter used to draw the deck of cards
     */
    public void setDeckAdapter(DeckAdapter adapter){
        mAdapter = adapter;
        invalidate();
    }

    /**
     * Sets the adapter used to draw the back of the card
     * @param backAdapter adapter used to draw the back of the card
     */
    public void setBackAdapter(BackAdapter backAdapter){
        mBackAdapter = backAdapter;
        invalidate();
    }

    /**
     * Sets the adapter used to draw the background of the pile. The view is only redrawn when the pile is empty.
     * @param emptyAdapter Adapter used to draw the background.
     */
    public void setEmptyAdapter(EmptyPileSkinAdapter emptyAdapter){
        mEmptyAdapter = emptyAdapter;
        // Needs a pile set first. Only an empty pile shows the empty image, so a redraw is needed
        // only then.
        if( mPile.isEmpty() ) invalidate();
    }

    /**
     * We will simply invalidate the entire view.
     */
    @Override
    public void onChange() {
        invalidate();
    }


    /**
     * Attached the default log to log errors to the android log.
     * @param tag Tag to be used in the logging
     * @param error message to send to the log
     */
    @Override
    public void log(String tag, String error) {
        // Every message is logged at error level.
        Log.e(tag, error);
    }

    /**
     * Cancels all the operations that are potentially running with the pile view. It is not limited to simple touches here
     * and so the chance that a drag may be in progress should be considered.
     * This is a simple method that should be called when the view stops or some other unplanned action happens.
     */
    public abstract void cancelCurrentOperations();

}
