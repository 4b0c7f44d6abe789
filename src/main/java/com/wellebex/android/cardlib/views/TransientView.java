/*
 * Shows a dragged stack of cards as a floating view that the parent layout moves with the finger.
 * The constructor sizes the view to fit the stack fanned downward and stores its position in its
 * own LayoutParams. offsetXY shifts it with the view's offset methods, or, when Utils.api11() is
 * false, by changing the stored x and y and asking for a new layout. onDraw lays out the cards the
 * same way a tableau draws its face-up cards.
 */
package com.wellebex.android.cardlib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.wellebex.android.cardlib.CardGameLayout;
import com.wellebex.android.cardlib.adapters.DeckAdapter;
import com.wellebex.android.utils.Utils;
import com.wellebex.cardlib.Card;

import java.util.List;
import java.util.ListIterator;

public class TransientView extends PileView
{
    /**
     * Cards being dragged, as returned by the source pile's lock.
     */
    List<Card>      mStack;
    LayoutParams    mLayoutParams;

    Rect    mSource = new Rect();
    Rect    mDestination = new Rect();

    public static class LayoutParams extends ViewGroup.LayoutParams
    {
        public int x;
        public int y;

        public LayoutParams(int width, int height, int x, int y)
        {
            super(width, height);
            this.x = x;
            this.y = y;
        }
    }

    public TransientView(Context context, CardGameLayout parent, DeckAdapter adapter, List<Card> stack, int x, int y)
    {
        super(context, parent);

        mAdapter = adapter;
        mStack = stack;

        int cardHeight = mAdapter.getCardHeight();
        int suitHeight = (int)(cardHeight * mAdapter.getSuitRatioToShow());

        int width = getPaddingLeft() + mAdapter.getCardWidth() + this.getPaddingRight();
        // Example: three cards 100 pixels tall with a suit ratio of 0.25 need 2*25 + 100 = 150
        // pixels plus padding.
        int height = getPaddingTop() + (mStack.size() - 1) * suitHeight + cardHeight + this.getPaddingBottom();

        this.setLayoutParams(new LayoutParams(width, height, x, y));
    }

    public LayoutParams getLayoutParams()
    {
        return mLayoutParams;
    }

    /**
     * Only this overload records the params in mLayoutParams, which offsetXY and getLayoutParams
     * depend on.
     */
    public void setLayoutParams (LayoutParams params)
    {
        mLayoutParams = params;
        super.setLayoutParams(params);
    }

    public void offsetXY(int dx, int dy)
    {
        if (Utils.api11())
        {
            offsetLeftAndRight(dx);
            offsetTopAndBottom(dy);
        }
        else
        {
            mLayoutParams.x += dx;
            mLayoutParams.y += dy;
            requestLayout();
        }
    }

    public int size()
    {
        return mStack.size();
    }

    protected void onDraw(Canvas canvas)
    {
        int xOffset = getPaddingLeft();
        int yOffset = getPaddingTop();
        int cardWidth = mAdapter.getCardWidth();
        int cardHeight = mAdapter.getCardHeight();
        int suitHeight = (int)(cardHeight * mAdapter.getSuitRatioToShow());
        int overlapHeight = mAdapter.getOverlapHeight();

        mSource.set(0, 0, cardWidth, suitHeight + overlapHeight);
        mDestination.set(xOffset, yOffset, xOffset + cardWidth, yOffset + suitHeight + overlapHeight);
        ListIterator<Card> iter = mStack.listIterator(mStack.size());

        // Walks from the last element back, drawing each as an overlapping strip and the element
        // reached last whole; the stack must hold at least one card for the final previous() to
        // succeed.
        int partialUp = mStack.size() - 1;
        Card card;
        while (iter.hasPrevious() &&
               partialUp > 0)
        {
            card = iter.previous();
            canvas.drawBitmap(mAdapter.getCardImage(card), mSource, mDestination, paint);
            mDestination.offset(0, suitHeight);
            partialUp--;
        }

        card = iter.previous();
        canvas.drawBitmap(mAdapter.getCardImage(card), mDestination.left, mDestination.top, paint);
    }

    @Override
    public void cancelCurrentOperations()
    {
        return;
    }
}
