/*
 * Opens each game screen and checks what the screens share through saved preferences and Home's
 * static sound flag: per-mode counters, the reset done by Play Again, the rules dialog, sound
 * toggling, vibration on a move and the Home button. Private static MediaPlayer fields are read by
 * reflection so their playing state can be checked.
 */
package www.TicTacToe.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What every game screen shares: counters, Play Again, How To Play, sound, vibration, Home. */
public class ScreensTest extends GameTest {

	@SuppressWarnings("unchecked")
	static final Class<? extends Activity>[] SCREENS = new Class[] {TwoPlayer.class,
			CompEasy.class, CompNormal.class, CompHard.class, CompImpossible.class};
	/**
	 * Index-aligned with SCREENS; each key is the suffix of that mode's win_, draw_ and lose_
	 * counts.
	 */
	static final String[] KEYS = {"2player", "compeasy", "compnormal", "comphard", "compimp"};

	@Test
	public void eachModeShowsItsOwnSavedCounts() {
		// Each mode gets distinct values: compnormal at index 2 stores 21, 22 and 23, so a screen
		// reading another mode's keys would show the wrong numbers.
		for (int i = 0; i < KEYS.length; i++)
			prefs().edit().putInt("win_" + KEYS[i], 10 * i + 1).putInt("draw_" + KEYS[i], 10 * i + 2)
					.putInt("lose_" + KEYS[i], 10 * i + 3).commit();
		for (int i = 0; i < SCREENS.length; i++) {
			Activity a = open(SCREENS[i]);
			assertEquals(String.valueOf(10 * i + 1), text(a, R.id.txtWins));
			assertEquals(String.valueOf(10 * i + 2), text(a, R.id.txtDraws));
			assertEquals(String.valueOf(10 * i + 3), text(a, R.id.txtLoses));
		}
	}

	@Test
	public void playAgainClearsTheBoardAndTheMoves() {
		Activity a = open(TwoPlayer.class);
		tap(a, 1);
		tap(a, 4);
		tap(a, 2);
		click(a, R.id.btnPlayAgain);
		// Nine blank squares, all enabled, mean both the marks and the lock were cleared.
		assertEquals(9, marked(a, R.drawable.blackblock).size());
		assertEquals(9, openSquares(a).size());
		// Player 2 opens; 1 and 2 from the last game must not complete a line with 3.
		tap(a, 7);
		tap(a, 3);
		// No toast means no result was declared, and only 7 and 3 are taken, so the game goes on.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(List.of(1, 2, 4, 5, 6, 8, 9), openSquares(a));

		// The computer's reply still pending from the last game does not land on the new board.
		for (Class<? extends Activity> screen : ComputerTest.SCREENS) {
			Activity c = open(screen);
			tap(c, 5);
			click(c, R.id.btnPlayAgain);
			// Runs the reply that the tap at 5 scheduled before the board was cleared.
			idle();
			assertTrue(screen.getName(), marked(c, R.drawable.o).isEmpty());
			assertEquals(9, openSquares(c).size());
		}
	}

	@Test
	public void howToPlayShowsTheRulesUntilOk() {
		for (Class<? extends Activity> screen : SCREENS) {
			Activity a = open(screen);
			click(a, R.id.btnHelp);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			// The title is a custom TextView, so its text is read off that view.
			assertEquals("How To Play", ((TextView) shadowOf(dialog).getCustomTitleView()).getText());
			assertEquals(a.getString(R.string.howtoplay), shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Lets any work queued by the OK click run before the dialog is checked.
			idle();
			assertFalse(dialog.isShowing());
		}
	}

	/**
	 * Passing null to get works only because the field is static, and a wrong name throws and
	 * fails the test.
	 */
	private static MediaPlayer sound(Class<?> screen, String name) throws Exception {
		java.lang.reflect.Field field = screen.getDeclaredField(name);
		field.setAccessible(true);
		return (MediaPlayer) field.get(null);
	}

	@Test
	public void soundButtonSwitchesSoundForAllScreensAndSavesIt() throws Exception {
		Activity a = open(TwoPlayer.class);
		tap(a, 1);
		assertTrue(sound(TwoPlayer.class, "p1Move").isPlaying());
		click(a, R.id.btnSound);
		assertFalse(Home.Sound);
		assertFalse(prefs().getBoolean("sound", true));
		assertTrue(shows(a, R.id.btnSound, android.R.drawable.ic_lock_silent_mode_off));
		tap(a, 2);
		assertFalse(sound(TwoPlayer.class, "p2Move").isPlaying());

		Activity easy = open(CompEasy.class);
		// A newly opened screen picks up the off state from the shared flag without any click.
		assertTrue(shows(easy, R.id.btnSound, android.R.drawable.ic_lock_silent_mode_off));
		click(easy, R.id.btnSound);
		assertTrue(prefs().getBoolean("sound", false));
		assertTrue(shows(easy, R.id.btnSound, android.R.drawable.ic_lock_silent_mode));

		// Opening the screen again releases the players it replaces, and its own still play.
		MediaPlayer old = sound(CompEasy.class, "win");
		tap(open(CompEasy.class), 5);
		// END is the state a released player reaches, so the previous screen's player was
		// released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		assertTrue(sound(CompEasy.class, "p1Move").isPlaying());
	}

	@Test
	public void movesVibrateAndHomeGoesBackToTheStart() {
		Activity a = open(CompEasy.class);
		tap(a, 5);
		// A move vibrates for 30 milliseconds.
		assertEquals(30, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
		click(a, R.id.btnHome);
		assertEquals(Home.class.getName(), shadowOf(a.getApplication()).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
