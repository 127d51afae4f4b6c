/*
 * Clicks each of the five mode buttons on Home, checks that the started intent names the matching
 * screen, then launches that screen from the same intent and plays square 5 on it. The second test
 * stores sound off before Home opens; the shared setup resets the static flag to true first, so a
 * false flag proves onCreate read the preference.
 */
package www.TicTacToe.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: Home opens each mode, and each screen opens from it and plays. */
public class HomeTest extends GameTest {

	@Test
	public void offersEachModeAndEachScreenOpensAndPlays() {
		Activity home = open(Home.class);
		int[] buttons = {R.id.btnTwoPlayer, R.id.btnEasy, R.id.btnNormal, R.id.btnHard,
				R.id.btnImpossible};
		Class<?>[] screens = {TwoPlayer.class, CompEasy.class, CompNormal.class, CompHard.class,
				CompImpossible.class};
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			// Taking the next started intent removes it, so each pass sees only its own click's
			// intent.
			Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());

			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started)
					.setup().get();
			assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
			tap(screen, 5);
			idle();
			assertTrue(shows(screen, R.id.btn5, R.drawable.x));
		}
	}

	@Test
	public void readsTheSavedSoundSetting() {
		prefs().edit().putBoolean("sound", false).commit();
		open(Home.class);
		assertFalse(Home.Sound);
	}
}
