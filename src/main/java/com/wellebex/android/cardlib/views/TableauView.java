/*
 * Draws a tableau pile as a column of partly shown face-down backs, then partly shown face-up
 * cards, with the last face-up card drawn whole, and turns touches into plays or drags. onDraw
 * works out the strip heights and leaves mDestination, mUpCardsRect and mShownCardsRect describing
 * what it drew. onDown copies that geometry into the *Save fields, and setSelectedCardIndex uses
 * the copies to find which face-up card is under the finger. A tap plays the selected card or
 * stack through onUp. A long enough scroll locks mSelectedCardIndex + 1 cards and hands a
 * TransientView to the parent layout; on release the locked cards are dealt to the pile under the
 * finger, or unlocked.
 */
package com.wellebex.android.cardlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wellebex.android.cardlib.CardGameLayout;
import com.wellebex.android.cardlib.R;
import com.wellebex.android.cardlib.enums.Backgrounds;
import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.piles.Pile;
import com.wellebex.cardlib.piles.Tableau;

import java.util.List;
import java.util.ListIterator;

public class TableauView extends PileView
{
    Tableau     mTableau;

    private GestureDetector mDetector;

    /**
     * Scratch rectangles reused on every draw so onDraw allocates nothing; after a draw with
     * face-up cards, mDestination holds the rectangle of the whole top card.
     */
    Rect        mSource = new Rect();
    Rect        mDestination = new Rect();
    /**
     * Copies taken in onDown, so the selection is computed against the layout the finger pressed
     * even after a redraw of the enlarged selected card shifts the live rectangles.
     */
    Rect        mDestinationSave = new Rect();
    boolean     mFreezeSelectedCardIndex;

    /**
     * Face-up card under the finger, counted from the whole top card: 0 is the top card, 1 the
     * strip just above it, and -1 means none.
     */
    private int mSelectedCardIndex = -1;
    /**
     * These counts and strip heights are recomputed on every non-empty draw; the shown heights are
     * the visible pixels of each face card or back, possibly shrunk to fit.
     */
    private int mUp;
    private int mDown;
    private int mBackShown;
    private int mFrontShown;
    private int mFrontShownSave;

    RectF  mShownCardsRect = new RectF();
    RectF  mUpCardsRect = new RectF();
    RectF  mUpCardsRectSave = new RectF();

    /**
     * Ratios are read from string resources when the view is built; a value that is not a number
     * makes Float.parseFloat throw, and the view then fails to construct.
     */
    private final float VISIBLE_BACK_TARGET = Float.parseFloat(getResources().getString(R.string.back_target));
    private final float HORIZONTAL_DRAG_THRESHOLD = Float.parseFloat(getResources().getString(R.string.drag_threshold));

    /**
     * Distance of the current scroll from the saved event on each axis, reset to zero when a move
     * is mostly vertical.
     */
    private float       mXDragDistance = 0;
    private float       mYDragDistance = 0;
    boolean             mTouched = false;

    public TableauView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

	public TableauView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public TableauView(Context context)
	{
		super(context);
		init();
	}

    public TableauView(Context context, CardGameLayout parent)
    {
        super(context);
        mParent = parent;
        init();
    }

    private void init()
    {
        mDetector = new GestureDetector(getContext(), new GestureListener());
        // Long press is turned off so that holding the finger still does not keep later moves from
        // reaching onScroll.
        mDetector.setIsLongpressEnabled(false);
    }

    public void setPile(Tableau tableau)
    {
        mTableau = tableau;
        mTableau.setOnChangeListener(this);
        mTableau.setLogListener(this);
    }

    public Tableau getPile()
    {
        return mTableau;
    }

    @Override
    public boolean canReceive(List<Card> stack)
    {
        return mTableau.canReceive(stack);
    }

	protected void onDraw(Canvas canvas)
	{
        int xOffset = getPaddingLeft();
        int yOffset = getPaddingTop();
        int cardWidth = mAdapter.getCardWidth();
        int cardHeight = mAdapter.getCardHeight();

        // An empty pile draws only the blank slot, and the whole card slot becomes the touch area.
        if (mTableau.isEmpty())
        {
            mUp = mDown = 0;
            mShownCardsRect.set(xOffset, yOffset, xOffset + cardWidth, yOffset + cardHeight);
            canvas.drawBitmap(mEmptyAdapter.getBackgroundImage(Backgrounds.BLANK), xOffset, yOffset, paint);
            return;
        }

        mUp = mTableau.upCount();
        mDown = mTableau.downCount();
        // Each face card shows its top mFrontShown pixels, the suit ratio of the card height, and
        // each back shows mBackShown pixels.
        mFrontShown = (int)(cardHeight * mAdapter.getSuitRatioToShow());
        mBackShown = (int)(cardHeight * VISIBLE_BACK_TARGET);

        /*
         * If there are face up cards, then add in the height required for each of
         * them to be shown.
         */
        int heightNeeded;
        if (mUp > 0)
        {
            // Example: cardHeight 100, mFrontShown 25, mBackShown 10, 5 up and 6 down give 25*4 +
            // 10*6 + 100 = 260.
            heightNeeded = (mFrontShown * (mUp - 1)) + (mBackShown * mDown) + cardHeight;
        }
        else
        {
            /*
             * While animating, make room for two fewer down cards.
             */
            if (mState == States.ANIMATING)
            {
                // With fewer than two backs, nothing remains to draw during the animation, so only
                // the blank slot is drawn.
                if (mDown < 2)
                {
                    canvas.drawBitmap(mEmptyAdapter.getBackgroundImage(Backgrounds.BLANK), xOffset, yOffset, paint);
                    return;
                }

                heightNeeded = (mBackShown * (mDown - 2)) + cardHeight;
            }
            else
                heightNeeded = (mBackShown * (mDown - 1)) + cardHeight;
        }

        /*
         * If we need more room than is available, then make the shown portions a little
         * smaller.
         */
        int heightAvailable = getHeight() - getPaddingTop();
        int deltaHeight = heightNeeded - heightAvailable;
        // Shrinking starts only once the overflow is more than half a card, so a small overflow
        // leaves the strips at full size.
        if (deltaHeight > cardHeight / 2)
        {
            /*
             * Reduce the height.
             *
             * If this doesn't make enough room, then there will still be
             * a large overlap.
             */
            final double extraSpace = 0.85d;
            // Continuing the example with 200 pixels available: the overflow of 60 exceeds 50,
            // heightAllowed = 260 - 75 = 185 and ratio = 200/185*0.85 ≈ 0.919, so mFrontShown
            // becomes 22 and mBackShown 9 after truncation.
            int heightAllowed = heightNeeded - (cardHeight - mFrontShown);
            double heightRatio = (double)heightAvailable / heightAllowed * extraSpace;
            mFrontShown = (int)(mFrontShown * heightRatio);
            mBackShown = (int)(mBackShown * heightRatio);
        }

        int   overlapHeight = mAdapter.getOverlapHeight();

        // Strips are cut from the top of the card image with overlapHeight extra pixels, so each
        // strip reaches under the card drawn after it.
        mSource.set(0, 0, cardWidth, mBackShown + overlapHeight);
        mDestination.set(xOffset, yOffset, xOffset + cardWidth, yOffset + mBackShown + overlapHeight);

        int down = mDown;

        /*
         * With no up cards, the top down card is drawn whole below, so it is
         * left out of the partially shown backs.
         */
        if (mUp == 0)
        {
            down--;
            /*
             * While animating, one more down card is left out.
             */
            if (mState == States.ANIMATING)
                down--;
        }

        /*
         * Draw the partially shown backs of the down cards.
         */
        ListIterator<Card> iter = mTableau.getStack().listIterator(mTableau.size());
        // The stack is walked from its last element backwards, so the last element is drawn
        // highest and elements reached later lie over it; this loop only advances the iterator
        // past the backs.
        while (iter.hasPrevious() &&
               down > 0)
        {
            iter.previous();

            canvas.drawBitmap(mBackAdapter.getBackImage(), mSource, mDestination, paint);
            mDestination.offset(0, mBackShown);

            down--;
        }

        /*
         * If there are no up cards, then the mDestination points to the top of the
         * down pile.  Draw the back image and we're done.
         *
         * Otherwise, set mDestination to represent the first partial card.
         */
        if (mUp == 0)
            canvas.drawBitmap(mBackAdapter.getBackImage(), mDestination.left, mDestination.top, paint);
        else
        {
            // From here the source and destination are resized to face-card strips, starting where
            // the last back strip ended.
            mSource.set(0, 0, cardWidth, mFrontShown + overlapHeight);
            mDestination.set(mDestination.left,
                             mDestination.top,
                             mDestination.right,
                             mDestination.top + mFrontShown + overlapHeight);
            // mUpCardsRect spans from the first face strip down to the top card; its bottom is
            // filled in after the loop.
            mUpCardsRect.set(mDestination.left, mDestination.top, mDestination.right, 0);

            /*
            * Draw all the up cards except the top one.
            */
            int partialUp = mUp - 1;
            Card card;
            while (iter.hasPrevious() &&
            partialUp > 0)
            {
                int upOffset = 0;
                card = iter.previous();
                // The selected strip is drawn taller: its top moves up by upOffset and its bottom
                // down by half a strip, and the source grows by the same amount so the image is
                // not stretched. The highest face card, with no backs above it, keeps its top in
                // place.
                if (partialUp == mSelectedCardIndex)
                {
                    /*
                     * Show more of the selected card.
                     */
                    if (mDown == 0 && partialUp == mUp - 1)
                        upOffset = 0;
                    else
                        upOffset = mBackShown / 2;
                    mSource.set(mSource.left, mSource.top, mSource.right, mSource.bottom + upOffset + mFrontShown / 2);
                    mDestination.set(mDestination.left,
                    mDestination.top - upOffset,
                    mDestination.right,
                    mDestination.bottom + mFrontShown / 2);
                }
                canvas.drawBitmap(mAdapter.getCardImage(card), mSource, mDestination, paint);
                if (partialUp == mSelectedCardIndex)
                {
                    // The rectangles are restored and every later card is pushed half a strip
                    // further down so the extra part stays visible; with mFrontShown 25, the next
                    // card starts 37 pixels lower instead of 25.
                    mSource.set(mSource.left, mSource.top, mSource.right, mSource.bottom - upOffset - mFrontShown / 2);
                    mDestination.set(mDestination.left,
                                     mDestination.top + upOffset,
                                     mDestination.right,
                                     mDestination.bottom - mFrontShown / 2);
                    mDestination.offset(0, mFrontShown / 2);

                }
                mDestination.offset(0, mFrontShown);

                partialUp--;
            }

            // The bottom is the top of the whole top card, including any half-strip shift from a
            // selection, so setSelectedCardIndex can count strips upward from there.
            mUpCardsRect.set(mUpCardsRect.left, mUpCardsRect.top, mUpCardsRect.right, mDestination.top);

            /*
             * Now set up the destination rectangle to represent the top
             * card of the up stack.  This will be used in touch handling
             * to determine whether or not the top card was touched.
             */
            mDestination.set(mDestination.left,
                             mDestination.top,
                             mDestination.left + cardWidth,
                             mDestination.top + cardHeight);

            // The touch area runs from the padding origin to the bottom of the whole top card.
            mShownCardsRect.set(xOffset, yOffset, xOffset + cardWidth, mDestination.bottom);

            /*
             * Finally, draw the top card of the up pile.
             */
            card = iter.previous();
            canvas.drawBitmap(mAdapter.getCardImage(card), mDestination.left, mDestination.top, paint);
        }
	}

    /**
     * Rounds the drawn cards' area outward to whole pixels and moves it into the parent's
     * coordinates by adding this view's left and top.
     */
    public Rect getDisplayRect()
    {
        Rect result = new Rect();
        mShownCardsRect.roundOut(result);
        result.offset(getLeft(), getTop());
        return result;
    }

    @Override
    public void cancelCurrentOperations()
    {
        if (mState == States.DRAGGING)
            cancelDrag();
    }

    /**
     * Gives the locked cards back to the tableau, removes the drag view from the parent and
     * returns to the default state; outside a drag it does nothing.
     */
    private void cancelDrag()
    {
        if (mState == States.DRAGGING)
        {
            mTableau.unlock(mLock);
            mParent.endDrag(mDragView);
            mState = States.DEFAULT;
            invalidate();
        }
    }

    /**
     * Picks the touched up card from the geometry saved in onDown. With strips of 25, a touch 60
     * px above the area bottom gives 60/25 + 1 = 3. The event is copied with obtain because the
     * framework may reuse the original, and the copy is recycled whenever the selection clears or
     * changes.
     */
    private void setSelectedCardIndex(MotionEvent event)
    {
        int oldSelection = mSelectedCardIndex;

        // An empty pile, no face-up cards or an active drag clears the selection and releases the
        // saved event; a redraw is requested only when the selection actually changed.
        if (mTableau.isEmpty() || mUp == 0 || mState.equals(States.DRAGGING))
        {
            mSelectedCardIndex = -1;
            if (mSavedEvent != null )
                mSavedEvent.recycle();
            mSavedEvent = null;
            if (oldSelection != mSelectedCardIndex)
                invalidate();
            return;
        }

        // The whole top card is tested first, so a touch there gives index 0.
        if (mDestinationSave.contains((int)event.getX(), (int)event.getY()))
            mSelectedCardIndex = 0;
        else if (mUpCardsRectSave.contains(event.getX(), event.getY()))
        {
            int yDistance = (int)(mUpCardsRectSave.bottom - event.getY());
            mSelectedCardIndex = (yDistance / mFrontShownSave) + 1;
        }
        else
        {
            mSelectedCardIndex = -1;
            if (mSavedEvent != null )
                mSavedEvent.recycle();
            mSavedEvent = null;
        }
        // A new selection replaces the saved event, so later scrolls measure movement from where
        // this card was first selected; an unchanged selection keeps the older event.
        if (oldSelection != mSelectedCardIndex)
        {
            if (mSavedEvent != null )
                mSavedEvent.recycle();
            mSavedEvent = null;
            if (mSelectedCardIndex != -1)
                mSavedEvent = MotionEvent.obtain(event);
            invalidate();
        }
    }

    /**
     * Ends a gesture: a drag drops the locked cards on the pile under the finger if it accepts
     * them and is cancelled otherwise, while any other release plays the selected cards.
     */
    private boolean onUp(MotionEvent event)
    {
        PileView dropped;

        if (mState == States.DRAGGING)
        {
            // Event coordinates are relative to this view, so its left and top are added to look
            // up the target in parent coordinates.
            if ((dropped = mParent.getPileViewUnder(getLeft() + (int)event.getX(),
                                                    getTop() + (int)event.getY())) != null &&
                 dropped.canReceive(mLock))
            {
                Pile pile = dropped.getPile();
                mTableau.unlock();
                pile.dealt(mTableau, mLock);
                mParent.endDrag(mDragView);
                mState = States.DEFAULT;
                dropped.invalidate();
                invalidate();
            }
            else
                cancelDrag();
        }
        else
        {
            mTouched = false;
            // Index 0 plays the top card alone; index k plays k + 1 cards, the selected one and
            // the k drawn over it.
            if (mSelectedCardIndex == 0)
                mTableau.playTop();
            else if (mSelectedCardIndex > 0)
                mTableau.playStack(mSelectedCardIndex + 1);

            mSelectedCardIndex = -1;
            invalidate();

            // The click listener is told after every release that is not a drag, whether or not a
            // card was played.
            if (onClickListener != null)
                onClickListener.onClick();
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector sees every event first; when it leaves an up event unhandled, as at the end
        // of a scroll with no fling handling, onUp runs here, while a tap reaches onUp through
        // onSingleTapUp.
        boolean result = mDetector.onTouchEvent(event);
        if (!result && event.getAction() == MotionEvent.ACTION_UP)
            result = onUp(event);

        return result;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            // During a drag the view follows the finger; scroll distances are the previous
            // position minus the current one, hence the negation.
            if (mState == States.DRAGGING)
                mDragView.offsetXY(Math.round(-distanceX), Math.round(-distanceY));
            else
            {
                // A drag can start only from a selected card with a saved event, and only when the
                // parent layout allows dragging.
                if (mSelectedCardIndex != -1 &&
                    mSavedEvent != null &&
                    mParent.canDrag())
                {
                    // A purely horizontal move divides by zero in float arithmetic and gives
                    // Infinity, which passes the threshold; no movement at all gives NaN, which
                    // fails it.
                    float ratio = (e2.getX() - mSavedEvent.getX()) / (e2.getY() - mSavedEvent.getY());
                    ratio = Math.abs(ratio);
                    if (ratio > HORIZONTAL_DRAG_THRESHOLD ||
                        mUp == 1)
                    {
                        /*
                         * A mostly horizontal move, or the only up card:
                         * start a drag once it has moved far enough.
                         */
                        mXDragDistance = Math.abs(e2.getX() - mSavedEvent.getX());
                        mYDragDistance = Math.abs(e2.getY() - mSavedEvent.getY());
                        // The drag starts once either axis has moved more than 15% of the card
                        // width, for example 12 pixels for an 80 pixel card.
                        if (mXDragDistance > (mAdapter.getCardWidth() * 15) / 100 ||
                            mYDragDistance > (mAdapter.getCardWidth() * 15) / 100)
                        {
                            /*
                             * Lock the stack of cards to be dragged.
                             */
                            mLock = mTableau.lock(mSelectedCardIndex + 1);
                            // When lock returns null, no drag begins and the next scroll can try
                            // again.
                            if (mLock != null)
                            {
                                int x = getLeft() + mDestinationSave.left + Math.round(e2.getX() - mSavedEvent.getX());
                                // The drag view's top sits on the selected strip: the top card's
                                // saved top minus one strip per index, plus the vertical movement;
                                // a top at 150 with strip 25 and index 2 gives 100 before
                                // movement.
                                int y = getTop() + mDestinationSave.top - (mFrontShown * mSelectedCardIndex) + Math.round(e2.getY() - mSavedEvent.getY());

                                mDragView = new TransientView(getContext(), mParent, mAdapter, mLock, x, y);
                                mDragView.setDeckAdapter(mAdapter);

                                mParent.startDrag(mDragView);
                                mState = States.DRAGGING;
                            }
                        }
                    }
                    else
                    {
                        // A mostly vertical move with more than one face-up card starts no drag.
                        mXDragDistance = 0;
                        mYDragDistance = 0;

                        /*
                         * For the top card, measure later movement from this event.
                         */
                        if (mSelectedCardIndex == 0 &&
                            mSavedEvent != null )
                        {
                            mSavedEvent.recycle();
                            mSavedEvent = MotionEvent.obtain(e2);
                        }
                    }
                }

                /*
                 * To prep for a drag operation, call setSelectedCardIndex() with the latest
                 * motionEvent.
                 */
                setSelectedCardIndex(e2);
            }

            return true;
        }

        @Override
        public boolean onDown(MotionEvent event)
        {
            boolean result = true;

            // Returning false for a press outside the drawn cards tells the framework this view
            // does not want the gesture, so it receives none of its later events.
            if (!mShownCardsRect.contains(event.getX(), event.getY()))
            	result = false;
            else
            {
            	mTouched = true;
            	// The layout from the last draw is frozen here for the rest of the gesture, before
            	// the selection is computed from it.
            	mFrontShownSave = mFrontShown;
            	mDestinationSave.set(mDestination);
            	mUpCardsRectSave.set(mUpCardsRect);
            	setSelectedCardIndex(event);
            }

            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event)
        {
            return TableauView.this.onUp(event);
        }
    }
}
