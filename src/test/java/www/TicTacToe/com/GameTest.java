package www.TicTacToe.com;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Drives the game screens as a player would: taps squares and reads the board off the views. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	/**
	 * Index 0 pads the table so that square numbers 1 to 9 index it directly.
	 */
	static final int[] SQUARES = {0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
			R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

	@Before
	public void hostMedia() {
		// Host configuration: Robolectric's MediaPlayer needs to be told about the media.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Sound is static and outlives each test, so every test starts with it on.
		Home.Sound = true;
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void tap(Activity a, int square) {
		a.findViewById(SQUARES[square]).performClick();
	}

	/** Lets the computer's delayed move run. */
	static void idle() {
		// Runs every task due within two seconds of looper time. A move delayed longer than that
		// would still be pending.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static boolean shows(Activity a, int id, int drawable) {
		// The constant states are compared because each getDrawable call returns a new Drawable
		// object.
		return a.findViewById(id).getBackground().getConstantState()
				== a.getDrawable(drawable).getConstantState();
	}

	/** The squares that show the given image. */
	static List<Integer> marked(Activity a, int drawable) {
		List<Integer> squares = new ArrayList<Integer>();
		for (int n = 1; n <= 9; n++)
			if (shows(a, SQUARES[n], drawable))
				squares.add(n);
		return squares;
	}

	static List<Integer> openSquares(Activity a) {
		List<Integer> squares = new ArrayList<Integer>();
		for (int n = 1; n <= 9; n++)
			if (a.findViewById(SQUARES[n]).isEnabled())
				squares.add(n);
		return squares;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Taps square first, then plays again until the computer's random answer is square reply. */
	static void answeredAt(Activity a, int first, int reply) {
		// Over 400 tries a random reply spread over at most eight free squares is all but sure to
		// hit.
		for (int tries = 0; tries < 400; tries++) {
			tap(a, first);
			idle();
			if (marked(a, R.drawable.o).contains(reply))
				return;
			// Play Again clears the board, so the next try starts from an empty board.
			click(a, R.id.btnPlayAgain);
		}
		fail("the computer never answered " + first + " with " + reply);
	}
}
