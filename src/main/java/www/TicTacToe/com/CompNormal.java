package www.TicTacToe.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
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
import java.util.Random;

/**
 * Single-player game against a computer that picks a random free square, but usually takes a
 * winning or blocking square when one exists. Squares are numbered 1 to 9 row by row, matching
 * btn1 to btn9.
 */
public class CompNormal extends Activity {

	private int player1Img;
	private int player2Img;
	private boolean playerStartTurn;
	private ImageButton btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
	private EditText txtWins, txtDraws, txtLoses;
	private ResultsCompNorm _results;
	/**
	 * Squares still free in the current round; rebuilt from Generic.MovesAvailable() on every new
	 * round.
	 */
	private ArrayList<Integer> movesAvailable = new ArrayList<Integer>();
	private ArrayList<Integer> player1Moves = new ArrayList<Integer>();
	private ArrayList<Integer> player2Moves = new ArrayList<Integer>();
	private static MediaPlayer win, draw, lose, p1Move, p2Move;
	private Random r;
	/**
	 * Posts the computer's delayed moves; PlayAgain drops a move still pending.
	 */
	private Handler handler = new Handler();
	/**
	 * 99 means no combo found; otherwise it is an index into Home.winningCombos, not a square
	 * number.
	 */
	private int blockMove = 99;
	private int winMove = 99;
	private ImageButton btnSound;
	private Vibrator v;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game_comp);

		_results = new ResultsCompNorm(this);
		// Whether the player moves first is read from the stored results, so the computer opens
		// the round when this is false.
		playerStartTurn = _results.turn();
		v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		this.BindButtons("x", "o");
		this.SetStats();
		this.SwitchSoundPref();
		this.BindMediaPlayer();
		this.movesAvailable = Generic.MovesAvailable();
		this.r = new Random();
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		// Runs after every view and sound is bound, because CompMoves touches the buttons and
		// media players.
		if (!playerStartTurn)
		{
			this.CompMoves();
		}
	}
	
	private void Vibrate()
	{
		v.vibrate(30);
	}
	
	private void BindButtons(String player1Name, String player2Name)
	{
		Button btnHome = (Button) this.findViewById(R.id.btnHome); 
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Generic.Home(getApplicationContext());
			}
		});
		
		Button btnHelp = (Button) this.findViewById(R.id.btnHelp); 
		btnHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HowToPlay();
			}
		});
		
		Button btnPlayAgain = (Button) this.findViewById(R.id.btnPlayAgain); 
		btnPlayAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayAgain();
			}
		});
	
		txtWins = (EditText) this.findViewById(R.id.txtWins);
		txtDraws = (EditText) this.findViewById(R.id.txtDraws);
		txtLoses = (EditText) this.findViewById(R.id.txtLoses);		
		// Resolves drawables by name, so renaming the x or o images breaks the marks without a
		// compile error.
		player1Img = this.getResources().getIdentifier(player1Name, "drawable", this.getPackageName());
		player2Img = this.getResources().getIdentifier(player2Name, "drawable", this.getPackageName());

		btnSound = (ImageButton) this.findViewById(R.id.btnSound);
		btnSound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Home.Sound = !Home.Sound;
				_results.savePreferences("sound", Home.Sound);
				SwitchSoundPref();
			}
		});
		
		// Setup Button Click Listeners
		btn1 = (ImageButton) this.findViewById(R.id.btn1);
		btn1.setSoundEffectsEnabled(false);
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabling the whole board first stops a second tap from landing before the
				// computer's delayed reply.
				DisableAllButtons();
				// The cast selects remove(Object); remove(1) would drop the element at index 1
				// instead of square 1.
				movesAvailable.remove((Integer) 1);
				player1Moves.add(1);
				btn1.setBackgroundResource(player1Img);
				Vibrate();
				if (Home.Sound)
					p1Move.start();
				// true hands the turn to the computer after the win and draw checks.
				CheckWin(true);
			}
		});
		
		btn2 = (ImageButton) this.findViewById(R.id.btn2);
		btn2.setSoundEffectsEnabled(false);
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				movesAvailable.remove((Integer) 2);
				player1Moves.add(2);
				btn2.setBackgroundResource(player1Img);
				Vibrate();
				if (Home.Sound)
					p1Move.start();
				CheckWin(true);
			}
		});
		
		btn3 = (ImageButton) this.findViewById(R.id.btn3);
		btn3.setSoundEffectsEnabled(false);
		btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				movesAvailable.remove((Integer) 3);
				player1Moves.add(3);
				btn3.setBackgroundResource(player1Img);
				Vibrate();
				if (Home.Sound)
					p1Move.start();
				CheckWin(true);
			}
		});
		
		btn4 = (ImageButton) this.findViewById(R.id.btn4);
		btn4.setSoundEffectsEnabled(false);
		btn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				movesAvailable.remove((Integer) 4);
				player1Moves.add(4);
				btn4.setBackgroundResource(player1Img);
				Vibrate();
				if (Home.Sound)
					p1Move.start();
				CheckWin(true);
			}
		});
		
		btn5 = (ImageButton) this.findViewById(R.id.btn5);
		btn5.setSoundEffectsEnabled(false);
		btn5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				movesAvailable.remove((Integer) 5);
				player1Moves.add(5);
				btn5.setBackgroundResource(player1Img);
				Vibrate();
				if (Home.Sound)
					p1Move.start();
				CheckWin(true);
			}
		});
		
		btn6 = (ImageButton) this.findViewById(R.id.btn6);
		btn6.setSoundEffectsEnabled(false);
		btn6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				movesAvailable.remove((Integer) 6);
				player1Moves.add(6);
				btn6.setBackgroundResource(player1Img);
				Vibrate();
				if (Home.Sound)
					p1Move.start();
				CheckWin(true);
			}
		});
		
		btn7 = (ImageButton) this.findViewById(R.id.btn7);
		btn7.setSoundEffectsEnabled(false);
		btn7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				movesAvailable.remove((Integer) 7);
				player1Moves.add(7);
				btn7.setBackgroundResource(player1Img);
				Vibrate();
				if (Home.Sound)
					p1Move.start();
				CheckWin(true);
			}
		});
		
		btn8 = (ImageButton) this.findViewById(R.id.btn8);
		btn8.setSoundEffectsEnabled(false);
		btn8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				movesAvailable.remove((Integer) 8);
				player1Moves.add(8);
				btn8.setBackgroundResource(player1Img);
				Vibrate();
				if (Home.Sound)
					p1Move.start();
				CheckWin(true);
			}
		});
		
		btn9 = (ImageButton) this.findViewById(R.id.btn9);
		btn9.setSoundEffectsEnabled(false);
		btn9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				movesAvailable.remove((Integer) 9);
				player1Moves.add(9);
				btn9.setBackgroundResource(player1Img);
				Vibrate();
				if (Home.Sound)
					p1Move.start();
				CheckWin(true);
			}
		});
	}
	
	private void SetStats()
	{
		txtWins.setText(String.valueOf(_results.GetWins()));
		txtDraws.setText(String.valueOf(_results.GetDraws()));
		txtLoses.setText(String.valueOf(_results.GetLoses()));
	}
	
	private void BindMediaPlayer()
	{
		// Setup media player for sounds.
		Generic.ReleasePlayers(win, draw, lose, p1Move, p2Move);
		win = MediaPlayer.create(CompNormal.this, R.raw.win);
		draw = MediaPlayer.create(CompNormal.this, R.raw.draw);
		lose = MediaPlayer.create(CompNormal.this, R.raw.lose);
		p1Move = MediaPlayer.create(CompNormal.this, R.raw.click);
		p2Move = MediaPlayer.create(CompNormal.this, R.raw.compclick);
	}
	
	private void SwitchSoundPref()
	{
		if (Home.Sound)
			btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode);
		else
			btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode_off);
	}
	
	// Function to check for any of the 8 possible winning combinations
	private void CheckWin(boolean compTurn)
	{
		
		// The win is checked per combo: a player wins when three of their squares are in one
		// combo. Player 1 is checked first, so on a board where both have a line the player is
		// credited.
		for (ArrayList<Integer> winCombo : Home.winningCombos) 
		{
			// Check player 1 has not won
			int p1Win = 0;
			for (int p1Move : player1Moves) 
			{
				if (winCombo.contains(p1Move))
					p1Win++;
				if (p1Win == 3)
				{
					_results.saveResults("win_compnormal");
					if (Home.Sound)
						win.start();
					Winner("You Win!");
					return;
				}
			}
			
			// Check player 2 has not won
			int p2Win = 0;
			for (int p2Move : player2Moves) 
			{
				if (winCombo.contains(p2Move))
					p2Win++;
				if (p2Win == 3)
				{
					_results.saveResults("lose_compnormal");
					if (Home.Sound)
						lose.start();
					Winner("You Lost!");
					return;
				}
			}
		}

		// Check for draw if no moves are left
		if ((player1Moves.size() + player2Moves.size()) == 9)
		{
			_results.saveResults("draw_compnormal");
			if (Home.Sound)
				draw.start();
			Winner("Its a Draw!");
		}
		else
		{
			if (compTurn)
			{
				// Computer turn delay
				Runnable r = new Runnable() {
					public void run() {
						CompMoves();
					}
				};
				handler.postDelayed(r, 350);
			}
			else
			{
				// false means the computer just moved, so only the still-free squares are reopened
				// to the player.
				EnableReleventButtons();
			}
		}
	}
	
	// Function to check if there is a block move required for medium difficulty
	private int CheckBlockMove()
	{
		// Itterate all possible win combnations (8 in total)
		int i = 0;
		for (ArrayList<Integer> winCombo : Home.winningCombos) 
		{
			// If player has 2 moves out of the winning combo return block move
			int p1Win = 0;
			for (int p1Move : player1Moves) 
			{
				// If moves contains winning combo number increase count for player
				if (winCombo.contains(p1Move))
					p1Win++;

				// If player has 2 pieces then return best block move available (1 square)
				if (p1Win == 2)
				{
					// Find out which square is left in the winning combo
					// The same list as winCombo, fetched again by index i.
					ArrayList<Integer> bCombo = Home.winningCombos.get(i);
					for (int bMove : bCombo) 
					{
						// If its still an available move then return winning combo
						if (movesAvailable.contains(bMove))
						{
							// Returns the combo index, not the square; the first matching combo in
							// list order wins.
							return i;
						}
					}
				}
			}
			i++;
		}

		return 99;
	}
	
	// Function to check if player 2 has 2 pieces (place piece to win)
	private int CheckWinMove()
	{
		// Itterate all possible win combnations (8 in total)
		int i = 0;
		for (ArrayList<Integer> winCombo : Home.winningCombos) 
		{
			// If player has 2 moves out of the winning combo return win move
			int p2Win = 0;
			for (int p2Move : player2Moves) 
			{
				// If moves contains winning combo number increase count for player
				if (winCombo.contains(p2Move))
					p2Win++;

				// If player has 2 pieces then return win move available (1 square)
				if (p2Win == 2)
				{
					// Find out which square is left in the winning combo
					// The same list as winCombo, fetched again by index i.
					ArrayList<Integer> wCombo = Home.winningCombos.get(i);
					for (int bMove : wCombo) 
					{
						// If its still an availbale move then return winning combo
						if (movesAvailable.contains(bMove))
						{
							// Returns the combo index with a free square; CompMoves looks up the
							// square itself.
							return i;
						}
					}
				}
			}
			i++;
		}

		return 99;
	}
	
	private void CompMoves()
	{
		// The board stays locked until the computer's move lands.
		this.DisableAllButtons();
		// Find computer's move
		Random random = new Random();
		// A random free square is the default move, replaced below when a win or block is taken.
		int id = 1;

		// Get random number to pick a move
		if (movesAvailable.size() > 0)
		{
			int rdm = random.nextInt(movesAvailable.size());
			id = movesAvailable.get(rdm);
		}
		else
			id = movesAvailable.get(0);

		// Check block move and win move and update class parameters
		blockMove = this.CheckBlockMove();
		winMove = this.CheckWinMove();

		// Normal level can purposfully fail to block or win (about 10% chance)
		if ((blockMove != 99 || winMove != 99) && random.nextInt(100) > 10)
		{
			ArrayList<Integer> combo;
			// If wining move has priority over block
			if (winMove != 99)
				combo = Home.winningCombos.get(winMove);
			else
				combo = Home.winningCombos.get(blockMove);

			// Walks the whole combo; with only one free square left in it, that square becomes the
			// move.
			for (int i : combo) 
			{
				// If move is still available, block move or win this turn
				if (movesAvailable.contains(i))
				{
					id = i;
					blockMove = 99;
					winMove = 99;
				}
			}
		}
		
		final int moveId = id;
		// 0 to 249 ms of extra wait so the computer's replies do not all arrive at the same pace.
		int moveDelay =  this.r.nextInt(250); // Simulate user delay to move
		Runnable r = new Runnable() {
			public void run() {
				switch (moveId) {
				case 1:
					btn1.setBackgroundResource(player2Img);
					btn1.setEnabled(false);
					break;
				case 2:
					btn2.setBackgroundResource(player2Img);
					btn2.setEnabled(false);
					break;
				case 3:
					btn3.setBackgroundResource(player2Img);
					btn3.setEnabled(false);
					break;
				case 4:
					btn4.setBackgroundResource(player2Img);
					btn4.setEnabled(false);
					break;
				case 5:
					btn5.setBackgroundResource(player2Img);
					btn5.setEnabled(false);
					break;
				case 6:
					btn6.setBackgroundResource(player2Img);
					btn6.setEnabled(false);
					break;
				case 7:
					btn7.setBackgroundResource(player2Img);
					btn7.setEnabled(false);
					break;
				case 8:
					btn8.setBackgroundResource(player2Img);
					btn8.setEnabled(false);
					break;
				case 9:
					btn9.setBackgroundResource(player2Img);
					btn9.setEnabled(false);
					break;
				}
				Vibrate();
				if (Home.Sound)
					p2Move.start();
				// The move lists are updated only when the runnable fires, so until then
				// movesAvailable still holds the chosen square.
				player2Moves.add(moveId);
				movesAvailable.remove((Integer) moveId);
				// false means the player moves next, so the free squares are re-enabled when no
				// result is reached.
				CheckWin(false);
			}
		};
		handler.postDelayed(r, moveDelay);
	}

	// Check function to apply relevent results
	private void Winner(String player)
	{
		this.DisableAllButtons();
		this.SetStats();
		// Re-reads who starts so PlayAgain opens the next round with the stored turn.
		this.playerStartTurn = _results.turn();
		Generic.showToast(this, player);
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
	
	private void EnableReleventButtons()
	{
		// Only free squares are enabled, so a taken square can never be clicked twice.
		for (int i : this.movesAvailable) 
		{
			switch (i) {
			case 1:
				btn1.setEnabled(true);
				break;
			case 2:
				btn2.setEnabled(true);
				break;
			case 3:
				btn3.setEnabled(true);
				break;
			case 4:
				btn4.setEnabled(true);
				break;
			case 5:
				btn5.setEnabled(true);
				break;
			case 6:
				btn6.setEnabled(true);
				break;
			case 7:
				btn7.setEnabled(true);
				break;
			case 8:
				btn8.setEnabled(true);
				break;
			case 9:
				btn9.setEnabled(true);
				break;
			}
		}
	}
	
	// Function to show how to play dialog box
	private void HowToPlay() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		TextView textView = new TextView(this);
	    textView.setText("How To Play");
	    textView.setBackgroundColor(Color.parseColor("#002e4c"));
	    textView.setPadding(10, 10, 10, 10);
	    textView.setGravity(Gravity.CENTER);
	    textView.setTextColor(Color.WHITE);
	    textView.setTextSize(20);
	
	    builder.setCustomTitle(textView);
		builder.setMessage(getResources().getString(R.string.howtoplay))
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
	    AlertDialog howtoplay = builder.create();
		howtoplay.show();
	}
	
	// Function to reset for another game
	private void PlayAgain()
	{
		btn1.setBackgroundResource(R.drawable.blackblock);
		btn2.setBackgroundResource(R.drawable.blackblock);
		btn3.setBackgroundResource(R.drawable.blackblock);
		btn4.setBackgroundResource(R.drawable.blackblock);
		btn5.setBackgroundResource(R.drawable.blackblock);
		btn6.setBackgroundResource(R.drawable.blackblock);
		btn7.setBackgroundResource(R.drawable.blackblock);
		btn8.setBackgroundResource(R.drawable.blackblock);
		btn9.setBackgroundResource(R.drawable.blackblock);
		// A computer move still pending from the last game must not land on the new board.
		handler.removeCallbacksAndMessages(null);
		player1Moves.clear();
		player2Moves.clear();
		// Cleared and then replaced by a new list, so nothing else should keep a reference to the
		// old one.
		movesAvailable.clear();
		// Resets both indexes to the 99 sentinel so nothing from the last round carries over.
		winMove = 99;
		blockMove = 99;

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
		
		// Uses the turn stored by Winner, so the computer opens when the player does not start.
		if (!playerStartTurn)
		{
			this.CompMoves();
		}
	}
}
