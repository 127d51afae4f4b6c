package www.TicTacToe.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The computer modes: how the computer answers, who opens, and how games end. */
public class ComputerTest extends GameTest {

	/**
	 * A generic array cannot be created directly, so a raw Class array is cast. SCREENS and KEYS
	 * pair by index and must keep the same order.
	 */
	@SuppressWarnings("unchecked")
	static final Class<? extends Activity>[] SCREENS = new Class[] {CompEasy.class,
			CompNormal.class, CompHard.class, CompImpossible.class};
	static final String[] KEYS = {"compeasy", "compnormal", "comphard", "compimp"};

	/** After the player's move the computer answers once, on a free square, and frees the rest. */
	private static void assertAnswered(Activity a, List<Integer> taken) {
		assertEquals(taken, marked(a, R.drawable.x));
		List<Integer> before = marked(a, R.drawable.o);
		// While the reply is pending every square is disabled, so the player cannot move twice.
		assertTrue(openSquares(a).isEmpty());
		idle();
		List<Integer> o = marked(a, R.drawable.o);
		assertEquals(before.size() + 1, o.size());
		assertTrue(o.containsAll(before));
		// After the reply, every square that neither side holds must be enabled again.
		List<Integer> free = new ArrayList<Integer>(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9));
		free.removeAll(taken);
		free.removeAll(o);
		assertEquals(free, openSquares(a));
	}

	@Test
	public void easyAnswersWithAFreeSquareAfterADelay() {
		Activity a = open(CompEasy.class);
		tap(a, 5);
		assertAnswered(a, List.of(5));
	}

	@Test
	public void normalAnswersAnOpenLineWithAFreeSquare() {
		Activity a = open(CompNormal.class);
		// The player now holds 1 and 2, so 1-2-3 is open. Normal is only required to take some
		// free square, not to block it.
		answeredAt(a, 1, 9);
		tap(a, 2);
		assertAnswered(a, List.of(1, 2));
	}

	@Test
	public void hardBlocksAndTakesItsWinningSquareBeforeABlock() {
		Activity a = open(CompHard.class);
		answeredAt(a, 1, 9);
		tap(a, 2);
		idle();
		// 3 blocks 1-2-3, and with 9 already held the computer needs only 6 for 3-6-9.
		assertEquals("[3, 9]", marked(a, R.drawable.o).toString());
		// Now 3-6-9 waits for the computer and 1-4-7 for the player.
		tap(a, 4);
		idle();
		assertEquals("[3, 6, 9]", marked(a, R.drawable.o).toString());
		assertEquals("You Lost!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs().getInt("lose_comphard", 0));
	}

	@Test
	public void impossibleBlocksTheLineLeftOpenByABlockAndFinishesItsOwn() {
		// The block at 5 came down to luck while a filled line stayed pending: repeat the game.
		for (int game = 0; game < 4; game++) {
			// A lost game hands the opening to the computer and reopening hands it back.
			Activity a = open(CompImpossible.class);
			answeredAt(a, 1, 6);
			tap(a, 2);
			idle();
			// 3 blocks 1-2-3, and the computer already holds 6 from the retried opening.
			assertEquals("[3, 6]", marked(a, R.drawable.o).toString());
			// 9 blocks 3-6-9 and opens 1-5-9.
			tap(a, 9);
			idle();
			assertEquals("[3, 5, 6]", marked(a, R.drawable.o).toString());
			// 7 blocks 3-5-7, and the computer finishes 4-5-6.
			tap(a, 7);
			idle();
			assertEquals("[3, 4, 5, 6]", marked(a, R.drawable.o).toString());
			assertEquals("You Lost!", ShadowToast.getTextOfLatestToast());
		}
	}

	/** Plays random free squares until the board locks. */
	private static void playOut(Activity a, Random random) {
		for (List<Integer> free = openSquares(a); !free.isEmpty(); free = openSquares(a)) {
			tap(a, free.get(random.nextInt(free.size())));
			idle();
		}
	}

	private static boolean hasLine(List<Integer> squares) {
		for (List<Integer> line : Generic.WinningComboArrays())
			if (squares.containsAll(line))
				return true;
		return false;
	}

	@Test
	public void computerOpensWhenTheSavedTurnSaysSoAndAFinishedGameHandsItOver() {
		Random random = new Random();
		for (int i = 0; i < SCREENS.length; i++) {
			// A saved turn of true for this mode makes the computer open the next game.
			prefs().edit().putBoolean("turn_" + KEYS[i], true).commit();
			Activity a = open(SCREENS[i]);
			// No square can be taken until the computer's opening move lands (at once if its
			// delay came out 0, since opening the screen runs the main looper).
			assertEquals(KEYS[i], marked(a, R.drawable.o).isEmpty(), openSquares(a).isEmpty());
			idle();
			assertEquals(1, marked(a, R.drawable.o).size());
			playOut(a, random);
			click(a, R.id.btnPlayAgain);
			idle();
			// The game the computer opened hands the next opening to the player, so the fresh
			// board has no O.
			assertTrue(marked(a, R.drawable.o).isEmpty());
			playOut(a, random);
			click(a, R.id.btnPlayAgain);
			// The player opened the last game, so the computer opens this one and the board stays
			// locked until its move.
			assertTrue(KEYS[i], openSquares(a).isEmpty());
			idle();
			assertEquals(KEYS[i], 1, marked(a, R.drawable.o).size());
		}
	}

	@Test
	public void eachScreenGivesALineToItsHolderAndCountsAFullBoardAsADraw() {
		Random random = new Random();
		String[] results = {"You Win!", "Its a Draw!", "You Lost!"};
		for (int i = 0; i < SCREENS.length; i++) {
			Activity a = open(SCREENS[i]);
			int[] counts = new int[3];
			for (int game = 0; game < 12; game++) {
				idle();
				int toasts = ShadowToast.shownToastCount();
				playOut(a, random);
				List<Integer> x = marked(a, R.drawable.x);
				List<Integer> o = marked(a, R.drawable.o);
				// The index follows results and counts: 0 win, 1 draw, 2 loss. X is checked first
				// because the board locks on the first line.
				int result = hasLine(x) ? 0 : hasLine(o) ? 2 : 1;
				if (result == 1)
					assertEquals(9, x.size() + o.size());
				assertEquals(toasts + 1, ShadowToast.shownToastCount());
				assertEquals(KEYS[i] + " " + x + o, results[result], ShadowToast.getTextOfLatestToast());
				counts[result]++;
				// Each result adds one to win_, draw_ or lose_ plus the mode key, and the three
				// counters on screen show the same values.
				assertEquals(counts[0], prefs().getInt("win_" + KEYS[i], 0));
				assertEquals(counts[1], prefs().getInt("draw_" + KEYS[i], 0));
				assertEquals(counts[2], prefs().getInt("lose_" + KEYS[i], 0));
				assertEquals(counts[0] + "/" + counts[1] + "/" + counts[2], text(a, R.id.txtWins) + "/"
						+ text(a, R.id.txtDraws) + "/" + text(a, R.id.txtLoses));
				click(a, R.id.btnPlayAgain);
			}
		}
	}
}
