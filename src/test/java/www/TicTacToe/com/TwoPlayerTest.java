/*
 * Taps alternate between the two players on one screen; results are worded from player 1's side,
 * so a line of O counts as a loss.
 */
package www.TicTacToe.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Two players on one device. */
public class TwoPlayerTest extends GameTest {

	private static void play(Activity a, int... squares) {
		for (int square : squares)
			tap(a, square);
	}

	@Test
	public void marksAlternateAndEachResultLocksTheBoardAndIsCounted() {
		Activity a = open(TwoPlayer.class);
		// X takes 1, 2, 3 and O takes 4, 5, so the fifth tap completes the top row.
		play(a, 1, 4, 2, 5, 3);
		assertEquals("[1, 2, 3]", marked(a, R.drawable.x).toString());
		assertEquals("[4, 5]", marked(a, R.drawable.o).toString());
		assertEquals("You Win!", ShadowToast.getTextOfLatestToast());
		assertTrue(openSquares(a).isEmpty());
		assertEquals("1", text(a, R.id.txtWins));

		// Player 1 moved last, so player 2 opens the next game.
		click(a, R.id.btnPlayAgain);
		// O now opens, so the same taps give O the top row.
		play(a, 1, 4, 2, 5, 3);
		assertEquals("[1, 2, 3]", marked(a, R.drawable.o).toString());
		assertEquals("You Lost!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(a, R.id.txtLoses));

		click(a, R.id.btnPlayAgain);
		// O moved last, so X opens: X gets 1, 3, 4, 8, 9 and O gets 2, 5, 6, 7, which fills the
		// board with no line.
		play(a, 1, 2, 3, 5, 4, 6, 8, 7, 9);
		assertEquals("Its a Draw!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(a, R.id.txtDraws));
		assertEquals("1", text(a, R.id.txtWins));
		assertEquals(1, prefs().getInt("draw_2player", 0));
	}
}
