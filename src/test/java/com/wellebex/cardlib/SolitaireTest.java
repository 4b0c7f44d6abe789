/*
 * Checks the Solitaire rules through the piles of one game: what foundations and tableaus accept,
 * how the stock deals and redeals by difficulty, how undo reverses each move, how each score type
 * counts, when the game is won and what starting a new game records in the statistics. Each test
 * first lays out a known deal with Decks.deal, which sets the game's starting stack and replays
 * it. It then drives moves by calling playTop or deal on the piles held in the fields. JUnit
 * builds a new instance for each test method, so every test starts from its own game.
 */
package com.wellebex.cardlib;

import static com.wellebex.cardlib.Decks.card;
import static com.wellebex.cardlib.Decks.deal;
import static com.wellebex.cardlib.Decks.tops;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellebex.cardlib.enums.Difficulty;
import com.wellebex.cardlib.enums.ScoreTypes;
import com.wellebex.cardlib.piles.Foundation;
import com.wellebex.cardlib.piles.SolitaireStock;
import com.wellebex.cardlib.piles.SolitaireWaste;
import com.wellebex.cardlib.piles.Tableau;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the jobs rest on, through the cardlib piles as Solitaire joins them.
 */
public class SolitaireTest {
	/**
	 * The pile fields are fetched once, when the instance is built, and the same objects are used
	 * after every deal, reset and undo in a test.
	 */
	private final Solitaire game = new Solitaire();
	private final SolitaireStock stock = game.getStock();
	private final SolitaireWaste waste = game.getWaste();
	private final Tableau[] tableaus = game.getTableaus();
	private final Foundation[] foundations = game.getFoundations();

	/**
	 * Passes null through instead of calling toString on it, so an empty top can still be compared
	 * as a name.
	 */
	private static String name(Card card) {
		return card == null ? null : card.toString();
	}

	@Test
	public void foundationsTakeAnAceThenTheNextRankOfItsSuitOneCardAtATime() {
		// AH is the top of tableau 0 and 2H the top of tableau 1. Foundation 0 starts empty, so 2H
		// is refused until the Ace is played.
		deal(game, tops("AH", "2H"));
		assertFalse(foundations[0].canReceive(card("2H")));
		assertTrue(tableaus[0].playTop());
		assertEquals("Ace of Hearts", name(foundations[0].getTop()));
		assertFalse(foundations[0].canReceive(card("2S")));
		assertFalse(foundations[0].canReceive(card("3H")));
		// A list is refused when it has two cards, even in falling rank; the same card alone in a
		// list is taken.
		assertFalse(foundations[0].canReceive(Arrays.asList(card("3H"), card("2H"))));
		assertTrue(foundations[0].canReceive(Arrays.asList(card("2H"))));

		// While the card taken by lock(1) is held, neither foundation accepts the cards checked.
		// Foundation 0 takes 2H again only after unlock returns true for that same list.
		List<Card> locked = foundations[0].lock(1);
		assertFalse(foundations[1].canReceive(card("2H")));
		assertFalse(foundations[0].canReceive(card("AS")));
		assertTrue(foundations[0].unlock(locked));
		assertTrue(foundations[0].canReceive(card("2H")));
	}

	@Test
	public void tableausTakeOneRankLowerInTheOtherColourAndKingsWhenEmpty() {
		deal(game, tops("8S", "QH"));
		// 7H is one rank below 8S and red on black. The next three checks fail on colour, a gap of
		// two ranks and a higher rank.
		assertTrue(tableaus[0].canReceive(card("7H")));
		assertFalse(tableaus[0].canReceive(card("7C")));
		assertFalse(tableaus[0].canReceive(card("6D")));
		assertFalse(tableaus[0].canReceive(card("9D")));
		// A run is placed by its deepest card.
		assertTrue(tableaus[0].canReceive(Arrays.asList(card("6S"), card("7D"))));

		// Turning QH face down makes tableau 1 refuse JS, although JS would otherwise fit.
		tableaus[1].getTop().setFaceUp(false);
		assertFalse(tableaus[1].canReceive(card("JS")));

		tableaus[0].getStack().clear();
		assertFalse(tableaus[0].canReceive(card("QD")));
		assertTrue(tableaus[0].canReceive(card("KD")));
		game.setDifficulty(Difficulty.EASY);
		assertTrue(tableaus[0].canReceive(card("QD")));
	}

	@Test
	public void theDealGivesOneThreeOrFourCardsFaceUpByDifficulty() {
		// EASY and MEDIUM turn up one card, HARD three and VERY_HARD four, with the last card
		// dealt on top: 2C for one card, 4H for three, 5S for four.
		Difficulty[] levels = {Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD, Difficulty.VERY_HARD};
		int[] sizes = {1, 1, 3, 4};
		for (int i = 0; i < levels.length; i++) {
			// Each round deals again so the waste starts empty; the stock holds the 24 cards left
			// after 28 go to the tableaus.
			deal(game, tops(), "2C", "3D", "4H", "5S", "6C");
			game.setDifficulty(levels[i]);
			stock.deal();
			assertEquals(sizes[i], waste.getStack().size());
			assertEquals(sizes[i], waste.getDisplaySize());
			assertEquals(sizes[i], waste.getDisplayable().size());
			assertEquals(24 - sizes[i], stock.getStack().size());
			assertEquals(new String[]{"2 of Clubs", "3 of Diamonds", "4 of Hearts", "5 of Spades"}[sizes[i] - 1], name(waste.getTop()));
			for (Card card : waste.getStack()) {
				assertTrue(card.isFaceUp());
			}
		}
		// 23 cards at three a deal leave two for the last one.
		deal(game, tops());
		// One MEDIUM deal takes a single card, so HARD starts from 23.
		game.setDifficulty(Difficulty.MEDIUM);
		stock.deal();
		game.setDifficulty(Difficulty.HARD);
		for (int i = 0; i < 8; i++) {
			stock.deal();
		}
		assertTrue(stock.isEmpty());
		assertEquals(2, waste.getDisplaySize());
		assertEquals(24, waste.getStack().size());
	}

	@Test
	public void theEmptyStockRedealsTheWasteInItsOrderAndAgainAfterUndo() {
		deal(game, tops());
		// Copies the stock before dealing, so the redeal can be checked against the starting
		// order.
		List<Card> order = new ArrayList<Card>(stock.getStack());
		for (int i = 0; i < 24; i++) {
			stock.deal();
		}
		assertTrue(stock.isEmpty());
		// A deal on the empty stock moves the whole waste back, restoring that order.
		stock.deal();
		assertEquals(order, stock.getStack());
		assertTrue(waste.isEmpty());

		// Undoing the redeal restores 24 cards to the waste. The next redeal gives the same order,
		// so undo keeps the waste's order.
		game.undo();
		assertTrue(stock.isEmpty());
		assertEquals(24, waste.getStack().size());
		stock.deal();
		assertEquals(order, stock.getStack());

		// Undoing the last deal into the stock emptied by an undone redeal turns the card down.
		game.undo();
		game.undo();
		// The 24th deal took order.get(23), the stock's last card, so undoing it returns only that
		// card.
		assertEquals(order.subList(23, 24), stock.getStack());
		assertFalse(stock.getTop().isFaceUp());
	}

	@Test
	public void jacksQueensAndKingsAreTheFaceCards() {
		assertFalse(card("10H").isFaceCard());
		assertTrue(card("JH").isFaceCard());
		assertTrue(card("KS").isFaceCard());
	}

	@Test
	public void vegasScoringLimitsRedealsByDealSize() {
		// Under Vegas scoring the default difficulty allows no restock here, while EASY does.
		deal(game, tops());
		game.setScoreType(ScoreTypes.VEGAS);
		assertFalse(game.canRestock());
		game.setDifficulty(Difficulty.EASY);
		assertTrue(game.canRestock());

		game.setDifficulty(Difficulty.HARD);
		// At three a deal, eight deals empty the 24-card stock and the ninth redeals. Each loop is
		// therefore one pass plus one redeal.
		for (int redeals = 0; redeals < 2; redeals++) {
			assertTrue(game.canRestock());
			for (int i = 0; i < 9; i++) {
				stock.deal();
			}
		}
		// After two redeals at HARD none is left. The deal at 238 then leaves the stock empty and
		// all 24 cards in the waste.
		assertFalse(game.canRestock());
		for (int i = 0; i < 8; i++) {
			stock.deal();
		}
		stock.deal();
		assertTrue(stock.isEmpty());
		assertEquals(24, waste.getStack().size());
	}

	@Test
	public void undoRevertsEachKindOfMoveInTurn() {
		deal(game, tops("AH", "8S", "9H", "KC", "KD", "KS", "QC"), "2H");
		// Keeps the card under 8S on tableau 1 to see it turn up when 8S leaves, and down again on
		// undo.
		Card underEight = tableaus[1].getStack().get(1);
		// The four moves are AH to the foundation, a deal of 2H, 2H onto AH, and 8S onto 9H. The
		// deal counts as a move, giving 4.
		assertTrue(tableaus[0].playTop());
		stock.deal();
		assertTrue(waste.playTop());
		assertTrue(tableaus[1].playTop());
		assertEquals("8 of Spades", name(tableaus[2].getTop()));
		assertTrue(underEight.isFaceUp());
		assertEquals(4, game.getMoves());

		game.undo();
		assertEquals("8 of Spades", name(tableaus[1].getTop()));
		assertFalse(underEight.isFaceUp());
		assertEquals("9 of Hearts", name(tableaus[2].getTop()));
		game.undo();
		assertEquals("2 of Hearts", name(waste.getTop()));
		assertEquals("Ace of Hearts", name(foundations[0].getTop()));
		game.undo();
		assertTrue(waste.isEmpty());
		assertEquals("2 of Hearts", name(stock.getTop()));
		assertEquals(24, stock.getStack().size());
		game.undo();
		assertEquals("Ace of Hearts", name(tableaus[0].getTop()));
		assertTrue(foundations[0].isEmpty());
		assertEquals(0, game.getMoves());
		assertFalse(game.canUndo());
	}

	@Test
	public void foundationsComeFirstUnlessScoringIsStandard() {
		// 2H from the waste fits both AH on the foundation and 3S on tableau 1. The default score
		// type sends it to the foundation; STANDARD sends it to the tableau.
		deal(game, tops("AH", "3S", "KC", "KD", "KS", "QC", "QS"), "2H");
		tableaus[0].playTop();
		stock.deal();
		waste.playTop();
		assertEquals("2 of Hearts", name(foundations[0].getTop()));
		game.undo();

		game.setScoreType(ScoreTypes.STANDARD);
		waste.playTop();
		assertEquals("2 of Hearts", name(tableaus[1].getTop()));
	}

	@Test
	public void standardScoringCountsEachMoveAndUndoTakesItBack() {
		deal(game, tops("AH", "2S", "9H", "8S", "9C", "KD", "KS"), "8D");
		game.setScoreType(ScoreTypes.STANDARD);
		assertEquals("Score: 0", game.getScore());
		tableaus[0].playTop();
		// The score goes +10 for AH to the foundation, -15 for taking it back onto 2S, +5 for 8D
		// from the waste onto 9C, and +5 for moving 8S. Undo reverses these in turn; the deal
		// changes nothing, so -5 repeats.
		assertEquals("Score: 10", game.getScore());
		foundations[0].playTop();
		assertEquals("Ace of Hearts", name(tableaus[1].getTop()));
		assertEquals("Score: -5", game.getScore());
		stock.deal();
		waste.playTop();
		assertEquals("8 of Diamonds", name(tableaus[4].getTop()));
		assertEquals("Score: 0", game.getScore());
		tableaus[3].playTop();
		assertEquals("Score: 5", game.getScore());

		String[] back = {"Score: 0", "Score: -5", "Score: -5", "Score: 10", "Score: 0"};
		for (String score : back) {
			game.undo();
			assertEquals(score, game.getScore());
		}
	}

	@Test
	public void vegasScoringStartsAtMinusFiftyTwoAndEasyIsNotScored() {
		deal(game, tops("AH"));
		game.setScoreType(ScoreTypes.VEGAS);
		// The Vegas stake is -$52. One card to the foundation adds $5, giving -$47.
		assertEquals("-$52", game.getScore());
		tableaus[0].playTop();
		assertEquals("-$47", game.getScore());
		game.setScoreType(ScoreTypes.NONE);
		assertEquals("", game.getScore());

		game.setScoreType(ScoreTypes.STANDARD);
		game.setDifficulty(Difficulty.EASY);
		// A move made on EASY marks the game as EASY for good, so it shows no score after the
		// switch back to MEDIUM.
		stock.deal();
		game.setDifficulty(Difficulty.MEDIUM);
		assertSame(Difficulty.EASY, game.getLowestDifficulty());
		assertEquals("", game.getScore());
	}

	@Test
	public void aBriefSwitchDownWithoutAMoveDoesNotLowerTheGame() {
		deal(game, tops());
		game.setDifficulty(Difficulty.EASY);
		// Switching down and back with no move in between leaves the lowest level at HARD. The
		// lowest level only sticks when a move is made at the lower level.
		game.setDifficulty(Difficulty.HARD);
		assertSame(Difficulty.HARD, game.getLowestDifficulty());
		stock.deal();
		game.setDifficulty(Difficulty.EASY);
		assertSame(Difficulty.EASY, game.getLowestDifficulty());
		game.setDifficulty(Difficulty.HARD);
		assertSame(Difficulty.HARD, game.getLowestDifficulty());
	}

	@Test
	public void theGameIsWonWhenTheFoundationsHoldAllCardsAndThenNothingIsUndone() {
		// A one-element array lets the anonymous listener count the wins.
		final int[] wins = {0};
		game.setOnChangeListener(new Solitaire.OnChangeListener() {
			public void onChange(int moves, String score) { }
			public void onGameWon() { wins[0]++; }
		});
		Decks.oneMoveFromWinning(game);
		assertFalse(game.isFinished());
		assertTrue(tableaus[0].playTop());
		assertTrue(game.isFinished());
		// Asking again after the win does not report it again, so wins stays at 1.
		assertTrue(game.isFinished());
		assertEquals(1, wins[0]);
		assertFalse(game.canUndo());
		// Undo after a win does nothing, and all 13 spades stay on their foundation.
		game.undo();
		assertEquals(13, foundations[Suit.SPADE.index].size());
	}

	@Test
	public void aNewGameRecordsTheEndingGameInTheStatistics() {
		Statistics statistics = game.getStatistics();
		// New games with no move in between record nothing. The argument is the time added to the
		// statistics.
		game.newGame(0);
		game.newGame(1000);
		assertEquals(0, statistics.getGamesPlayed());

		stock.deal();
		game.newGame(5000);
		assertEquals(1, statistics.getGamesPlayed());
		assertEquals(5000, statistics.getTotalTime());
		assertEquals(1, statistics.getMoves());

		game.setDifficulty(Difficulty.HARD);
		game.setScoreType(ScoreTypes.STANDARD);
		// A won HARD game under STANDARD scoring adds 10 to the score and 3000 to the total time,
		// making 5000 + 3000 = 8000.
		Decks.oneMoveFromWinning(game);
		tableaus[0].playTop();
		game.newGame(3000);
		assertEquals(2, statistics.getGamesPlayed());
		assertEquals(1, statistics.getGamesWon(Difficulty.HARD));
		assertEquals(1, statistics.getStreak());
		assertEquals(3000, statistics.getBestTime());
		assertEquals(8000, statistics.getTotalTime());
		assertEquals(10, statistics.getScore());

		game.setDifficulty(Difficulty.EASY);
		Decks.oneMoveFromWinning(game);
		tableaus[0].playTop();
		// An EASY win is counted as played but resets the streak. Its 100 does not replace the
		// best time of 3000.
		game.newGame(100);
		assertEquals(3, statistics.getGamesPlayed());
		assertEquals(0, statistics.getStreak());
		assertEquals(1, statistics.getBestStreak());
		assertEquals(3000, statistics.getBestTime());

		// A Vegas game records its dollars: the $52 stake, won back at $5 a card played up.
		game.setDifficulty(Difficulty.MEDIUM);
		game.setScoreType(ScoreTypes.VEGAS);
		deal(game, tops("AH"));
		tableaus[0].playTop();
		game.newGame(100);
		// -52 + 5 = -47.
		assertEquals(-47, statistics.getVegasScore());
	}
}
