/*
 * Drives SolitaireActivity under Robolectric as a user would and checks game state, HUD text,
 * drawers, settings, save files and the ad banner. launch builds and resumes a fresh activity and
 * caches its game, table and drawers; tests that destroy the activity call it again so these
 * fields follow the new one. Taps and drags are sent to the decor view at window coordinates.
 * After each action, look advances the main looper in 16 ms steps and draws the window, so queued
 * work has run before assertions read state or pixels.
 */
package com.wellebex.android.solitaire.lib;

import static com.wellebex.cardlib.Decks.deal;
import static com.wellebex.cardlib.Decks.tops;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellebex.android.cardlib.adapters.DeckAdapter;
import com.wellebex.android.cardlib.adapters.FRSkinAdapter;
import com.wellebex.android.cardlib.adapters.FacelessSkinAdapter;
import com.wellebex.android.cardlib.adapters.UKSkinAdapter;
import com.wellebex.android.cardlib.enums.DeckSkins;
import com.wellebex.android.cardlib.views.PileView;
import com.wellebex.android.cardlib.views.WasteView;
import com.wellebex.android.utils.Graphics;
import com.wellebex.android.utils.graphics.ColorPickerDialog;
import com.wellebex.cardlib.Decks;
import com.wellebex.cardlib.Solitaire;
import com.wellebex.cardlib.Statistics;
import com.wellebex.cardlib.enums.Difficulty;
import com.wellebex.cardlib.piles.Foundation;
import com.wellebex.cardlib.piles.Pile;
import com.wellebex.cardlib.piles.Tableau;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The jobs of the app, each driven through SolitaireActivity as a user drives it: taps and drags on
 * the screen, buttons, spinners, boxes, the menu, leaving and opening the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SolitaireActivityTest {
	/**
	 * Kept so tests can pause, stop and destroy the running activity before launching a new one.
	 */
	private ActivityController<SolitaireActivity> controller;
	private SolitaireActivity activity;
	private Solitaire game;
	private SolitaireLayout table;
	private DrawerLayout drawers;

	/**
	 * Runs before each test, and relaunching tests also call it directly.
	 */
	@Before
	public void launch() {
		controller = Robolectric.buildActivity(SolitaireActivity.class).setup();
		activity = controller.get();
		game = activity.getSaveState().solitaire;
		table = (SolitaireLayout) activity.findViewById(R.id.solitaireLayout);
		drawers = (DrawerLayout) activity.findViewById(R.id.settings_drawer);
		// Settling once here lets the opening drawers and toast finish before any test acts.
		look();
	}

	/** Lets the screen settle and draws it as the user sees it, with what the drawing posts. */
	private Bitmap look() {
		// Forty 16 ms steps advance the looper clock by 640 ms one frame at a time, so per-frame
		// animations move forward step by step.
		for (int frame = 0; frame < 40; frame++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		ShadowLooper.idleMainLooper();
		return picture;
	}

	private void wait(int seconds) {
		// Advancing whole seconds moves the game clock; look then redraws the HUD with the new
		// time.
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		look();
	}

	private void closeDrawers() {
		drawers.closeDrawers();
		// Drawers slide out over several frames, so look repeats until neither side is visible; a
		// drawer that never closes would keep this loop running.
		while (drawers.isDrawerVisible(Gravity.LEFT) || drawers.isDrawerVisible(Gravity.RIGHT)) {
			look();
		}
		look();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Searches the tree depth-first for a TextView whose text equals the label exactly; buttons
	 * and boxes extend TextView. The first match wins, and no match fails the test.
	 */
	private View labelled(View root, String label) {
		for (TextView view : views(root, TextView.class, new ArrayList<TextView>())) {
			if (view.getText().toString().equals(label)) return view;
		}
		throw new AssertionError("No " + label);
	}

	/** Clicks a button or box the way a finger does: a disabled one does nothing. */
	private void press(View view) {
		if (view.isEnabled()) {
			view.performClick();
		}
		look();
	}

	private void press(String label) {
		press(labelled(activity.getWindow().getDecorView(), label));
	}

	/**
	 * position is the spinner's item index; look lays out and idles so the selection listener has
	 * run before the next check.
	 */
	private void choose(int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		look();
	}

	private PileView view(Pile pile) {
		return table.getViewFromPile(pile);
	}

	/**
	 * The point is relative to view, and adding the view's window location turns it into window
	 * coordinates. Sending the event to the decor view routes it past the drawers and the table.
	 * Events that share downTime form one gesture.
	 */
	private void touch(View view, long downTime, int action, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(View view, float[] point) {
		// A down and an up at one point, with the same down time and no move in between, make a
		// tap.
		long time = SystemClock.uptimeMillis();
		touch(view, time, MotionEvent.ACTION_DOWN, point[0], point[1]);
		touch(view, time, MotionEvent.ACTION_UP, point[0], point[1]);
		look();
	}

	private void tap(Pile pile) {
		tap(view(pile), centre(view(pile)));
	}

	/** Drags from a point of one view, sideways first, and lets go at the given point of the table. */
	private void drag(View from, float[] point, int toX, int toY) {
		// toX and toY are table coordinates. Subtracting from's left and top turns them into
		// from's local coordinates, which holds when from sits directly in the table.
		float x = toX - from.getLeft();
		float y = toY - from.getTop();
		long time = SystemClock.uptimeMillis();
		touch(from, time, MotionEvent.ACTION_DOWN, point[0], point[1]);
		// The first two moves go 15 and then 30 pixels along the row toward the target, so the
		// drag starts sideways before jumping to the drop point; starting at x 40 with a target to
		// the right gives 55, 70, then the target.
		float side = x > point[0] ? 30 : -30;
		for (float[] step : new float[][]{{point[0] + side / 2, point[1]}, {point[0] + side, point[1]}, {x, y}}) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			touch(from, time, MotionEvent.ACTION_MOVE, step[0], step[1]);
		}
		touch(from, time, MotionEvent.ACTION_UP, x, y);
		look();
	}

	private void drag(View from, float[] point, Pile to) {
		// The drop goes to the centre of the target pile's display rect.
		Rect target = view(to).getDisplayRect();
		drag(from, point, target.centerX(), target.centerY());
	}

	private static float[] centre(View view) {
		return new float[]{view.getWidth() / 2f, view.getHeight() / 2f};
	}

	/** Where a tableau shows a face-up card, counted from its top card (0). */
	private float[] card(Tableau pile, int fromTop) {
		// back and front are the vertical steps taken by a face-down and a face-up card. With
		// height 100, back 10, front 25, three down cards and two up, topEdge is 30 + 25 = 55, so
		// the top card's centre is at y 105 and the card below it at y 42.5.
		int height = table.mAdapter.getCardHeight();
		int back = (int) (height * Float.parseFloat(activity.getString(R.string.back_target)));
		int front = (int) (height * table.mAdapter.getSuitRatioToShow());
		float topEdge = pile.downCount() * back + (pile.upCount() - 1) * front;
		return new float[]{table.mCardWidth / 2f, fromTop == 0 ? topEdge + height / 2f : topEdge - (fromTop - 0.5f) * front};
	}

	/** Where the waste shows its top card, right of the fanned ones. */
	private float[] wasteTop() {
		// Fanned cards are spaced by (view width - card width) / shown in integer division, and
		// the top card is the last one. With a 200 wide view, 80 wide cards and three shown, the
		// step is 40 and the tap lands at x 120. At least one card must show.
		int shown = game.getWaste().getDisplayable().size();
		int width = table.mCardWidth;
		return new float[]{(shown - 1) * ((view(game.getWaste()).getWidth() - width) / shown) + width / 2f, table.mAdapter.getCardHeight() / 2f};
	}

	/**
	 * The picture is of the decor view, so window coordinates index it directly.
	 */
	private int pixel(Bitmap picture, View view, float[] point) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return picture.getPixel(at[0] + (int) point[0], at[1] + (int) point[1]);
	}

	private static String name(Pile pile) {
		// An empty pile gives null, so assertions can compare card names such as Ace of Hearts.
		return pile.isEmpty() ? null : pile.getTop().toString();
	}

	/**
	 * A pre-order walk that adds every match to found; for a colour dialog this yields the red,
	 * green and blue sliders in the order they were added.
	 */
	private <T extends View> List<T> views(View root, Class<T> type, List<T> found) {
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views(((ViewGroup) root).getChildAt(i), type, found);
			}
		}
		return found;
	}

	@Test
	public void openingTheAppDealsTheTableWithTheHudAndBothDrawersOpen() {
		// A fresh deal puts i + 1 cards in tableau i with only the top one face up: 28 on the
		// table and the other 24 in the stock.
		Tableau[] tableaus = game.getTableaus();
		for (int i = 0; i < 7; i++) {
			assertEquals(i + 1, tableaus[i].size());
			assertEquals(1, tableaus[i].upCount());
		}
		assertEquals(24, game.getStock().getStack().size());
		assertTrue(game.getWaste().isEmpty());
		for (Foundation foundation : game.getFoundations()) {
			assertTrue(foundation.isEmpty());
		}
		// The default felt colour; its channels 0x16, 0x57 and 0xA3 reappear as the felt picker's
		// start values.
		assertEquals(0xFF1657A3, ((ColorDrawable) activity.findViewById(R.id.feltView).getBackground()).getColor());
		assertEquals(View.VISIBLE, visibility(R.id.hud));
		assertEquals("Moves: 0", text(R.id.moves));
		wait(3);
		// The clock text is fixed-width and zero-padded, so comparing strings orders the times
		// correctly.
		assertTrue(text(R.id.time).compareTo("00:03") >= 0);
		assertTrue(drawers.isDrawerOpen(Gravity.LEFT));
		assertTrue(drawers.isDrawerOpen(Gravity.RIGHT));
		assertEquals(activity.getString(R.string.drawer_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheStockDealsByDifficultyAndTheEmptyStockRedealsOrShowsWhyNot() {
		closeDrawers();
		View stock = view(game.getStock());
		tap(game.getStock());
		assertEquals(1, game.getWaste().getStack().size());
		assertTrue(game.getWaste().getTop().isFaceUp());

		// Difficulty position 2 deals three cards per tap, and they fan out so the waste is wider
		// than one card.
		choose(R.id.difficulty_spinner, 2);
		tap(game.getStock());
		assertEquals(3, game.getWaste().getDisplayable().size());
		assertTrue(view(game.getWaste()).getDisplayRect().width() > table.mCardWidth);
		while (!game.getStock().isEmpty()) {
			tap(game.getStock());
		}
		// Once the stock runs out with a redeal still allowed, a green ring shows 12 pixels right
		// of its centre; the next tap turns the waste back into 24 stock cards.
		float[] middle = centre(stock);
		int ring = pixel(look(), stock, new float[]{middle[0] + 12, middle[1]});
		assertTrue(Color.green(ring) > 200 && Color.red(ring) < 200);
		tap(game.getStock());
		assertEquals(24, game.getStock().getStack().size());
		assertTrue(game.getWaste().isEmpty());

		// With difficulty position 1 and scoring position 2, 24 single taps empty the stock again.
		// A red mark then shows at its centre, and a further tap leaves the stock empty.
		choose(R.id.difficulty_spinner, 1);
		choose(R.id.scoring_spinner, 2);
		for (int i = 0; i < 24; i++) {
			tap(game.getStock());
		}
		int cross = pixel(look(), stock, middle);
		assertTrue(Color.red(cross) > 200 && Color.green(cross) < 100);
		tap(game.getStock());
		assertTrue(game.getStock().isEmpty());
	}

	@Test
	public void tappingACardPlaysItWhereItIsTakenAndNowhereElse() {
		closeDrawers();
		// Standard scoring; the deal helper sets the seven tableau top cards, and the later stock
		// tap turns up the Ace of Spades.
		choose(R.id.scoring_spinner, 1);
		deal(game, tops("AH", "2S", "9C", "8H", "10D", "KC", "KD"), "AS");
		look();
		Tableau[] tableaus = game.getTableaus();
		// With no empty tableau, the king has no legal move, so the tap changes nothing and no
		// move is counted.
		tap(view(tableaus[6]), card(tableaus[6], 0));
		assertEquals("King of Diamonds", name(tableaus[6]));
		assertEquals(0, game.getMoves());

		tap(view(tableaus[0]), card(tableaus[0], 0));
		assertEquals("Ace of Hearts", name(game.getFoundations()[0]));
		// Tapping a foundation sends its top card to a legal tableau: here the red ace goes onto
		// the black two.
		tap(game.getFoundations()[0]);
		assertEquals("Ace of Hearts", name(tableaus[1]));
		tap(game.getStock());
		tap(view(game.getWaste()), wasteTop());
		assertEquals("Ace of Spades", name(game.getFoundations()[0]));
		tap(view(tableaus[3]), card(tableaus[3], 0));
		assertEquals("8 of Hearts", name(tableaus[2]));
		// Tapping the 9 of Clubs beneath the top card moves it with the 8 of Hearts onto the 10 of
		// Diamonds; the pile left behind then shows one face-up card.
		tap(view(tableaus[2]), card(tableaus[2], 1));
		assertEquals("8 of Hearts", name(tableaus[4]));
		assertEquals("9 of Clubs", tableaus[4].getStack().get(1).toString());
		assertEquals(1, tableaus[2].upCount());
	}

	@Test
	public void draggingCardsMovesThemOnALegalDropAndPutsThemBackOtherwise() {
		closeDrawers();
		deal(game, tops("AH", "2S", "9C", "8H", "10D", "KC", "KD"), "7S");
		look();
		Tableau[] tableaus = game.getTableaus();
		drag(view(tableaus[0]), card(tableaus[0], 0), game.getFoundations()[0]);
		assertEquals("Ace of Hearts", name(game.getFoundations()[0]));
		drag(view(game.getFoundations()[0]), centre(view(game.getFoundations()[0])), tableaus[1]);
		assertEquals("Ace of Hearts", name(tableaus[1]));
		tap(game.getStock());
		drag(view(game.getWaste()), wasteTop(), tableaus[3]);
		assertEquals("7 of Spades", name(tableaus[3]));
		drag(view(tableaus[3]), card(tableaus[3], 1), tableaus[2]);
		assertEquals("7 of Spades", name(tableaus[2]));
		assertEquals("8 of Hearts", tableaus[2].getStack().get(1).toString());
		// Five moves: the ace to a foundation, the ace back, the stock tap, the waste card to a
		// tableau and the two-card run.
		assertEquals(5, game.getMoves());

		// A king dropped on a king and a drop on bare felt near the bottom are both refused: the
		// cards go back, the count stays at five and the table still accepts drags.
		drag(view(tableaus[5]), card(tableaus[5], 0), tableaus[6]);
		assertEquals("King of Clubs", name(tableaus[5]));
		drag(view(tableaus[6]), card(tableaus[6], 0), table.getWidth() / 2, table.getHeight() - 40);
		assertEquals("King of Diamonds", name(tableaus[6]));
		assertEquals(5, game.getMoves());
		assertTrue(table.canDrag());
	}

	@Test
	public void undoRevertsTheLastMoveWithMovesAndScoreAndARedealCanBeRedoneAfterIt() {
		closeDrawers();
		Button undo = (Button) activity.findViewById(R.id.undo_button);
		assertFalse(undo.isEnabled());
		choose(R.id.scoring_spinner, 1);
		deal(game, tops("AH"));
		look();
		// Standard scoring gives 10 for the ace reaching a foundation. Undo takes back the move,
		// the points and the count, then disables itself with nothing left to undo.
		tap(view(game.getTableaus()[0]), card(game.getTableaus()[0], 0));
		assertEquals("Score: 10", text(R.id.score));
		assertEquals("Moves: 1", text(R.id.moves));
		assertTrue(undo.isEnabled());
		press(undo);
		assertEquals("Ace of Hearts", name(game.getTableaus()[0]));
		assertEquals("Score: 0", text(R.id.score));
		assertEquals("Moves: 0", text(R.id.moves));
		assertFalse(undo.isEnabled());

		// 24 taps move the whole stock to the waste one card at a time, and the 25th deals it
		// back. Undo returns to the empty stock, and a tap redeals again.
		for (int i = 0; i < 25; i++) {
			tap(game.getStock());
		}
		assertEquals(24, game.getStock().getStack().size());
		press(undo);
		assertTrue(game.getStock().isEmpty());
		assertEquals(24, game.getWaste().getStack().size());
		tap(game.getStock());
		assertEquals(24, game.getStock().getStack().size());
	}

	@Test
	public void newGameRecordsTheGameAndDealsAgainWithTheClockFromZeroAlsoAfterAWin() {
		closeDrawers();
		tap(game.getStock());
		// The starting order of this deal, compared with the next one to show that New game
		// shuffles again.
		List<?> deal = game.mStartStack;
		wait(3);
		press("New game");
		assertEquals(1, game.getStatistics().getGamesPlayed());
		// Pressing New game records the game as played, with the three seconds it lasted.
		assertTrue(game.getStatistics().getTotalTime() >= 3000);
		assertEquals("Moves: 0", text(R.id.moves));
		assertEquals(24, game.getStock().getStack().size());
		assertNotEquals(deal, game.mStartStack);
		assertEquals("00:00", text(R.id.time));

		// After a win, New game still restarts the clock, and that next game's time is added to
		// the total when it is replaced.
		Decks.oneMoveFromWinning(game);
		look();
		tap(view(game.getTableaus()[0]), card(game.getTableaus()[0], 0));
		press("New game");
		assertEquals(24, game.getStock().getStack().size());
		wait(2);
		assertTrue(text(R.id.time).compareTo("00:02") >= 0);
		tap(game.getStock());
		long before = game.getStatistics().getTotalTime();
		press("New game");
		assertTrue(game.getStatistics().getTotalTime() - before >= 2000);
	}

	@Test
	public void replayDealsTheSameCardsAgainFromTheStart() {
		closeDrawers();
		List<String> start = new ArrayList<String>();
		for (Tableau tableau : game.getTableaus()) start.add(tableau.getStack().toString());
		String stock = game.getStock().getStack().toString();
		// Replay stays disabled until a move has been made.
		Button replay = (Button) activity.findViewById(R.id.replay_button);
		assertFalse(replay.isEnabled());
		tap(game.getStock());
		tap(game.getStock());
		press(replay);
		List<String> again = new ArrayList<String>();
		for (Tableau tableau : game.getTableaus()) again.add(tableau.getStack().toString());
		assertEquals(start, again);
		assertEquals(stock, game.getStock().getStack().toString());
		assertEquals("Moves: 0", text(R.id.moves));
	}

	@Test
	public void playingTheLastCardToTheFoundationsWinsAndStopsTheClock() {
		closeDrawers();
		Decks.oneMoveFromWinning(game);
		look();
		tap(view(game.getTableaus()[0]), card(game.getTableaus()[0], 0));
		// The winning move opens an alert with the win message. The clock then stays put for three
		// seconds, drags are refused and undo is disabled.
		AlertDialog won = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(won.isShowing());
		assertEquals(activity.getString(R.string.win_message), shadowOf(won).getMessage().toString());
		String time = text(R.id.time);
		wait(3);
		assertEquals(time, text(R.id.time));
		assertFalse(table.canDrag());
		assertFalse(activity.findViewById(R.id.undo_button).isEnabled());
	}

	@Test
	public void theDifficultySetsTheDealSizeAndEasyIsNotScored() {
		// Deal size by spinner position; counting down from 3 ends on position 0, EASY, whose
		// hidden score, disabled scoring spinner and toast are checked after the loop.
		int[] sizes = {1, 1, 3, 4};
		for (int level = 3; level >= 0; level--) {
			choose(R.id.difficulty_spinner, level);
			assertEquals(sizes[level], game.getDealSize());
		}
		assertEquals(Difficulty.EASY, game.getDifficulty());
		assertEquals(View.INVISIBLE, visibility(R.id.score));
		assertFalse(activity.findViewById(R.id.scoring_spinner).isEnabled());
		assertEquals(activity.getString(R.string.easy_score_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theScoringShowsNoneStandardOrVegasScores() {
		// Scoring starts at position 0, none, with the score hidden; position 1 shows points and
		// position 2 a dollar amount.
		assertEquals(View.INVISIBLE, visibility(R.id.score));
		choose(R.id.scoring_spinner, 1);
		assertEquals(View.VISIBLE, visibility(R.id.score));
		assertEquals("Score: 0", text(R.id.score));
		choose(R.id.scoring_spinner, 2);
		assertEquals("-$52", text(R.id.score));
		choose(R.id.scoring_spinner, 0);
		assertEquals(View.INVISIBLE, visibility(R.id.score));
	}

	@Test
	public void theHudBoxesShowOrHideEachItemAndTheHudGoesWhenEmpty() {
		// The status bar box clears the fullscreen flag. The HUD stays while any of its items
		// shows and becomes GONE once moves and time are hidden, since with no scoring the score
		// is already hidden.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		press(activity.findViewById(R.id.checkBoxStatusBar));
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		press(activity.findViewById(R.id.checkBoxMoves));
		assertEquals(View.INVISIBLE, visibility(R.id.moves));
		assertEquals(View.VISIBLE, visibility(R.id.hud));
		press(activity.findViewById(R.id.checkBoxTime));
		assertEquals(View.INVISIBLE, visibility(R.id.time));
		assertEquals(View.GONE, visibility(R.id.hud));
		press(activity.findViewById(R.id.checkBoxTime));
		assertEquals(View.VISIBLE, visibility(R.id.hud));
		assertFalse(activity.getSaveState().theme.showMoves);
	}

	@Test
	public void thePortraitLayoutBoxSwapsFoundationsAndStock() {
		// Under the default qualifiers the stock starts right of the foundations; ticking the box
		// moves it left and stores TOP_LEFT.
		View stock = view(game.getStock());
		View foundation = view(game.getFoundations()[0]);
		assertTrue(stock.getLeft() > foundation.getLeft());
		press(activity.findViewById(R.id.checkBoxPortLayout));
		assertTrue(stock.getLeft() < foundation.getLeft());
		assertEquals(Layouts.TOP_LEFT, activity.getSaveState().theme.portraitLayout);
	}

	@Test
	@Config(qualifiers = "land")
	public void theLandscapeLayoutSpinnerPlacesThePilesFourWays() {
		View stock = view(game.getStock());
		View first = view(game.getFoundations()[0]);
		View second = view(game.getFoundations()[1]);
		View left = view(game.getTableaus()[0]);
		View right = view(game.getTableaus()[6]);
		// Positions 0 and 1 put the foundations in one row with the stock left or right of them.
		// Positions 2 and 3 stack them in a column on one side of the tableaus, with the stock on
		// the other side.
		choose(R.id.land_layout_spinner, 0);
		assertEquals(first.getTop(), second.getTop());
		assertTrue(stock.getLeft() < first.getLeft());
		choose(R.id.land_layout_spinner, 1);
		assertEquals(first.getTop(), second.getTop());
		assertTrue(stock.getLeft() > first.getLeft());
		choose(R.id.land_layout_spinner, 2);
		assertEquals(first.getLeft(), second.getLeft());
		assertTrue(stock.getLeft() < left.getLeft() && first.getLeft() > right.getLeft());
		choose(R.id.land_layout_spinner, 3);
		assertEquals(first.getLeft(), second.getLeft());
		assertTrue(first.getLeft() < left.getLeft() && stock.getLeft() > right.getLeft());
		assertEquals(Layouts.SIDE_RIGHT, activity.getSaveState().theme.landscapeLayout);
	}

	@Test
	public void theDeckSpinnerChangesTheCardImages() {
		closeDrawers();
		View pile = view(game.getTableaus()[0]);
		float[] top = card(game.getTableaus()[0], 0);
		List<Integer> seen = new ArrayList<Integer>();
		// Spinner positions 0 to 2 map in order to these adapters and to the DeckSkins values;
		// each skin must paint a different colour at the middle of tableau 0's top card.
		Class<?>[] adapters = {FRSkinAdapter.class, UKSkinAdapter.class, FacelessSkinAdapter.class};
		for (int skin = 0; skin < 3; skin++) {
			choose(R.id.faces_spinner, skin);
			assertEquals(adapters[skin], table.mAdapter.getClass());
			assertEquals(DeckSkins.values()[skin], activity.getSaveState().theme.deckSkin);
			int colour = pixel(look(), pile, top);
			assertFalse(seen.contains(colour));
			seen.add(colour);
		}
	}

	@Test
	public void skinsAndPileViewsCopeWithTransparentEdgesSameSizeImagesLateAdaptersAndASquish() {
		// A one-image adapter made on the spot; its overlap size is expected to equal its card
		// size.
		DeckAdapter rings = new DeckAdapter(activity, "Rings", table.mCardWidth, new int[]{R.drawable.circle_background}) {};
		assertEquals(rings.getCardWidth(), rings.getOverlapWidth());
		assertEquals(rings.getCardHeight(), rings.getOverlapHeight());

		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the image's size, so the resize asks for the size the
		// image already has and must still return a live bitmap.
		BitmapFactory.decodeResource(activity.getResources(), R.drawable.ace_background, size);
		assertFalse(Graphics.resizeBitmap(activity.getResources(), R.drawable.ace_background, size.outWidth, size.outHeight).isRecycled());

		// The adapter is set on a stock view that is already laid out and drawn.
		view(game.getStock()).setEmptyAdapter(table.mEmptyAdapter);

		// A separate game on HARD, after one stock deal, feeds a waste view one card wide. After
		// squish and three draws, its display rect must not grow past one card.
		Solitaire hard = deal(new Solitaire(), tops());
		hard.setDifficulty(Difficulty.HARD);
		hard.getStock().deal();
		WasteView waste = new WasteView(activity);
		waste.setPile(hard.getWaste());
		waste.setAdapters(table.mAdapter, table.mEmptyAdapter, table.mBackAdapter);
		waste.layout(0, 0, table.mCardWidth, table.mAdapter.getCardHeight());
		waste.squish();
		Canvas canvas = new Canvas(Bitmap.createBitmap(table.mCardWidth, table.mAdapter.getCardHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 3; frame++) {
			waste.draw(canvas);
		}
		assertEquals(table.mCardWidth, waste.getDisplayRect().width());
	}

	private ColorPickerDialog pickColour(String button) {
		press(button);
		ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void theFeltColourButtonPicksTheFeltColourFromTheCurrentOne() {
		// The picker starts from the current felt colour. Moving the red slider repaints the felt
		// at once through updateColor, before OK, and OK stores the colour in the theme.
		ColorPickerDialog dialog = pickColour(activity.getString(R.string.felt_colour));
		List<SeekBar> channels = views(dialog.getWindow().getDecorView(), SeekBar.class, new ArrayList<SeekBar>());
		assertEquals(0x16, channels.get(0).getProgress());
		assertEquals(0x57, channels.get(1).getProgress());
		assertEquals(0xA3, channels.get(2).getProgress());
		channels.get(0).setProgress(0xC8);
		assertEquals(0xFFC857A3, ((ColorDrawable) activity.findViewById(R.id.feltView).getBackground()).getColor());
		press(labelled(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok)));
		assertFalse(dialog.isShowing());
		assertEquals(0xFFC857A3, activity.getSaveState().theme.feltColor);
	}

	@Test
	public void theBackColourButtonColoursTheFaceDownCards() {
		ColorPickerDialog dialog = pickColour(activity.getString(R.string.back_colour));
		List<SeekBar> channels = views(dialog.getWindow().getDecorView(), SeekBar.class, new ArrayList<SeekBar>());
		// The default back colour has blue 0xD0. Setting green to 0xFF gives 0xFF00FFD0, which
		// must show three pixels in from the corner of tableau 6, a face-down card.
		assertEquals(0xD0, channels.get(2).getProgress());
		channels.get(1).setProgress(0xFF);
		press(labelled(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok)));
		assertEquals(0xFF00FFD0, activity.getSaveState().theme.backColor);
		closeDrawers();
		assertEquals(0xFF00FFD0, pixel(look(), view(game.getTableaus()[6]), new float[]{3, 3}));
	}

	@Test
	public void theMenuOpensOneSettingsDrawerAndClosesTheOther() {
		shadowOf(activity).clickMenuItem(R.id.menu_game_options);
		look();
		assertTrue(drawers.isDrawerOpen(Gravity.LEFT));
		assertFalse(drawers.isDrawerOpen(Gravity.RIGHT));
		shadowOf(activity).clickMenuItem(R.id.menu_theme_options);
		look();
		assertFalse(drawers.isDrawerOpen(Gravity.LEFT));
		assertTrue(drawers.isDrawerOpen(Gravity.RIGHT));
	}

	@Test
	public void leavingAndOpeningTheAppAgainKeepsGameStatisticsThemeAndTime() {
		closeDrawers();
		tap(game.getStock());
		press("New game");
		tap(game.getStock());
		tap(game.getStock());
		choose(R.id.faces_spinner, 1);
		String waste = name(game.getWaste());
		Solitaire before = game;
		wait(5);
		// Pause, stop and destroy let the activity write its save files; launch then builds a new
		// activity that must load them.
		controller.pause().stop().destroy();

		launch();
		assertNotSame(before, game);
		// Two stock taps were made since New game; the waste top, the one recorded game, the
		// British skin and the running clock must all survive the relaunch.
		assertEquals("Moves: 2", text(R.id.moves));
		assertEquals(waste, name(game.getWaste()));
		assertEquals(1, game.getStatistics().getGamesPlayed());
		assertEquals(DeckSkins.BRITISH, activity.getSaveState().theme.deckSkin);
		assertEquals(UKSkinAdapter.class, table.mAdapter.getClass());
		assertTrue(text(R.id.time).compareTo("00:05") >= 0);
	}

	@Test
	public void aTruncatedSaveStartsAFreshGameInsteadOfCrashing() throws Exception {
		controller.pause().stop().destroy();
		// All three save files are cut off mid-JSON, and the new activity must start a fresh game
		// with empty statistics.
		for (String file : new String[]{"solitaire.save", "statistics.save", "theme.save"}) {
			FileWriter writer = new FileWriter(activity.getFileStreamPath(file));
			writer.write("{\"mMoves\":3,\"mSt");
			writer.close();
		}
		launch();
		assertEquals("Moves: 0", text(R.id.moves));
		assertEquals(24, game.getStock().getStack().size());
		assertEquals(0, game.getStatistics().getGamesPlayed());
	}

	@Test
	public void statisticsAddUpOverGamesAndAreSaved() throws Exception {
		closeDrawers();
		tap(game.getStock());
		wait(2);
		press("New game");
		Decks.oneMoveFromWinning(game);
		look();
		tap(view(game.getTableaus()[0]), card(game.getTableaus()[0], 0));
		press("New game");
		// After pause, statistics.save is read back with Gson. It must show two games, one MEDIUM
		// win, a streak of one, two moves (one stock tap and one winning move) and a best time
		// under the two seconds of the first game.
		controller.pause();

		Statistics saved = new Gson().fromJson(new FileReader(activity.getFileStreamPath("statistics.save")), Statistics.class);
		assertEquals(2, saved.getGamesPlayed());
		assertEquals(1, saved.getGamesWon(Difficulty.MEDIUM));
		assertEquals(1, saved.getStreak());
		assertEquals(2, saved.getMoves());
		assertTrue(saved.getTotalTime() >= 2000);
		assertTrue(saved.getBestTime() < 2000);
	}

	@Test
	public void theAdBannerShowsWithADrawerAndHidesForTwelveHoursAfterTwoClicks() {
		View banner = activity.findViewById(R.id.ad_banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		closeDrawers();
		assertEquals(View.GONE, banner.getVisibility());
		shadowOf(activity).clickMenuItem(R.id.menu_game_options);
		look();
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.performClick();
		assertEquals(View.GONE, banner.getVisibility());
		closeDrawers();
		shadowOf(activity).clickMenuItem(R.id.menu_theme_options);
		look();
		assertEquals(View.GONE, banner.getVisibility());

		closeDrawers();
		ShadowLooper.idleMainLooper(12, TimeUnit.HOURS);
		shadowOf(activity).clickMenuItem(R.id.menu_game_options);
		look();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
