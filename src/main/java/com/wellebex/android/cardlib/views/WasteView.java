/*
 * Draws the waste's displayable cards fanned left to right, each partly covered by the next and
 * the last one whole, and lets the player play or drag that last card. onDraw spaces the cards to
 * fill the view width, leaving mDestination as the whole last card and mShownCardsRect as the
 * whole fan for the touch handlers. squish starts an animation in which each draw narrows the
 * spacing by one pixel. A scroll past 15% of a card width locks one card and drags it in a
 * TransientView; release deals it to an accepting pile under the finger or unlocks it.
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
import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.piles.Pile;
import com.wellebex.cardlib.piles.SolitaireWaste;
import com.wellebex.cardlib.piles.Waste;

import java.util.List;
import java.util.ListIterator;

public class WasteView extends PileView
{
    SolitaireWaste  mWaste;
    
    /**
     * Horizontal step between card starts, recomputed from the width on normal draws and counted
     * down by one per draw while animating.
     */
    int             mOffsetWidth;
    
    /**
     * Whether the current gesture began on the whole last card, so an unhandled release plays it
     * only if the press started there too.
     */
    boolean	        mInsideTopCardOnDown = false;

    Rect            mSource = new Rect();
    Rect            mDestination = new Rect();

    private GestureDetector mDetector;

    RectF           mShownCardsRect = new RectF();

    public WasteView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    public WasteView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public WasteView(Context context)
    {
        super(context);
        init();
    }

    public WasteView(Context context, CardGameLayout parent)
    {
        super(context);
        mParent = parent;
        init();
    }

    private void init()
    {
        mDetector = new GestureDetector(getContext(), new GestureListener());
        mDetector.setIsLongpressEnabled(false);
    }

    public void setPile(SolitaireWaste waste)
    {
        super.setPile(waste);
        mWaste = waste;
        mWaste.setOnChangeListener(this);
        mWaste.setLogListener(this);
    }

    public Waste getPile()
    {
        return mWaste;
    }

    /**
     * Only sets the state; the next onDraw starts shrinking the spacing from its current value.
     */
    public void squish()
    {
        mState = States.ANIMATING;
    }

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

    private void cancelDrag()
    {
        if (mState == States.DRAGGING)
        {
            mWaste.unlock(mLock);
            mParent.endDrag(mDragView);
            mState = States.DEFAULT;
            invalidate();
        }
    }

    protected void onDraw(Canvas canvas)
    {
        List<Card> cards = mWaste.getDisplayable();
        
        if (cards == null)
        	return;
        	
        int cardWidth = mAdapter.getCardWidth();
        int cardHeight = mAdapter.getCardHeight();

        /*
         * While animating, the width between cards shrinks by one on each draw
         * until the cards have been squished all the way in.
         */
        if (mState == States.ANIMATING)
            mOffsetWidth--;
        else
            mOffsetWidth = (getWidth() - cardWidth) / mWaste.getDisplaySize();
        
        /*
         * This is the drawn width of each partly covered card.
         */
        int partialWidth = mOffsetWidth + mAdapter.getOverlapWidth();

        int xOffset = getPaddingLeft();
        int yOffset = getPaddingTop();
        // Example: a 200 pixel wide view, 80 pixel cards and a display size of 3 give a step of
        // 40, so the fan covers 80 + 40*2 = 160 pixels; each covered card is cut 40 plus overlap
        // pixels wide so it reaches under its neighbour.
        mSource.set(0, 0, partialWidth, cardHeight);
        mDestination.set(xOffset, yOffset, xOffset + partialWidth, yOffset + cardHeight);

        /*
         * Set mShownCardsRect to represent the entire waste view.
         */
        mShownCardsRect.set(xOffset, yOffset, xOffset + cardWidth + (mOffsetWidth * (mWaste.getDisplaySize() - 1)), yOffset + cardHeight);

        /*
         * Draw the cards, the last one whole.
         */
        ListIterator<Card> iter = cards.listIterator();

        // Cards are walked from the first element, so the last element is drawn rightmost, on top
        // and whole.
        while (iter.hasNext())
        {
            Card card = iter.next();

            if (iter.hasNext())
            {
                canvas.drawBitmap(mAdapter.getCardImage(card), mSource, mDestination, paint);
                mDestination.offset(mOffsetWidth, 0);
            }
            else
            {
                /*
                 * Resize the last partial card so that it represents the
                 * rectangle of just that card.  This will be used in the
                 * touch handlers to determine if the touch came on
                 * the top card.
                 */
                mDestination.set(mDestination.left, mDestination.top, mDestination.left + cardWidth, mDestination.top + cardHeight);
                canvas.drawBitmap(mAdapter.getCardImage(card), mDestination.left, mDestination.top, paint);
            }
        }

        /*
         * If we are animating, see if we should keep the ball rolling.
         */
        if (mState == States.ANIMATING)
        {
            // Each animated draw requests another; once the step reaches zero the state returns to
            // default, and one more redraw restores normal spacing.
            if (mOffsetWidth <= 0)
            {
                mState = States.DEFAULT;
                invalidate();
            }
            else
                invalidate();
        }
    }

    /**
     * Tells the click listener first, on every release including drops; a drag then drops onto an
     * accepting pile under the finger or is cancelled, and otherwise a release on the whole last
     * card plays it.
     */
    private boolean onUp(MotionEvent event)
    {
        PileView dropped;
        
        if (onClickListener != null)
            onClickListener.onClick();
            
        if (mState == States.DRAGGING)
        {
            // Adding this view's left and top turns the event position into parent coordinates.
            if ((dropped = mParent.getPileViewUnder(getLeft() + (int)event.getX(),
                                                    getTop() + (int)event.getY())) != null &&
                 dropped.canReceive(mLock))
            {
                Pile pile = dropped.getPile();
                mWaste.unlock();
                pile.dealt(mWaste, mLock);
                mParent.endDrag(mDragView);
                mState = States.DEFAULT;
                dropped.invalidate();
                invalidate();
            }
            else
                cancelDrag();
        }
        else if (mDestination.contains((int)event.getX(), (int)event.getY()))
            mWaste.playTop();

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // An up event the detector leaves unhandled ends a drag, or plays the last card when both
        // the press and the release fell on it.
        boolean result = mDetector.onTouchEvent(event);
        if (!result &&
             event.getAction() == MotionEvent.ACTION_UP)
        {
        	if (mState == States.DRAGGING)
                result = onUp(event);
            else if (mInsideTopCardOnDown &&
                     mDestination.contains((int)event.getX(), (int)event.getY()))
            {
            	mWaste.playTop();
                result = true;
            }
        }
        
        return result;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if (mState == States.DRAGGING)
                mDragView.offsetXY(Math.round(-distanceX), Math.round(-distanceY));
            else if (mParent.canDrag())
            {
                // Movement is measured from the gesture's first press; a scroll from anywhere in
                // the fan drags only the single card locked by lock(1).
                float minDrag = (mAdapter.getCardWidth() * 15 / 100);
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > minDrag ||
                    Math.abs(dy) > minDrag)
                {
                    mLock = mWaste.lock(1);
                    if (mLock != null)
                    {
                        // The drag view starts at the whole last card's position in parent
                        // coordinates, shifted by the movement so far.
                        int x = getLeft() + mDestination.left + (int)dx;
                        int y = getTop() + mDestination.top + (int)dy;

                        mDragView = new TransientView(getContext(), mParent, mAdapter, mLock, x, y);
                        mParent.startDrag(mDragView);
        
                        mState = States.DRAGGING;
                        invalidate();
                    }
                }
            }

            return true;
        }

        @Override
        public boolean onDown(MotionEvent event)
        {
            // A press outside the fan is refused, so this view gets none of the gesture's later
            // events.
            if (!mShownCardsRect.contains(event.getX(), event.getY()))
                return false;
            else {
                                
                if (mDestination.contains((int)event.getX(), (int)event.getY()))
                	mInsideTopCardOnDown = true;
                else
                	mInsideTopCardOnDown = false;
            }

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event)
        {
            return WasteView.this.onUp(event);
        }
    }
}
