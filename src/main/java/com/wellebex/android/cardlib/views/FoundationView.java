package com.wellebex.android.cardlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wellebex.android.cardlib.CardGameLayout;
import com.wellebex.android.cardlib.enums.Backgrounds;
import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.piles.Pile;

import java.util.List;

/**
 * Shows only the top card, or the ACE background when empty. A tap plays the top card, and a drag
 * moves a single card to another pile.
 */
public class FoundationView extends PileView {
    private GestureDetector mDetector;

    RectF mBounds = new RectF();
    /**
     * Constructor
     * @param context Context in which the foundation is being used
     */
    public FoundationView(Context context) {
        super(context);
        init();
    }

    public FoundationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoundationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FoundationView(Context context, CardGameLayout parent) {
        super(context);
        mParent = parent;
        init();
    }

    /**
     * Long press is off, so a slow, still touch still ends in onSingleTapUp instead of being taken
     * as a long press.
     */
    private void init(){
        mDetector = new GestureDetector( getContext(), new GestureListener() );
        mDetector.setIsLongpressEnabled(false);
    }

    @Override
    public boolean canReceive(List<Card> stack) {
        return mPile.canReceive( stack );
    }

    @Override
    public void cancelCurrentOperations() {
         if( mState == States.DRAGGING ) cancelDrag();
    }

    private void cancelDrag() {
        if( mState == States.DRAGGING ){
            mPile.unlock( mLock );
            mParent.endDrag( mDragView );
            mState = States.DEFAULT;
            invalidate();
        }
    }

    /**
     * Ensures that if the view resizes, a new bounded box is created.
     * @param changed whether the view has changed
     * @param left left position of the view
     * @param top top position of the view
     * @param right right position of the view
     * @param bottom bottom position of the view
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout( changed, left, top, right, bottom );
        // Bounds are in the view's own coordinates, matching event.getX and getY, with padding
        // removed on every side.
        mBounds.set(
                getPaddingLeft()
                ,getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int xOffset = getPaddingLeft();
        int yOffset = getPaddingTop();
        if( mPile.isEmpty() )
            canvas.drawBitmap( mEmptyAdapter.getBackgroundImage(Backgrounds.ACE), xOffset, yOffset, paint);
        else
            canvas.drawBitmap( mAdapter.getCardImage(mPile.getTop()), xOffset, yOffset, paint );
    }

    /**
     * The click listener is told on every lift, whether it ends a drag or a tap. A drop position
     * is turned into parent coordinates by adding getLeft and getTop.
     */
    private boolean onUp(MotionEvent event){
        /* check to see if anyone is listening... */
        if( onClickListener != null )  onClickListener.onClick();
        if( mState == States.DRAGGING){
            PileView pileView = mParent.getPileViewUnder(getLeft()+ (int)event.getX(),getTop()+(int)event.getY());
            if( (pileView != null) && pileView.canReceive(mLock)){
                Pile pile = pileView.getPile();
                // Order: release this pile's lock, hand the locked cards to the target, end the
                // drag, then redraw both piles.
                mPile.unlock();
                pile.dealt( mPile, mLock );
                mParent.endDrag( mDragView );
                mState = States.DEFAULT;
                pileView.invalidate();
                invalidate();
            } else {
                // No pile under the finger, or one that refuses the card, sends the card back
                // through cancelDrag.
                cancelDrag();
            }
        } else if( mBounds.contains(event.getX(), event.getY()) ){
            mPile.playTop();
        }
        return true;
    }

    /**
     * This handles all touch events. The basic principle is that We do nothing on the way down
     * however as soon as  we move far enough we interpret this as the beginning of a drag. Once dragging the
     * card is marked locked so that we can only get this one card (and no others stacked on it). At this point a transient
     * view is created and that is dragged around on the screen. Once you lift your finger the
     * view looks for the pileview (if any) under the place you lifted. If it can receive the
     * card it deals the card to that pile and ends the drag. If not the card is
     * sent back. If the event was not a drag (i.e. single finger lifted without moving) then we
     * play the top card.
     * @param event The MotionEvent originating from android
     * @return true if the event has been intercepted/used false otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // After a scroll, the detector returns false on the lift because onFling is not
        // overridden, so the drop falls through to onUp. A plain tap reaches onUp through
        // onSingleTapUp instead.
        boolean result = mDetector.onTouchEvent(event);
        if( !result && event.getAction() == MotionEvent.ACTION_UP )
            result = onUp(event);
        return result;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return onUp(e);
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if( mState == States.DRAGGING ){
                // While dragging, the distances are the change since the previous scroll event.
                // They are negated to move the drag view with the finger.
                mDragView.offsetXY(Math.round(-distanceX), Math.round(-distanceY));
            } else if (mParent.canDrag() ) {
               float dx = e2.getX() - e1.getX();
               float dy = e2.getY() - e1.getY();
               /* see if we have created a 'big enough' hole.... */
                if( (Math.abs(dx) > mAdapter.getCardWidth()*15/100) || (Math.abs(dy) > mAdapter.getCardWidth()*15/100)){
                    // Only the top card is locked. A null lock means the drag does not start, and
                    // the next scroll tries again.
                    mLock = mPile.lock(1);
                    if( mLock != null ){
                        // The drag view starts at this view's position in the parent, shifted by
                        // how far the finger has moved.
                        int x = getLeft()+ (int)dx;
                        int y = getTop() + (int)dy;
                        mDragView = new TransientView( getContext(), mParent, mAdapter, mLock, x, y);
                        mParent.startDrag(mDragView);
                        mState = States.DRAGGING;
                        invalidate();
                    }
                }
            }
            return true;
        }
    }
}
