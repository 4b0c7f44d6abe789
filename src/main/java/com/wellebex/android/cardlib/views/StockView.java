package com.wellebex.android.cardlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wellebex.android.cardlib.enums.Backgrounds;
import com.wellebex.cardlib.piles.Stock;

/**
 * Because we only ever expose one card from the stock, no Component view is used instead use of the skin
 * drawing methods is used. There are three states that the view may be in
 * <ul>
 *     <li>Empty but stock can be restocked from discard</li>
 *     <li>Empty and stock not refillable from discard</li>
 *     <li>Not empty</li>
 * </ul>
 * The pile may be touched, in which case {@link StockView#mTouched} is used to show the state:
 * <ul>
 *     <li>Normal, everything drawn 'normally'</li>
 *     <li>Pressed, the empty pile image is tinted to tell the user what will happen</li>
 * </ul>
 */
public class StockView extends PileView {

    /**
     * Model behind the view
     */
    Stock mStock;
    /**
     * Used to work out if the view needs to show that if is being pressed. For some reason it is easier just to keep track of this here.
     */
    boolean mTouched = false;
    /**
     * Bounds of the view
     */
    RectF mBounds = new RectF();
    /**
     * Saves the previous colour filter to allow it to be restore after items are filtered
     */
    ColorFilter mColourFilterBackup;
    /**
     * Color filter paint object used to colour a white outline. This is used when stock may be re-stocked
     */
    ColorFilter mColourFilterWhite = new LightingColorFilter(0xFFFFFFFF,0xFF222222);
    /**
     * Color filter paint object used to colour a red cross . This is used when stock may not be re-stocked
     */
    ColorFilter mColourFilterRed = new LightingColorFilter(0xFFFFaaaa,0xFFFF0000);
    /**
     * Touch gesture listener
     */
    private GestureDetector mDetector;

    /**
     * Draws only one image, never a card face: a card back, or a CIRCLE or CROSS background when
     * empty.
     */
    public StockView(Context context) {
        super(context);
        init();
    }

    public StockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Initialises all the gesture stuff.
     */
    private void init(){
        // Long press is left on here, unlike FoundationView. A lift the detector does not report
        // as a tap falls back to the bounds check in onTouchEvent.
        mDetector = new GestureDetector( getContext(), new GestureListener() );
    }

    /**
     * Sets the stock associated with this view
     * @param stock Stock to associate with the view
     */
    public void setPile(Stock stock) {
        // Overloads rather than overrides PileView.setPile(Pile). mPile is set too, for the
        // inherited setters, but this view draws and deals from mStock.
        super.setPile(stock);
        mStock = stock;
        mStock.setOnChangeListener(this);
        mStock.setLogListener(this);
    }

    /**
     * Gets the stock associated with this pile
     * @return Stock associated with this view
     */
    public Stock getPile(){
        // Narrows the return type to Stock, which is a covariant override of PileView.getPile.
        return mStock;
    }

    @Override
    public void cancelCurrentOperations() {
        if( mState == States.DRAGGING ) endDrag();
    }

    private void endDrag() {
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
        // Unlike FoundationView, the right and bottom padding are not subtracted here.
        mBounds.set(
                getPaddingLeft()
                ,getPaddingTop(),
                getWidth(),
                getHeight()
        );
    }

    /**
     * If we have some stock the back of a card is drawn.
     * If the stock is empty two things can happen,
     * <ul>
     *     <li>Stock cannot be restocked - a cross is drawn, tinted red while touched</li>
     *     <li>Stock can be restocked - a circle is drawn, tinted white while touched</li>
     * </ul>
     * @param c canvas used in the drawing
     */
    @Override
    protected void onDraw(Canvas c) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        // An empty stock shows CIRCLE when it can be restocked and CROSS when it cannot. While
        // pressed, each is tinted white or red respectively.
        if( mStock.isEmpty() ){
            if( mStock.canRestock() ){
                if( mTouched ){
                    // The paint is shared, so its filter is saved and restored. Otherwise the tint
                    // would stay on later draws.
                    mColourFilterBackup = paint.getColorFilter();
                    paint.setColorFilter(mColourFilterWhite);
                    c.drawBitmap( mEmptyAdapter.getBackgroundImage(Backgrounds.CIRCLE), x, y, paint  );
                    paint.setColorFilter( mColourFilterBackup );
                } else {
                    c.drawBitmap( mEmptyAdapter.getBackgroundImage(Backgrounds.CIRCLE), x, y, paint  );
                }
            } else {
                if( mTouched ) {
                    mColourFilterBackup = paint.getColorFilter();
                    paint.setColorFilter(mColourFilterRed);
                    c.drawBitmap( mEmptyAdapter.getBackgroundImage(Backgrounds.CROSS), x, y, paint  );
                    paint.setColorFilter(mColourFilterBackup );
                } else {
                    c.drawBitmap( mEmptyAdapter.getBackgroundImage(Backgrounds.CROSS), x, y, paint  );
                }
            }
        } else {
            // A non-empty stock shows a card back only.
            c.drawBitmap( mBackAdapter.getBackImage(), x, y, paint );
        }
    }


    /**
     * pipes events back to gesture detector first.
     * @param event event generated by android
     * @return true if the event has been used
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        /* just dealing with the 'presses' to make the view respond quicker */
        if( event.getAction() == MotionEvent.ACTION_DOWN ) mTouched  = true;

        // mTouched is updated before the detector runs, so the pressed tint shows at once. A lift
        // or a cancel clears it. Moving outside the bounds clears it, and moving back in sets it
        // again. getAction is compared unmasked, so secondary-pointer actions match none of these.
        if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )   mTouched = false;

        if( event.getAction() == MotionEvent.ACTION_MOVE ) {
            if( !mBounds.contains( event.getX(), event.getY() ) ) mTouched = false;
            else mTouched = true;
        }

        /* redraw to show the pressed state */
        invalidate();

        // A tap is dealt through onSingleTapUp. Any lift the detector leaves unused deals only if
        // it ends inside the bounds, but it still counts as used and still notifies the listener.
        boolean result = mDetector.onTouchEvent(event);

        if( !result && event.getAction() == MotionEvent.ACTION_UP ){
            if( mBounds.contains(event.getX(), event.getY()) ){
                 mStock.deal();
            }
            result = true;
            /* check to see if anyone is listening... */
            if( onClickListener != null )  onClickListener.onClick();
        }
        return result;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down makes the detector follow the gesture, so it can report the
            // tap.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // No bounds check is needed here, because a tap ends within touch slop of where it
            // began.
            mStock.deal();
            /* check to see if anyone is listening... */
            if( onClickListener != null )  onClickListener.onClick();
            return true;
        }

    }
}
