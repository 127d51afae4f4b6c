package www.TicTacToe.com;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;

/**
 * The start screen: one button for each mode. It also holds the sound flag that every screen
 * shares and the winning lines that every screen checks.
 */
public class Home extends Activity {

	/**
	 * Shared by all screens; each screen saves it as "sound" in the default shared preferences and
	 * onCreate reads it back.
	 */
	public static boolean Sound = true;
	/**
	 * Set when the class loads, so the lines are there whichever screen opens first.
	 */
	public static ArrayList<ArrayList<Integer>> winningCombos = Generic.WinningComboArrays();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// A missing "sound" key reads as true, the same as the field's default, so a first start
		// plays sound.
		Sound = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sound", true);

		// One listener serves all five buttons and picks the mode by view id; an id not listed in
		// the switch does nothing.
		View.OnClickListener openMode = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				// The application context starts each mode, so no screen depends on this activity
				// staying alive.
				case R.id.btnTwoPlayer: Generic.TwoPlayer(getApplicationContext()); break;
				case R.id.btnEasy: Generic.CompEasy(getApplicationContext()); break;
				case R.id.btnNormal: Generic.CompNormal(getApplicationContext()); break;
				case R.id.btnHard: Generic.CompHard(getApplicationContext()); break;
				case R.id.btnImpossible: Generic.CompImpossible(getApplicationContext()); break;
				}
			}
		};
		findViewById(R.id.btnTwoPlayer).setOnClickListener(openMode);
		findViewById(R.id.btnEasy).setOnClickListener(openMode);
		findViewById(R.id.btnNormal).setOnClickListener(openMode);
		findViewById(R.id.btnHard).setOnClickListener(openMode);
		findViewById(R.id.btnImpossible).setOnClickListener(openMode);
	}
}
