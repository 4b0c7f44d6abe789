package com.wellebex.android.solitaire.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.wellebex.android.cardlib.CardGameLayout;
import com.wellebex.android.cardlib.adapters.BackAdapter;
import com.wellebex.android.cardlib.adapters.DeckAdapter;
import com.wellebex.android.cardlib.adapters.EmptyPileSkinAdapter;
import com.wellebex.android.cardlib.adapters.FRSkinAdapter;
import com.wellebex.android.cardlib.adapters.FacelessSkinAdapter;
import com.wellebex.android.cardlib.adapters.UKSkinAdapter;
import com.wellebex.android.cardlib.enums.DeckSkins;
import com.wellebex.android.cardlib.views.FoundationView;
import com.wellebex.android.cardlib.views.PileView;
import com.wellebex.android.cardlib.views.StockView;
import com.wellebex.android.cardlib.views.TableauView;
import com.wellebex.android.cardlib.views.TransientView;
import com.wellebex.android.cardlib.views.WasteView;
import com.wellebex.android.utils.Utils;
import com.wellebex.cardlib.Card;
import com.wellebex.cardlib.FrenchDeck;
import com.wellebex.cardlib.Solitaire;
import com.wellebex.cardlib.piles.Foundation;
import com.wellebex.cardlib.piles.Pile;
import com.wellebex.cardlib.piles.SolitaireStock;
import com.wellebex.cardlib.piles.SolitaireWaste;
import com.wellebex.cardlib.piles.Tableau;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SolitaireLayout extends ViewGroup implements CardGameLayout, Pile.LogListener {

    int mCardWidth;
    int mCardHeight;
    int mOrientation;
    int mMinScreenWidth;
    float mCardScale;
    DeckAdapter mAdapter;
    EmptyPileSkinAdapter mEmptyAdapter;
    BackAdapter mBackAdapter;
    Solitaire mSolitaire;
    Theme mTheme;

    //The Layouts supported for landscape and portrait:
    Layouts mLandscapeLayout = Layouts.SIDE_RIGHT;
    /**
     * Both defaults are replaced from the theme at the end of init.
     */
    Layouts mPortraitLayout = Layouts.TOP_RIGHT;

    //The amount of spacing allowed on the left/right when computing maximum card wigth.
    int mPileSidePadding = 2;

    //The piles one always needs:
    StockView mStock;
    WasteView mWaste;
    /**
     * The counts 4 and 7 are assumed by the loops in init and setupSolitaire.
     */
    FoundationView mFoundations [] = new FoundationView [4];
    TableauView mTableaus [] = new TableauView [7];

    //So we can ask for the view of a pile:
    Map<Pile, PileView> mPiles = new HashMap<>();

    //A second view for dragging cards around:
    private TransientView mDragView;


    public SolitaireLayout(Context context) {
        super (context);
        init();
    }

    public SolitaireLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SolitaireLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

        // The context must be a SolitaireActivity, since its save state supplies the game and
        // theme; any other context throws ClassCastException.
        Context context = getContext();

        //Get the Save state:
        Save save = ((SolitaireActivity) context).getSaveState();
        mSolitaire = save.solitaire;
        mTheme = save.theme;

        //This is used a lot, it is cached:
        mOrientation = getResources().getConfiguration().orientation;

        //Used calculate card sizes and such:
        mMinScreenWidth = Utils.minScreenWidth((Activity) context);
        mCardScale = 1.0f;
        // mCardWidth must be set before setAdapters below, which sizes every adapter by it and
        // takes mCardHeight from the deck adapter.
        mCardWidth = (int)(maxCardWidth() * mCardScale);

        //This can be re-used for all piles, doesn't do anything:
        PileView.OnClickListener pileViewListener = new PileView.OnClickListener(){

            @Override
            public void onClick() {

            }
        };

        //################ CREATE THE PILES ##################
        mStock = new StockView(context); //Create the stock pile
        mStock.setOnClickListener(pileViewListener); //assign the listener
        addView(mStock); //Add the view to this viewgroup
        mWaste = new WasteView(context, this); //Create the waste pile
        mWaste.setOnClickListener(pileViewListener); //Assign the listener again
        addView(mWaste); //Add to group again

        //Create 4 foundations and assign them too:
        for (int i = 0; i < 4; i++) {
            FoundationView foundation = new FoundationView(context, this);
            foundation.setOnClickListener(pileViewListener);
            mFoundations[i] = foundation;
            addView(foundation);
        }

        //Create 7 tableaus and assign them too:
        for (int j = 0; j < 7; j++) {
            TableauView tableau = new TableauView (context, this);
            tableau.setOnClickListener(pileViewListener);
            mTableaus[j] = tableau;
            addView(tableau);
        }

        //################  CREATE ADAPTERS ############################
        setAdapters(context);

        //################  LOAD THE GAME AND THEME ####################
        setupSolitaire();

        //Themes:
        mLandscapeLayout = mTheme.landscapeLayout;
        mPortraitLayout = mTheme.portraitLayout;

        // Game log messages come back through log below, which drops them.
        mSolitaire.setLogListener(this);

 }

    @Override
    public TransientView getDragView() {
        return mDragView;
    }

    @Override
    public boolean startDrag (TransientView view) {
        // Only one drag at a time; a second start is refused and nothing changes.
        if (mDragView != null) return false;
        else {
            mDragView = view;
            addView(mDragView);
            // requestLayout makes onLayout place the new drag view from its layout params.
            requestLayout();
            return true;
        }
    }

    @Override
    public boolean endDrag (TransientView view) {
        // Only the view that started the drag can end it; any other view leaves the drag in place.
        if (mDragView != view) return false;
        else {
            removeView(mDragView);
            mDragView = null;
            return true;
        }
    }

    /**
     * Circumstances when the solitaireLayout will allow a drag to start.
     * @return true if drags are currently possible.
     */
    @Override
    public boolean canDrag() {
        // No new drag while one is running or after the game is finished.
        return (mDragView == null && !mSolitaire.isFinished());
    }

    public void cancelCurrentOperations() {
        mStock.cancelCurrentOperations();
        mWaste.cancelCurrentOperations();
        for (FoundationView f : mFoundations) {
            f.cancelCurrentOperations();
        }
        for (TableauView t : mTableaus){
            t.cancelCurrentOperations();
        }
    }

    @Override
    public PileView getPileViewUnder(int x, int y) {

        // Linear scan over the registered views in HashMap order; if display rects overlap, which
        // one is returned is not defined. Returns null when no pile contains the point.
        Iterator<PileView> iter = mPiles.values().iterator();
        PileView next;
        while (iter.hasNext()) {
            next = iter.next();
            if (next.getDisplayRect().contains(x, y)) {
               return next;
            }
        }
        return null;
    }

    //Log messages from the game are ignored.
    @Override
    public void log(String tag, String message) {
    }



    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
    }

    /**
     * Does most of the work positioning the views
     * @param changed whether this view has a new size or position.
     * @param left left of the parent view
     * @param top top of parent
     * @param right right of parent
     * @param bottom bottom of parent.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // mOrientation is read once in init, so this branch follows the orientation the view was
        // built in.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            switch (mLandscapeLayout) {
                case TOP_LEFT:
                case TOP_RIGHT:
                    layoutFoundationsTop (mLandscapeLayout);
                    break;
                case SIDE_LEFT:
                case SIDE_RIGHT:
                    layoutFoundationsSide(mLandscapeLayout);
                    break;
            }
        }
        else layoutFoundationsTop(mPortraitLayout);

        //If currently dragging a card, display this in addition to the views.
        if (mDragView != null) {
            // The drag view is placed from its own layout params, on top of the piles laid out
            // above.
            TransientView.LayoutParams params = mDragView.getLayoutParams();
            mDragView.layout(
                    params.x,
                    params.y,
                    params.x + params.width,
                    params.y + params.height);
        }
    }

    //Foundations, waste and stock in a row on top; tableaus in a row below them.
    private void layoutFoundationsTop (Layouts layout) {
        int leftover; //How many pixels left over around the cards.

        //Used for seperating piles in a row
        int foundationSpace;
        int tableauSpace;

        //This is where the offsets will go
        int yOffset;
        int xOffset;

        RectF bounds; //A Rect with the size of the mCards with x and y at  0,0

        //leftover space to use for padding etc:
        leftover = getWidth()-getPaddingLeft()-getPaddingRight()-(mCardWidth * 7);

        //divide leftover equally over 7 columns, capped at 30% of the card width:
        foundationSpace = leftover/7;
        // Example: width 720, card 98, no padding gives leftover 34 and both gaps 34 / 7 = 4,
        // below the caps of 29.4 and 19.6. If the view is narrower than seven cards, leftover and
        // the gaps go negative and piles overlap.
        foundationSpace= (foundationSpace > mCardWidth * 0.3)?(int)Math.floor(mCardWidth * 0.3):foundationSpace;

        //divide leftover equally, capped at 20% of the card width:
        tableauSpace = leftover/7;
        tableauSpace= (tableauSpace > mCardWidth * 0.2)?(int)Math.floor(mCardWidth * 0.2):tableauSpace;

        //Initialise the vars.
        yOffset=getPaddingTop();
        // Centres the seven columns: (34 - 4 * 6) / 2 = 5, so the row spans 5 to 715 of 720.
        xOffset=getPaddingLeft()+(leftover-(foundationSpace * 6))/2;

        //Create 2 RectFs. One to move around and round off.
        bounds = new RectF(0, 0, mCardWidth, mCardHeight);
        // The waste is five thirds of a card wide, e.g. 98 gives 163.33 px.
        RectF wasteBounds = new RectF(0, 0, (mCardWidth * 5) / 3f, mCardHeight);
        bounds.offsetTo(xOffset, yOffset);

        if (layout == Layouts.TOP_LEFT) {
            layoutFoundationsStockTopLeft(xOffset, yOffset, foundationSpace, bounds, wasteBounds);
        }
        else if (layout == Layouts.TOP_RIGHT) {
            layoutFoundationsStockTopRight(xOffset, yOffset, foundationSpace, bounds, wasteBounds);

        }
        else throw new RuntimeException("SolitaireLayout: layoutFoundationsTop called with wrong layout " +
                    "style: should be TOP_LEFT or TOP_RIGHT");

        //Tableau Layout
        int rowSpace;
        // rowSpace reads the current configuration rather than the cached mOrientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            rowSpace = 15; //The space between the foundations and the rest.
        else rowSpace = 30;
         xOffset=getPaddingLeft()+(leftover-tableauSpace*6)/2;
         // Tableaus start one card height plus rowSpace below the top row.
         bounds.offsetTo(xOffset, yOffset + mCardHeight + rowSpace);
        // Tableau views take all height down to the bottom padding.
        bounds.set(
                bounds.left,
                bounds.top,
                bounds.right,
                getHeight() - getPaddingBottom()
        );
        layRow(mTableaus, bounds, tableauSpace);
    }

    /**
     * Stock takes the first column and foundations columns four to seven, with the waste centred
     * in the gap between. Example: card 98, gap 4, start 5: stock 5 to 103, foundations from 311,
     * waste 125.33 to 288.67.
     */
    private void layoutFoundationsStockTopLeft(int xOffset,
                                               int yOffset,
                                               int foundationSpace,
                                               RectF bounds,
                                               RectF wasteBounds) {

        //Stock is in the same row:
        mStock.layout((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);

        //Waste Layout:
        wasteBounds.offsetTo(
                bounds.right,
                bounds.top
        );
        //Foundations start three columns further right:
        bounds.offset(((foundationSpace + mCardWidth) * 3), 0);

        //Center horizontally across from bounds.right to bounds.left
        wasteBounds.offset(
                (bounds.left - wasteBounds.left - wasteBounds.width()) / 2,
                0
        );
        mWaste.layout(
                (int) wasteBounds.left,
                (int) wasteBounds.top,
                (int) wasteBounds.right,
                (int) wasteBounds.bottom
        );

        //Foundation Layout:
        layRow(mFoundations, bounds, foundationSpace);
    }

    /**
     * layRow leaves bounds on the last foundation, so the waste starts at its right edge and the
     * stock lands three columns past it, in the seventh column.
     */
    private void layoutFoundationsStockTopRight(int xOffset,
                                                int yOffset,
                                                int foundationSpace,
                                                RectF bounds,
                                                RectF wasteBounds) {

        //Foundations Layout:
        layRow(mFoundations, bounds, foundationSpace);
        //Waste starts right of the last foundation:
        wasteBounds.offsetTo(
                bounds.right,
                bounds.top
        );

        //Stock goes three columns further right:
        bounds.offset(((foundationSpace + mCardWidth) * 3), 0);

        //Center horizontally across from bounds.right to bounds.left
        wasteBounds.offset(
                (bounds.left - wasteBounds.left - wasteBounds.width()) / 2,
                0
        );
        mWaste.layout(
                (int) wasteBounds.left,
                (int) wasteBounds.top,
                (int) wasteBounds.right,
                (int) wasteBounds.bottom
        );
        mStock.layout((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    //Foundations in a column on one side, waste and stock on the other, tableaus in between.
    private void layoutFoundationsSide(Layouts layout) {

        //Used for calculations:
        RectF bounds;
        int leftover;
        int verticalLeftover;
        int foundationSpace;
        int tableauSpace;
        int xOffset;
        int yOffset;

        //leftover space to use for padding etc:
        leftover = getWidth()-getPaddingLeft()-getPaddingRight()-(mCardWidth * 10);
        // Horizontal room is measured against ten card widths, vertical room against the four
        // foundation heights.
        verticalLeftover = getHeight()-getPaddingTop()-getPaddingBottom()-(mCardHeight * 4);
        // Clamping to 8 keeps foundationSpace at least 2 even when four cards are taller than the
        // view; the column then runs past the bottom.
        verticalLeftover =(verticalLeftover < 8)? 8: verticalLeftover; //Always keep a minimum 8 leftover.

        //divide leftover equally with mCardHeight
        foundationSpace = verticalLeftover/4;
        // Example: height 720, card height 140, no padding: verticalLeftover 160, foundationSpace
        // 40, under the cap of 42.
        foundationSpace= (foundationSpace > mCardHeight * 0.3)?(int)Math.floor(mCardHeight * 0.3):foundationSpace;

        //divide leftover equally with mCardWidth
        tableauSpace = leftover/7;
        tableauSpace= (tableauSpace > mCardWidth * 0.15)?(int)Math.floor(mCardWidth * 0.15):tableauSpace;

        //Initialise the vars.
        xOffset=getPaddingLeft();
        // Centres four foundations and three gaps: (160 - 3 * 40) / 2 = 20, so the column spans 20
        // to 700.
        yOffset=getPaddingTop()+((verticalLeftover-(foundationSpace * 3))/2);



        //Create 2 rects. One to move around and round off.
        bounds = new RectF(0, 0, mCardWidth, mCardHeight);
        RectF wasteBounds = new RectF(0, 0, (mCardWidth * 5) / 3f, mCardHeight);


        if (layout == Layouts.SIDE_LEFT) {

            layoutFoundationsStockSideLeft(
                    xOffset,
                    yOffset,
                    tableauSpace,
                    foundationSpace,
                    bounds,
                    wasteBounds
            );
        }
        else if (layout == Layouts.SIDE_RIGHT) {

            layoutFoundationsStockSideRight(
                    xOffset,
                    yOffset,
                    tableauSpace,
                    foundationSpace,
                    bounds,
                    wasteBounds
            );
        }
        else throw new RuntimeException("SolitaireLayout: layoutFoundationsSide called with wrong layout " +
                "style: should be SIDE_LEFT or SIDE_RIGHT");



    }

    /**
     * Waste and stock on the left, tableaus right of them, foundations centred in the space right
     * of the last tableau.
     */
    private void layoutFoundationsStockSideLeft(
            int xOffset,
            int yOffset,
            int tableauSpace,
            int foundationSpace,
            RectF bounds,
            RectF wasteBounds) {

        //Waste layout.
        wasteBounds.offsetTo(
                (xOffset + foundationSpace),
                getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - (mCardHeight * 2) - foundationSpace) / 2f
        );
        mWaste.layout((int) wasteBounds.left, (int) wasteBounds.top, (int) wasteBounds.right, (int) wasteBounds.bottom);

        //Stock,
        //Directly on space below it:
        //waste.left:
        bounds.offsetTo(
                wasteBounds.left + tableauSpace,
                wasteBounds.bottom + tableauSpace
        );
        // The stock is shifted right by tableauSpace and sits tableauSpace below the waste.
        mStock.layout((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);

        //Tableau layout
        bounds.offsetTo(
                wasteBounds.right + (tableauSpace * 2), //double tableauSpace
                getPaddingTop()
        );
        // Tableaus take full height to the bottom padding; bounds is cut back to one card height
        // before the foundations.
        bounds.set(
                bounds.left,
                bounds.top,
                bounds.right,
                getHeight() - getPaddingBottom()
        );

        layRow(mTableaus, bounds, tableauSpace);


        //Foundation Layout - To the right of the tableau
        bounds.set(
                bounds.left,
                bounds.top,
                bounds.right,
                bounds.top + mCardHeight
        );

        //Centered horizontally in the space right of the last tableau
        bounds.offset(
                mCardWidth + (getWidth() - getPaddingRight() - bounds.right - bounds.width()) / 2f,
                yOffset - getPaddingTop()
        );
        // After layRow bounds is the last tableau; the offset moves it past that tableau, centres
        // it in the remaining width and lowers it to yOffset.
        layColumn(mFoundations, bounds, foundationSpace);
    }

    /**
     * Foundation column on the left, tableaus after it, waste and stock centred right of the last
     * tableau.
     */
    private void layoutFoundationsStockSideRight(int xOffset,
                                                 int yOffset,
                                                 int tableauSpace,
                                                 int foundationSpace,
                                                 RectF bounds,
                                                 RectF wasteBounds) {
        //Foundations Layout:
        bounds.offsetTo(xOffset + tableauSpace, yOffset);
        // layColumn leaves bounds on the bottom foundation; only its right edge is used next.
        layColumn(mFoundations, bounds, foundationSpace);

        //Tableaus:
        bounds.offsetTo(
                bounds.right + (tableauSpace * 2),
                getPaddingTop()
        );

        bounds.set(
                bounds.left,
                bounds.top,
                bounds.right,
                getHeight() - getPaddingBottom()
        );

        layRow(mTableaus, bounds, tableauSpace);

        //Waste layout:
        //Center in horizontal space to the right of the tableaus:
        bounds.set(
                bounds.left,
                bounds.top,
                bounds.right,
                bounds.top + mCardHeight
        );
        // The waste starts at the last tableau's right edge, then is centred in the width left
        // before the right padding.
        wasteBounds.offsetTo(bounds.right, bounds.top);

        wasteBounds.offset(
                (getWidth() - getPaddingRight() - bounds.right - wasteBounds.width()) / 2,
                (getHeight() - getPaddingTop() - getPaddingBottom() - (mCardHeight * 2) - foundationSpace) / 2f
        );
        mWaste.layout((int) wasteBounds.left, (int) wasteBounds.top, (int) wasteBounds.right, (int) wasteBounds.bottom);

        //Stock layout
        bounds.offsetTo(
                wasteBounds.right - mCardWidth - tableauSpace,
                wasteBounds.bottom + tableauSpace
        );
        // The stock's right edge sits tableauSpace inside the waste's right edge, tableauSpace
        // below it.
        mStock.layout((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
    }

    /**
     * Moves bounds in place. On return it holds the rectangle of the last pile, which callers use
     * as the anchor for the next piles.
     */
    private void layRow(PileView[] piles, RectF bounds, int space) {
        for (int i = 0; i < piles.length; i++) {
            piles[i].layout(
                    (int)bounds.left,
                    (int)bounds.top,
                    (int)bounds.right,
                    (int)bounds.bottom
            );
            // Stopping here keeps bounds on the last pile instead of one step beyond it.
            if (i == piles.length - 1) break;
            else bounds.offset(mCardWidth + space, 0);
        }
    }

    private void layColumn(PileView[] piles, RectF bounds, int space) {
        for (int i = 0; i < piles.length; i++) {
            piles[i].layout(
                    (int)bounds.left,
                    (int)bounds.top,
                    (int)bounds.right,
                    (int)bounds.bottom
            );
            if (i == piles.length - 1) break;
            else bounds.offset(0, mCardHeight + space);
        }
    }

   /**
    * Throws for side layouts, which layoutFoundationsTop cannot place; relayout happens only when
    * the value changes.
    */
   public void setPortLayout (Layouts layout) {
        //Check correct layout type: only top left / top right supported:
       if (layout == Layouts.SIDE_LEFT || layout == Layouts.SIDE_RIGHT) {
           throw new IllegalStateException("Only TOP_LEFT and TOP_RIGHT supported in portrait mode");
       }
       else if (layout != mPortraitLayout) {
           mPortraitLayout = layout;
           requestLayout();
       }
    }

    /**
     * Any layout is accepted here; onLayout handles all four in landscape.
     */
    public void setLandLayout (Layouts layout) {
        if (layout != mLandscapeLayout) {
            mLandscapeLayout = layout;
            requestLayout();
        }
    }


    /**
     * Must run after all pile views exist, since it hands the new adapters to each of them. The
     * old deck adapter is emptied before it is dropped.
     */
    private void setAdapters(Context context) {

        if (mAdapter != null) mAdapter.empty();

        mAdapter = skinToAdapter(mTheme.deckSkin); //The actual card images.
        mEmptyAdapter = new EmptyPileSkinAdapter(context, mCardWidth); //goes in an empty pile.
        mBackAdapter = new BackAdapter(context, mCardWidth, mTheme.backColor); //backs of face-down cards

        //Card height depends on the deck adapter:
        mCardHeight = mAdapter.getCardHeight();

            mStock.setAdapters(mAdapter, mEmptyAdapter, mBackAdapter);
            mWaste.setAdapters(mAdapter, mEmptyAdapter, mBackAdapter);
            for (FoundationView f : mFoundations) {
                f.setAdapters(mAdapter, mEmptyAdapter, mBackAdapter);
            }
            for (TableauView t : mTableaus) {
                t.setAdapters(mAdapter, mEmptyAdapter, mBackAdapter);
            }

    }

    /**
     * Only the deck adapter is swapped; the empty and back adapters and mCardHeight stay as
     * setAdapters left them.
     */
    public void setDeckSkin(DeckSkins deckSkin) {
        //This gets called whenever the skin changes.
        if (mAdapter != null) mAdapter.empty();
        mAdapter = skinToAdapter(deckSkin);
            mStock.setDeckAdapter(mAdapter);
            mWaste.setDeckAdapter(mAdapter);
            for (FoundationView f : mFoundations) {
                f.setDeckAdapter(mAdapter);
            }
            for (TableauView t : mTableaus) {
                t.setDeckAdapter(mAdapter);
            }
    }

    /**
     * Changes the colour on the single back adapter that every pile view already holds.
     */
    public void setBackColor(int colour) {
        mBackAdapter.setBackgroundColour(colour);
    }

    /**
     * FRENCH and BRITISH get their own adapters; every other skin falls back to the faceless one.
     * A null skin throws NullPointerException at the switch.
     */
    private DeckAdapter skinToAdapter (DeckSkins skin) {
        DeckAdapter adapter;
        switch (skin) {
            case FRENCH:
                adapter = new FRSkinAdapter(getContext(), mCardWidth);
                break;
            case BRITISH:
                adapter = new UKSkinAdapter(getContext(), mCardWidth);
                break;
            default:
                adapter = new FacelessSkinAdapter(getContext(), mCardWidth);
                break;
        }
        return adapter;
    }

    /**
     * Assumes the game has at least seven tableaus and four foundations. Each pile is registered
     * in mPiles so getViewFromPile and getPileViewUnder can find its view.
     */
    public void setupSolitaire() {
        SolitaireStock stock = mSolitaire.getStock();
        mStock.setPile(stock);
        mPiles.put(stock, mStock);

        SolitaireWaste waste = mSolitaire.getWaste();
        mWaste.setPile(waste);
        mPiles.put(waste, mWaste);

        Tableau [] tableaus = mSolitaire.getTableaus();
        for (int i = 0; i < 7; i++) {
            mTableaus[i].setPile(tableaus[i]);
            mPiles.put(tableaus[i], mTableaus[i]);
        }

        Foundation [] foundations = mSolitaire.getFoundations();
        for (int f = 0; f < 4; f++) {
            mFoundations[f].setPile(foundations[f]);
            mPiles.put(foundations[f], mFoundations[f]);
        }
    }

    /**
     * Returns null for a pile not registered by setupSolitaire.
     */
    public PileView getViewFromPile(Pile pile) {
        return mPiles.get(pile);
    }

    /**
     * Uses the smallest screen width instead of the current width, so seven cards fit in either
     * orientation. Example: 720 px with no padding gives 720 / 7 = 102, minus 2 * 2 = 98.
     */
    private int maxCardWidth () {
        int width = mMinScreenWidth;

        //Subtract the padding of this view:
        width -= (getPaddingLeft() + getPaddingRight());

        //We always place 7 cards along x axis:
        width /= 7;

        //Remember there is mPileSidePadding around both sides of the card/pile view:
        return width-(mPileSidePadding * 2);
    }


    //Draws the whole deck in a grid, one suit per row.
    private void displayDeck(Canvas c){
        //used to draw to the canvas
        Paint p = new Paint();
        p.setARGB(255, 0, 0, 255);

        //the gap between cards in a row.
        int xPad =  1;
        //The game's starting deck, or a shuffled one if there is none:
        List<Card> deck = null;
        if (mSolitaire != null) deck=mSolitaire.mStartStack;
        if (deck == null) deck=FrenchDeck.getShuffledDeck();
        DeckAdapter adapter = new FacelessSkinAdapter(getContext(), mCardWidth);
        int suitSize = adapter.getSuitSize();

        // Row r shows deck entries from r * suitSize on; it is one suit per row only if the deck
        // is ordered by suit. The deck needs at least 4 * suitSize cards.
        for (int suit= 0; suit < 4; suit++) {
            for (int i=0; i < suitSize; i++) {
                int index = (suit * suitSize + i);
                Card card = deck.get(index);
                //Pass card to adapter to get bitmap.
                Bitmap bitmap = adapter.getCardImage(card);
                int height = bitmap.getHeight();
                // Each card steps 90% of a card plus gap. With width 98 and xPad 1, cards start at
                // 1, 91 and 181.
                int x = (i + 1) * xPad + (mCardWidth + xPad) * i * 90 / 100;
                int y = height * suit;
                c.drawBitmap(bitmap, x,y, p );
            }
        }
    }
}
