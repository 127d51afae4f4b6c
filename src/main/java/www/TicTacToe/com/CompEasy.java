/*
 * Runs a single-player tic-tac-toe screen against a computer that picks a random free square. The
 * nine buttons stand for squares 1 to 9. The human's squares go into player1Moves, the computer's
 * into player2Moves, and movesAvailable holds the rest. A human tap locks the board and calls
 * CheckWinningCombo(true), which either ends the game or posts the computer's move through the
 * handler. That delayed move calls CheckWinningCombo(false), which ends the game or re-enables
 * only the free squares. Scores, the start-turn flag and the sound setting go through
 * ResultsCompEasy, while the win lines and the shared sound flag come from Home.
 */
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

public class CompEasy extends Activity {
	private ImageButton btnSound;
	private ImageButton btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
	/**
	 * Free squares as numbers 1 to 9, matching btn1 to btn9; replaced with a fresh list from
	 * Generic.MovesAvailable at start and on each new game.
	 */
	private ArrayList<Integer> movesAvailable = new ArrayList<Integer>();
	private ArrayList<Integer> player1Moves = new ArrayList<Integer>();
	private ArrayList<Integer> player2Moves = new ArrayList<Integer>();
	/**
	 * Static, so these players outlive any one activity instance; BindMediaPlayer hands the old
	 * ones to Generic.ReleasePlayers before creating new ones.
	 */
	private static MediaPlayer draw;
	private static MediaPlayer lose;
	private static MediaPlayer win;
	private static MediaPlayer p1Move;
	private static MediaPlayer p2Move;
	private Vibrator v;
	/**
	 * Drawable resource ids looked up by name in BindButtons; here the human is drawn with "x" and
	 * the computer with "o".
	 */
	private int player1Img;
	private int player2Img;
	private ResultsCompEasy _results;
	private EditText txtWins;
	private EditText txtDraws;
	private EditText txtLoses;
	/**
	 * Used only for the move delay in CompMoves; the square itself is picked with a separate local
	 * Random.
	 */
	private Random r;
	/**
	 * Created on the UI thread, so the posted move can touch the buttons; PlayAgain drops a move
	 * still pending.
	 */
	private Handler handler = new Handler();
	/**
	 * True when the human moves first; read from _results at start and again after each finished
	 * game, then used by PlayAgain.
	 */
	private boolean playerStartTurn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_game_comp);
		
		_results = new ResultsCompEasy(this);
		
		playerStartTurn = _results.turn();
		
		v=(Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
		
		// BindButtons must run first, because SetStats and SwitchSoundPref use the text fields and
		// sound button it looks up.
		BindButtons("x", "o");
		SetStats();
		SwitchSoundPref();
		BindMediaPlayer();
		
		// The free list, like the media players above, must exist before the computer may open the
		// game below.
		movesAvailable = Generic.MovesAvailable();
		
		r = new Random();
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		// When the human does not start, the computer's first move is posted now and the board
		// stays locked until it lands.
		if(!playerStartTurn)
			CompMoves();
	}
	
	private void Vibrate()
	{
		v.vibrate(30);
	}
	
	private void BindButtons(String player1Drawable, String player2Drawable)
	{
        // Bind listener home button
        final Button btnHome = (Button) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
            	Generic.Home(getApplicationContext());
            }
        });
        
        // Bind listener on help button
        final Button btnHelp = (Button) findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		
            	HowToPlay();
            }
        });
        
        // Bind listener on play again button
        final Button btnPlayAgain = (Button) findViewById(R.id.btnPlayAgain);
        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		
            	PlayAgain();
            }
        });
        
		txtWins = (EditText)findViewById(R.id.txtWins);
		txtDraws = (EditText)findViewById(R.id.txtDraws);
		txtLoses = (EditText)findViewById(R.id.txtLoses);
		
		// getIdentifier returns 0 when no drawable has that name.
		player1Img = getResources().getIdentifier(player1Drawable , "drawable", getPackageName());
		player2Img = getResources().getIdentifier(player2Drawable , "drawable", getPackageName());
		
		btnSound = (ImageButton) findViewById(R.id.btnSound);
        btnSound.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Flips the sound flag shared through Home, stores it under "sound" and updates
        		// the icon to match.
        		Home.Sound = !Home.Sound;
        		_results.savePreferences("sound", Home.Sound);
            	SwitchSoundPref(); 
            }
        });
		
		btn1 = (ImageButton)findViewById(R.id.btn1);
	    btn1.setSoundEffectsEnabled(false);
	    // Each of the nine square listeners keeps the same order: lock the board so no second tap
	    // lands during the computer's turn, record and draw the move, and take it out of the free
	    // list before the check, since the computer's pick and the later re-enable both read that
	    // list.
	    btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(1);
				btn1.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound)
					p1Move.start();
				// Integer.valueOf makes this remove the value 1; remove with a plain int would
				// remove by index instead.
				movesAvailable.remove(Integer.valueOf(1)); 
	    		CheckWinningCombo(true);
            }
        });
		btn2 = (ImageButton)findViewById(R.id.btn2);
		btn2.setSoundEffectsEnabled(false);
        btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(2);
				btn2.setBackgroundResource(player1Img); 
				Vibrate();
				if(Home.Sound)
					p1Move.start();
				movesAvailable.remove(Integer.valueOf(2)); 
	    		CheckWinningCombo(true);
            }
        });
		
		btn3 = (ImageButton)findViewById(R.id.btn3);
		btn3.setSoundEffectsEnabled(false);
        btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(3);
				btn3.setBackgroundResource(player1Img); 
				Vibrate();
				if(Home.Sound)
					p1Move.start();
				movesAvailable.remove(Integer.valueOf(3)); 
	    		CheckWinningCombo(true);
            }
        });
		
		btn4 = (ImageButton)findViewById(R.id.btn4);
		btn4.setSoundEffectsEnabled(false);
        btn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(4);
				btn4.setBackgroundResource(player1Img); 
				Vibrate();
				if(Home.Sound)
					p1Move.start();
				movesAvailable.remove(Integer.valueOf(4)); 
	    		CheckWinningCombo(true);
            }
        });
		
		btn5 = (ImageButton)findViewById(R.id.btn5);
		btn5.setSoundEffectsEnabled(false);
        btn5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(5);
				btn5.setBackgroundResource(player1Img); 
				Vibrate();
				if(Home.Sound)
					p1Move.start();
				movesAvailable.remove(Integer.valueOf(5)); 
	    		CheckWinningCombo(true);
            }
        });
		
		btn6 = (ImageButton)findViewById(R.id.btn6);
		btn6.setSoundEffectsEnabled(false);
        btn6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(6);
				btn6.setBackgroundResource(player1Img); 
				Vibrate();
				if(Home.Sound)
					p1Move.start();
				movesAvailable.remove(Integer.valueOf(6)); 
	    		CheckWinningCombo(true);
            }
        });
		
		btn7 = (ImageButton)findViewById(R.id.btn7);
		btn7.setSoundEffectsEnabled(false);
        btn7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(7);
				btn7.setBackgroundResource(player1Img); 
				Vibrate();
				if(Home.Sound)
					p1Move.start();
				movesAvailable.remove(Integer.valueOf(7)); 
	    		CheckWinningCombo(true);
            }
        });
		
		btn8 = (ImageButton)findViewById(R.id.btn8);
		btn8.setSoundEffectsEnabled(false);
        btn8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(8);
				btn8.setBackgroundResource(player1Img); 
				Vibrate();
				if(Home.Sound)
					p1Move.start();
				movesAvailable.remove(Integer.valueOf(8)); 
	    		CheckWinningCombo(true);
            }
        });
		
		btn9 = (ImageButton)findViewById(R.id.btn9);
		btn9.setSoundEffectsEnabled(false);
        btn9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(9);
				btn9.setBackgroundResource(player1Img); 
				Vibrate();
				if(Home.Sound)
					p1Move.start();
				movesAvailable.remove(Integer.valueOf(9)); 
	    		CheckWinningCombo(true);
            }
        });
	}
	
	private void SetStats()
	{
		// Refreshes the three counters from the stored results; called at start and after each
		// finished game.
		txtWins.setText(String.valueOf(_results.GetWins()));
		txtDraws.setText(String.valueOf(_results.GetDraws()));
		txtLoses.setText(String.valueOf(_results.GetLoses()));
	}
	
	private void BindMediaPlayer()
	{
		// Runs before the create calls, so players left in the static fields by an earlier
		// instance are dealt with before being replaced.
		Generic.ReleasePlayers(win, draw, lose, p1Move, p2Move);
		win = MediaPlayer.create(CompEasy.this, R.raw.win);
		draw = MediaPlayer.create(CompEasy.this, R.raw.draw);
		lose = MediaPlayer.create(CompEasy.this, R.raw.lose);
		p1Move = MediaPlayer.create(CompEasy.this, R.raw.click);
		p2Move = MediaPlayer.create(CompEasy.this, R.raw.compclick);
	}
	
	private void SwitchSoundPref()
	{
		// Shows the silent-mode icon while sound is on and the silent-mode-off icon while it is
		// off.
		if(Home.Sound)
			btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode);
		else
			btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode_off);
	}
	
	/**
	 * Checks each win line from Home.winningCombos by counting how many of a side's squares it
	 * contains; three means that side holds the whole line. Within each line the human is checked
	 * first. For example, if a line holds 1, 5 and 9 and the human has [5, 1, 9], the count
	 * reaches 3 at 9. compTurn says whether the human just moved.
	 */
	private void CheckWinningCombo(boolean compTurn)
	{
		for (ArrayList<Integer> combo : Home.winningCombos) {
			int p1Count = 0;
	    	int p2Count = 0;
	    	
	    	for (int p1 : player1Moves) {
	    		if(combo.contains(p1)==true)
	    		{
	    			p1Count++;
	    			if(p1Count == 3)
	    			{
	    				_results.saveResults("win_compeasy");
	    				if(Home.Sound)
	    					win.start();
	    				Winner("You Win!");
	    				return;
	    			}
	    		}
	    	}
	    	
	    	for (int p2 : player2Moves) {
	    		if(combo.contains(p2)==true)
	    		{
	    			p2Count++;
	    			if(p2Count == 3)
	    			{
	    				_results.saveResults("lose_compeasy");
	    				if(Home.Sound)
	    					lose.start();
	    				Winner("You Lost!");
	    				return;
	    			}
	    		}
	    	}
		}
		
		// Reached only when no line is complete, so a ninth move that completes a line counts as a
		// win, not a draw; 5 human plus 4 computer moves make the 9.
		if(player1Moves.size() + player2Moves.size() == 9)
		{
			_results.saveResults("draw_compeasy");
			if(Home.Sound)
				draw.start();
			Winner("Its a Draw!");
		}
		else
		{
			// After a human move the computer plays next; after a computer move only the free
			// squares are re-enabled for the human.
			if(compTurn)
				CompMoves();
			else
				EnableReleventButtons();
		}

	}
	
	/**
	 * Ends the game: the board stays locked until PlayAgain, and the counters are refreshed.
	 */
	private void Winner(String player)
	{
		DisableAllButtons();
		SetStats();
		// Re-read after the result has been saved, so PlayAgain starts the next game with whatever
		// _results now returns.
		playerStartTurn = _results.turn();
		Generic.showToast(this, player);
	}
	
	private void CompMoves() {
		
		// The board stays locked until the computer's move lands.
		DisableAllButtons();
		int id;
		
		// Picks a uniformly random index into the free list, so every free square is equally
		// likely.
		if(movesAvailable.size() > 0)
		{
			Random r = new Random();
			int random = r.nextInt(movesAvailable.size());
			id = movesAvailable.get(random);
		}
		else
		{
			id = movesAvailable.get(0);
		}
		
		final int moveId = id;
		// nextInt(350) gives 0 to 349, so the move lands 150 to 499 ms later.
		int moveDelay = r.nextInt(350) + 150;
		// Runs later on the UI thread: marks and disables the chosen square, then records the move
		// and drops it from the free list before CheckWinningCombo(false) decides whether the game
		// is over.
		Runnable r = new Runnable() {
			public void run() {
				
				switch(moveId){ 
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
				if(Home.Sound)
					p2Move.start();
				player2Moves.add(moveId);
				movesAvailable.remove(Integer.valueOf(moveId));
				CheckWinningCombo(false);
			}
		};
		handler.postDelayed(r, moveDelay);
	}
	
	/**
	 * Used to lock the board before each move and at game end; squares are unlocked again only by
	 * EnableReleventButtons or PlayAgain.
	 */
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
	/**
	 * Enables only squares still in movesAvailable, so taken squares stay disabled; an empty list
	 * enables nothing.
	 */
	private void EnableReleventButtons() 
	{		
		for (int i : movesAvailable) {
			switch(i){ 
			   case 1: btn1.setEnabled(true); break; 
			   case 2: btn2.setEnabled(true); break; 
			   case 3: btn3.setEnabled(true); break; 
			   case 4: btn4.setEnabled(true); break; 
			   case 5: btn5.setEnabled(true); break; 
			   case 6: btn6.setEnabled(true); break; 
			   case 7: btn7.setEnabled(true); break; 
			   case 8: btn8.setEnabled(true); break; 
			   case 9: btn9.setEnabled(true); break; 
			}
		}
	}
	
	/**
	 * Shows the how-to-play text in a dialog with a custom centered title view; the OK button only
	 * dismisses it.
	 */
	private void HowToPlay()
	{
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
	    builder.setPositiveButton("OK",
	                new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int which) {
	                      dialog.dismiss();
	                   }
	                });

	    AlertDialog howtoplay = builder.create();
	    howtoplay.show();
	}
	
	private void PlayAgain()
	{
		// Resets every square to the blank image before the state below is cleared.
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
		
		// Empties both move lists and takes a fresh free list, so CheckWinningCombo and CompMoves
		// start from an empty board.
		player1Moves.clear();
		player2Moves.clear();
		movesAvailable.clear();
		movesAvailable = Generic.MovesAvailable();
		
		
		// All nine squares are enabled; if the computer starts, CompMoves below locks them again
		// at once.
		btn1.setEnabled(true);
		btn2.setEnabled(true);
		btn3.setEnabled(true);
		btn4.setEnabled(true);
		btn5.setEnabled(true);
		btn6.setEnabled(true);
		btn7.setEnabled(true);
		btn8.setEnabled(true);
		btn9.setEnabled(true);
		
		// Uses the start turn re-read in Winner, so the computer opens this game only when
		// _results says the human does not.
		if(!playerStartTurn)
			CompMoves();
	}
}
