/*
 * Runs a two-player tic-tac-toe game on one device, where the players alternate taps on a grid of
 * nine image buttons numbered 1 to 9. Each tap records the cell in the current player's move list,
 * marks and disables the button, gives haptic and optional sound feedback, then checks the lists
 * against Home.winningCombos. A win, loss or draw is saved through Results2Player from player
 * one's side and the tallies are shown again. The shared Home.Sound flag decides whether clips
 * play, and a play-again action resets the board and lists.
 */
package www.TicTacToe.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class TwoPlayer extends Activity{
	
	/**
	 * Cells still free. The empty list here is replaced in onCreate and PlayAgain by the list from
	 * Generic.MovesAvailable, and each tap removes its cell by value.
	 */
	private ArrayList<Integer> movesAvailable = new ArrayList<Integer>();
	/**
	 * Cell numbers each player has taken, in order of play. A button is disabled once tapped, so a
	 * cell can appear in only one list, once.
	 */
	private ArrayList<Integer> player1Moves = new ArrayList<Integer>();
	private ArrayList<Integer> player2Moves = new ArrayList<Integer>();
	/**
	 * True while player one is to move. Each tap flips it, so turns strictly alternate.
	 */
	private boolean p1Turn = true;
	private Results2Player _results;
	private int player1Img;
	private int player2Img;
	private ImageButton btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btnSound;
	private EditText txtWins,txtLoses,txtDraws;
	/**
	 * Static, so these players outlive one activity instance and a later onCreate can release them
	 * before creating new ones.
	 */
	private static MediaPlayer win, draw, lose, p1Move, p2Move;
	private Vibrator v;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game_2player);
		// Created first because SetStats reads the saved tallies from it and the sound button's
		// listener saves the preference through it.
		_results = new Results2Player(this);
		v = (Vibrator)getSystemService(this.VIBRATOR_SERVICE);
		// Must run before SetStats and SwitchSoundPref, because it assigns the text fields and
		// sound button those methods use.
		BindButtons("x","o");
		SetStats();
		SwitchSoundPref();
		BindMediaPlayer();
        movesAvailable = Generic.MovesAvailable();


        // AdMob
        AdView mAdView = (AdView) findViewById(R.id.adView);

        // Loads a default AdMob request into the banner from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);


	}
	
	private void Vibrate()
	{
		// Vibrates for 30 milliseconds as tap feedback.
		v.vibrate(30);
	}
	
	/**
	 * Looks up the views and wires every listener. The names are drawable resource names for the
	 * two players' marks, and each of the nine cell listeners repeats the same steps with its own
	 * cell number.
	 */
	private void BindButtons(String player1Name,String player2Name)
	{
		Button btnHome = ( Button ) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
				Generic.Home(getApplicationContext());
			}
        });

        Button btnHelp = ( Button ) findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			HowToPlay();
			}
        });
        
        Button btnPlayAgain = ( Button ) findViewById(R.id.btnPlayAgain);
        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			PlayAgain();
			}
       });
        
        txtWins = (EditText) findViewById(R.id.txtWins);
        txtDraws = (EditText) findViewById(R.id.txtDraws);
        txtLoses = (EditText) findViewById(R.id.txtLoses);
        
        // Resolves the drawable by name at runtime. Android's getIdentifier returns 0 when no
        // resource matches.
        player1Img = getResources().getIdentifier(player1Name, "drawable", getPackageName());
        player2Img = getResources().getIdentifier(player2Name, "drawable", getPackageName());
        
        btnSound = (ImageButton) findViewById(R.id.btnSound);
        btnSound.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// Flips the shared sound flag, persists it under the key "sound", then updates the
    			// icon so it matches the new state.
    			Home.Sound = (!Home.Sound);
    			_results.savePreferences("sound", Home.Sound);
    			SwitchSoundPref();
    		}
        });
        
		btn1 = (ImageButton) findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // Disabled first, so a second tap on the same cell cannot add a duplicate move or
                // take the turn.
                btn1.setEnabled(false);
				if(p1Turn){
					player1Moves.add(1);
					btn1.setBackgroundResource(player1Img);
					Vibrate();
					if(Home.Sound)
					{
						p1Move.start();
					}
					p1Turn = false;
				}
				else
				{
					player2Moves.add(1);
					btn1.setBackgroundResource(player2Img);
					Vibrate();
					if(Home.Sound)
					{
						p2Move.start();
					}
					p1Turn = true;
				}
				// The cast selects remove(Object), which removes the value 1; remove(int) would
				// remove whatever sits at index 1.
				movesAvailable.remove((Integer) 1);
				// Runs after the move is recorded and the turn flipped, so the new cell counts
				// toward the check.
				CheckWinningCombo(true);
			}
		});

		btn2 = (ImageButton) findViewById(R.id.btn2);
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
               btn2.setEnabled(false);
				if(p1Turn){
					player1Moves.add(2);
					btn2.setBackgroundResource(player1Img);
					Vibrate();
					if(Home.Sound)
					{
						p1Move.start();
					}
					p1Turn = false;
				}
				else
				{
					player2Moves.add(2);
					btn2.setBackgroundResource(player2Img);
					Vibrate();
					if(Home.Sound)
					{
						p2Move.start();
					}
					p1Turn = true;
				}
				movesAvailable.remove((Integer) 2);
				CheckWinningCombo(true);
			}
        });

		btn3 = (ImageButton) findViewById(R.id.btn3);
		btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                btn3.setEnabled(false);
				if(p1Turn){
					player1Moves.add(3);
					btn3.setBackgroundResource(player1Img);
					Vibrate();
					if(Home.Sound)
					{
						p1Move.start();
					}
					p1Turn = false;
				}
				else
				{
					player2Moves.add(3);
					btn3.setBackgroundResource(player2Img);
					Vibrate();
					if(Home.Sound)
					{
						p2Move.start();
					}
					p1Turn = true;
				}
				movesAvailable.remove((Integer) 3);
				CheckWinningCombo(true);
			}
        });

		btn4 = (ImageButton) findViewById(R.id.btn4);
		btn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                btn4.setEnabled(false);
				if(p1Turn){
					player1Moves.add(4);
					btn4.setBackgroundResource(player1Img);
					Vibrate();
					if(Home.Sound)
					{
						p1Move.start();
					}
					p1Turn = false;
				}
				else
				{
					player2Moves.add(4);
					btn4.setBackgroundResource(player2Img);
					Vibrate();
					if(Home.Sound)
					{
						p2Move.start();
					}
					p1Turn = true;
				}
				movesAvailable.remove((Integer) 4);
				CheckWinningCombo(true);
			}
        });

		btn5 = (ImageButton) findViewById(R.id.btn5);
		btn5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                btn5.setEnabled(false);
				if(p1Turn){
					player1Moves.add(5);
					btn5.setBackgroundResource(player1Img);
					Vibrate();
					if(Home.Sound)
					{
						p1Move.start();
					}
					p1Turn = false;
				}
				else
				{
					player2Moves.add(5);
					btn5.setBackgroundResource(player2Img);
					Vibrate();
					if(Home.Sound)
					{
						p2Move.start();
					}
					p1Turn = true;
				}
				movesAvailable.remove((Integer) 5);
				CheckWinningCombo(true);
			}
        });

		btn6 = (ImageButton) findViewById(R.id.btn6);
		btn6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                btn6.setEnabled(false);
				if(p1Turn){
					player1Moves.add(6);
					btn6.setBackgroundResource(player1Img);
					Vibrate();
					if(Home.Sound)
					{
						p1Move.start();
					}
					p1Turn = false;
				}
				else
				{
					player2Moves.add(6);
					btn6.setBackgroundResource(player2Img);
					Vibrate();
					if(Home.Sound)
					{
						p2Move.start();
					}
					p1Turn = true;
				}
				movesAvailable.remove((Integer) 6);
				CheckWinningCombo(true);
			}
        });

		btn7 = (ImageButton) findViewById(R.id.btn7);
		btn7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
               btn7.setEnabled(false);
				if(p1Turn){
					player1Moves.add(7);
					btn7.setBackgroundResource(player1Img);
					Vibrate();
					if(Home.Sound)
					{
						p1Move.start();
					}
					p1Turn = false;
				}
				else
				{
					player2Moves.add(7);
					btn7.setBackgroundResource(player2Img);
					Vibrate();
					if(Home.Sound)
					{
						p2Move.start();
					}
					p1Turn = true;
				}
				movesAvailable.remove((Integer) 7);
				CheckWinningCombo(true);
			}
        });

		btn8 = (ImageButton) findViewById(R.id.btn8);
		btn8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                btn8.setEnabled(false);
				if(p1Turn){
					player1Moves.add(8);
					btn8.setBackgroundResource(player1Img);
					Vibrate();
					if(Home.Sound)
					{
						p1Move.start();
					}
					p1Turn = false;
				}
				else
				{
					player2Moves.add(8);
					btn8.setBackgroundResource(player2Img);
					Vibrate();
					if(Home.Sound)
					{
						p2Move.start();
					}
					p1Turn = true;
				}
				movesAvailable.remove((Integer) 8);
				CheckWinningCombo(true);
			}
        });

		btn9 = (ImageButton) findViewById(R.id.btn9);
		btn9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                btn9.setEnabled(false);
				if(p1Turn){
					player1Moves.add(9);
					btn9.setBackgroundResource(player1Img);
					Vibrate();
					if(Home.Sound)
					{
						p1Move.start();
					}
					p1Turn = false;
				}
				else
				{
					player2Moves.add(9);
					btn9.setBackgroundResource(player2Img);
					Vibrate();
					if(Home.Sound)
					{
						p2Move.start();
					}

					p1Turn = true;
				}
				movesAvailable.remove((Integer) 9);
				CheckWinningCombo(true);
			}
        });
	}
	
	/**
	 * Shows the saved win, draw and loss counts. Winner calls it again after saveResults so the
	 * fields pick up the new total.
	 */
	private void SetStats()
	{
		txtWins.setText(String.valueOf(_results.GetWins()));
		txtDraws.setText(String.valueOf(_results.GetDraws()));
		txtLoses.setText(String.valueOf(_results.GetLoses()));
	}
	private void BindMediaPlayer()
	{
		// Hands any players left by an earlier instance to Generic.ReleasePlayers before the
		// static fields are overwritten.
		Generic.ReleasePlayers(win, draw, lose, p1Move, p2Move);
		win = MediaPlayer.create(this,R.raw.win);
		draw = MediaPlayer.create(this,R.raw.draw);
		lose = MediaPlayer.create(this,R.raw.lose);
		p1Move = MediaPlayer.create(this,R.raw.click);
		p2Move = MediaPlayer.create(this,R.raw.compclick);
	}
	/**
	 * Picks the sound button's icon from Home.Sound: the silent-mode icon when sound is on, the
	 * silent-mode-off icon when it is off.
	 */
	private void SwitchSoundPref(){
		if(Home.Sound)
		{
			btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode);
		}
		else
		{
			btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode_off);
		}
	}
	
	/**
	 * For each combo in turn, counts how many of player one's moves it contains, then player
	 * two's. The first count to reach 3 ends the check with a saved result. The draw test runs
	 * only if no combo was completed.
	 */
	private void CheckWinningCombo(boolean compTurn)
	{
		for (ArrayList<Integer> winningCombo : Home.winningCombos)
		{
			int matchCount = 0;
			for (Integer move : player1Moves) {
				if (winningCombo.contains(move)) {
					matchCount++;

					// Example: if a combo holds 1, 5 and 9 and player one has played 1, 4, 5, 9,
					// the count goes 1, 1, 2, 3, and the win is recorded on the move 9.
					if (matchCount == 3) {
						_results.saveResults("win_2player");
						if(Home.Sound)
						{
							win.start();
						}
						Winner("You Win!");
						return;
					}
				}
			}

			// Reset so player two's count for this combo does not start from player one's.
			matchCount=0;
			for (Integer move : player2Moves)
			{
				if (winningCombo.contains(move)){
					matchCount++;

					if (matchCount == 3){
						_results.saveResults("lose_2player");
						if(Home.Sound)
						{
							lose.start();
						}
						Winner("You Lost!");
						return;
					}
				}
			}
        }

		// Nine recorded moves means every cell is filled with no line completed, which is a draw.
		if(player1Moves.size()+ player2Moves.size()==9){
			_results.saveResults("draw_2player");
			if(Home.Sound)
			{
				draw.start();
			}
			Winner("Its a Draw!");
		}
	}
	
	private void Winner(String player)
	{
		// Disabling the board stops further moves after the result is saved.
		DisableAllButtons();
		SetStats();
		Generic.showToast(this,player);
	}
	
	private void DisableAllButtons()
	{
		btn1.setEnabled(false);
		btn2.setEnabled(false);
		btn3.setEnabled(false);
		btn4.setEnabled(false);
		btn5.setEnabled(false);
		btn6.setEnabled(false);
		btn7.setEnabled(false);
		btn8.setEnabled(false);
		btn9.setEnabled(false);
	}

	private void HowToPlay() {
		// Builds a dialog with a styled custom title and the how-to-play text from string
		// resources. OK only dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		TextView title = new TextView(this);
		title.setText("How To Play");
		title.setBackgroundColor(Color.parseColor("#002e4c"));
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		builder.setCustomTitle(title);

		builder.setMessage(getResources().getString(R.string.howtoplay));

		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}

		});

		AlertDialog howtoplay = builder.create();
		howtoplay.show();
	}
	
	/**
	 * Puts the board back to its starting state: blank tiles, empty move lists, a fresh free-cell
	 * list from Generic.MovesAvailable, and all nine buttons enabled again. Saved tallies are left
	 * as they are.
	 */
	private void PlayAgain() {
		btn1.setBackgroundResource(R.drawable.blackblock);
		btn2.setBackgroundResource(R.drawable.blackblock);
		btn3.setBackgroundResource(R.drawable.blackblock);
		btn4.setBackgroundResource(R.drawable.blackblock);
		btn5.setBackgroundResource(R.drawable.blackblock);
		btn6.setBackgroundResource(R.drawable.blackblock);
		btn7.setBackgroundResource(R.drawable.blackblock);
		btn8.setBackgroundResource(R.drawable.blackblock);
		btn9.setBackgroundResource(R.drawable.blackblock);
		player1Moves.clear();
		player2Moves.clear();
		movesAvailable.clear();
        movesAvailable = Generic.MovesAvailable();
		btn1.setEnabled(true);
		btn2.setEnabled(true);
		btn3.setEnabled(true);
		btn4.setEnabled(true);
		btn5.setEnabled(true);
		btn6.setEnabled(true);
		btn7.setEnabled(true);
		btn8.setEnabled(true);
		btn9.setEnabled(true);

	}

}
