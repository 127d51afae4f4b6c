package www.TicTacToe.com;

import android.app.Activity;
import android.app.AlertDialog;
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

import java.util.ArrayList;
import java.util.Random;

public class CompImpossible extends Activity {

	private EditText txtWins;
	private EditText txtDraws;
	private EditText txtLoses;
	private ImageButton btnSound;
	private ArrayList<Integer> movesAvailable = new ArrayList<Integer>();
	private ArrayList<Integer> player1Moves = new ArrayList<Integer>();
	private ArrayList<Integer> player2Moves = new ArrayList<Integer>();
	private ImageButton btn1;
	private ImageButton btn2;
	private ImageButton btn3;
	private ImageButton btn4;
	private ImageButton btn5;
	private ImageButton btn6;
	private ImageButton btn7;
	private ImageButton btn8;
	private ImageButton btn9;
	private int player1Img;
	private int player2Img;
	private ResultsCompImpossible _results;
	/**
	 * These players are static and are reassigned each time BindMediaPlayer runs.
	 */
	private static MediaPlayer win;
	private static MediaPlayer lose;
	private static MediaPlayer draw;
	private static MediaPlayer p1Move;
	private static MediaPlayer p2Move;
	private boolean playerStartTurn;
	private Random r;
	/**
	 * Posts the computer's delayed moves; PlayAgain drops a move still pending.
	 */
	private Handler handler = new Handler();
	/**
	 * Index into Home.winningCombos of a combo the player could complete next; 99 means none.
	 */
	private int blockMove = 99;
	/**
	 * Index into Home.winningCombos of a combo the computer could complete next; 99 means none.
	 */
	private int winMove = 99;
	private Vibrator v;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game_comp);
		_results = new ResultsCompImpossible(this);
		// This decides who starts. false means the computer makes the first move at the end of
		// onCreate.
		playerStartTurn = _results.turn();

		v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		//Bind all the button events
		BindButtons("x", "o");

		//Set the score history for this game
		SetStats();

		SwitchSoundPref();

		//populate media player
		BindMediaPlayer();

		//Set all the avaible moves, and instantiate the random used for the comp move delay
		movesAvailable = Generic.MovesAvailable();
		r = new Random();

		//If player 2 goes first, perform a computer move
		if(!playerStartTurn){
			CompMoves();
		}
	}

	//*******************************************************************************************	
	//DEVICE FUNCTIONS
	//*******************************************************************************************	
	private void Vibrate(){
		v.vibrate(30);
	}
	
	
	//*******************************************************************************************	
	//BIND METHODS
	//*******************************************************************************************
	private void BindButtons(String p1, String p2){
		//global buttons
		Button btnHome = (Button)findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				Generic.Home(getApplicationContext());
			};
		});
		Button btnHelp = (Button)findViewById(R.id.btnHelp);
		btnHelp.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				HowToPlay();
			};
		});
		Button btnPlayAgain = (Button)findViewById(R.id.btnPlayAgain);
		btnPlayAgain.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				PlayAgain();
			};
		});

		//score tracker
		txtWins = (EditText)findViewById(R.id.txtWins);
		txtDraws = (EditText)findViewById(R.id.txtDraws);
		txtLoses = (EditText)findViewById(R.id.txtLoses);

		//bind player1 and 2 string to the desired images (x, o)
		player1Img = getResources().getIdentifier(p1, "drawable", getPackageName());
		player2Img = getResources().getIdentifier(p2, "drawable", getPackageName());

		//Sound pref button event
		btnSound = (ImageButton)findViewById(R.id.btnSound);
		btnSound.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				// The toggle is saved at once, so the preference survives the activity.
				Home.Sound = !Home.Sound;
				_results.savePreferences("sound", Home.Sound);
				SwitchSoundPref();
			};
		});

		//Player1 button events
		btn1 = (ImageButton)findViewById(R.id.btn1);
		btn1.setSoundEffectsEnabled(false);
		btn1.setOnClickListener(new	View.OnClickListener() {

			public void onClick(View v)
			{			
				// The board is locked before the move is recorded. EnableReleventButtons reopens
				// only the free cells once the computer has moved and the game is still running.
				DisableAllButtons();
				player1Moves.add(1);
				btn1.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound){
					p1Move.start();
				}
				// The cast makes remove(Object) delete the value 1. Without it, remove(int) would
				// delete whatever sits at index 1.
				movesAvailable.remove((Integer)1);
				CheckWinningCombo(true);
			};
		});

		btn2 = (ImageButton)findViewById(R.id.btn2);
		btn2.setSoundEffectsEnabled(false);
		btn2.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(2);
				btn2.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound){
					p1Move.start();
				}
				movesAvailable.remove((Integer)2);
				CheckWinningCombo(true);
			};
		});

		btn3 = (ImageButton)findViewById(R.id.btn3);
		btn3.setSoundEffectsEnabled(false);
		btn3.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(3);
				btn3.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound){
					p1Move.start();
				}
				movesAvailable.remove((Integer)3);
				CheckWinningCombo(true);
			};
		});

		btn4 = (ImageButton)findViewById(R.id.btn4);
		btn4.setSoundEffectsEnabled(false);
		btn4.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(4);
				btn4.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound){
					p1Move.start();
				}
				movesAvailable.remove((Integer)4);
				CheckWinningCombo(true);
			};
		});

		btn5 = (ImageButton)findViewById(R.id.btn5);
		btn5.setSoundEffectsEnabled(false);
		btn5.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(5);
				btn5.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound){
					p1Move.start();
				}
				movesAvailable.remove((Integer)5);
				CheckWinningCombo(true);
			};
		});

		btn6 = (ImageButton)findViewById(R.id.btn6);
		btn6.setSoundEffectsEnabled(false);
		btn6.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(6);
				btn6.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound){
					p1Move.start();
				}
				movesAvailable.remove((Integer)6);
				CheckWinningCombo(true);
			};
		});

		btn7 = (ImageButton)findViewById(R.id.btn7);
		btn7.setSoundEffectsEnabled(false);
		btn7.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(7);
				btn7.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound){
					p1Move.start();
				}
				movesAvailable.remove((Integer)7);
				CheckWinningCombo(true);
			};
		});

		btn8 = (ImageButton)findViewById(R.id.btn8);
		btn8.setSoundEffectsEnabled(false);
		btn8.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(8);
				btn8.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound){
					p1Move.start();
				}
				movesAvailable.remove((Integer)8);
				CheckWinningCombo(true);
			};
		});

		btn9 = (ImageButton)findViewById(R.id.btn9);
		btn9.setSoundEffectsEnabled(false);
		btn9.setOnClickListener(new	View.OnClickListener() {
			public void onClick(View v) {
				DisableAllButtons();
				player1Moves.add(9);
				btn9.setBackgroundResource(player1Img);
				Vibrate();
				if(Home.Sound){
					p1Move.start();
				}
				movesAvailable.remove((Integer)9);
				CheckWinningCombo(true);
			};
		});
	}

	//*******************************************************************************************	
	//GENERAL METHODS
	//*******************************************************************************************
	private void SetStats(){
		txtWins.setText(String.valueOf(_results.GetWins()));
		txtDraws.setText(String.valueOf(_results.GetDraws()));
		txtLoses.setText(String.valueOf(_results.GetLoses()));
	}

	private void BindMediaPlayer(){
		 Generic.ReleasePlayers(win, draw, lose, p1Move, p2Move);
		 win = MediaPlayer.create(this, R.raw.win);
		 draw = MediaPlayer.create(this, R.raw.draw);
		 lose = MediaPlayer.create(this, R.raw.lose);
		 p1Move = MediaPlayer.create(this, R.raw.click);
		 p2Move = MediaPlayer.create(this, R.raw.compclick);
	}

	//*******************************************************************************************
	//SWITCH THE SOUND ICON TO MATCH THE SOUND PREFERENCE
	//*******************************************************************************************
	private void SwitchSoundPref(){
		// While sound is on, the icon shows the silent state the button switches to.
		if(Home.Sound){
			btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode);
		}
		else{
			btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode_off);
		}		
	}

	//*******************************************************************************************	
	//METHOD CALLED TO CHECK AFTER EACH MOVE IF THERE IS A WIN AVAILABLE
	//compTurn true means the computer will make a move after if the game is not over.
	//compTurn false means the computer just made a move and will NOT make another one
	//Returns true if the game ended with a win, loss or draw
	//*******************************************************************************************
	private boolean CheckWinningCombo(boolean compTurn){
		// i must advance exactly once per combo so it keeps matching the for-each position.
		// blockMove and winMove store this index and later read it back with
		// Home.winningCombos.get.
		int i = 0;
		// Both indexes are found again on every check, so a combo that has since filled up is not
		// kept pending.
		winMove = 99;
		blockMove = 99;
		//Loop through each winning combo
		for(ArrayList<Integer> a: Home.winningCombos){
			//int counters are set to 0 at the start of each loop
			int p1 = 0;
			int p2 = 0;
			
			//P1 check
			for(Integer b: player1Moves){
				//if the winning combo has this move in it
				if(a.contains(b)){					
					//if player 2 moves does't contain this move add to the count
					if(!player2Moves.contains(b)){
						// Only cells not taken by the other player count towards a line. p1
						// reaching 3 means all three cells of this combo are the player's.
						p1++;
					}
					//if p1 = 2 check if the third winning combo move is available to block p1
					if(p1 == 2){
						//get the associated i element of the winning combos list to determine what combo to work with
						ArrayList<Integer> combo = Home.winningCombos.get(i);
						//loop through the combos moves
						for(Integer block: combo){
							//check if the block (or winning move) is available
							if(movesAvailable.contains(block)){
								// A later combo can overwrite an earlier one, so only the last
								// such combo found in this pass is acted on.
								blockMove = i;
							}
						}
					}
					if(p1 == 3){
						_results.saveResults("win_compimp");
						if(Home.Sound){
							win.start();
						}
						Winner("You Win!");
						return true;
					}
				}
			}

			//P2 check
			for(Integer c: player2Moves){
				//if the winning combo has this move in it
				if(a.contains(c)){					
					//if player 1 moves does't contain this move add to the count
					if(!player1Moves.contains(c)){
						p2++;
					}
					//if p2 = 2 check if the third winning combo move is available to finish p2 move
					if(p2 == 2){
						//get the associated i element of the winning combos list to determine what combo to work with
						ArrayList<Integer> combo = Home.winningCombos.get(i);
						//loop through the combos moves
						for(Integer win: combo){
							//check if the win (or winning move) is available
							if(movesAvailable.contains(win)){
								winMove = i;
							}
						}
					}
					if(p2 == 3){
						_results.saveResults("lose_compimp");
						if(Home.Sound){
							lose.start();
						}
						Winner("You Lost!");
						return true;
					}					
				}
			}
			i++;
		}
		//check for draw, as there has been no winner yet.
		//if no more moves are available and no winner then its a draw
		if((player1Moves.size() + player2Moves.size()) == 9){
			_results.saveResults("draw_compimp");
			if(Home.Sound){
				draw.start();
			}
			Winner("Its a Draw!");
			return true;
		}
		else{
			//only perform a comp move if the player just made a move
			if(compTurn){
				CompMoves();
			}
		}		
		return false;
	}

	//*******************************************************************************************	
	//DECLARE A WINNER ROUTINES
	//*******************************************************************************************
	private void Winner(String player){
		// All cells stay disabled until PlayAgain re-enables them.
		DisableAllButtons();
		SetStats();
		// The starting side is read again after the result is saved, so the next PlayAgain uses
		// the updated turn.
		playerStartTurn = _results.turn();
		Generic.showToast(this, player);
	}

	//*******************************************************************************************	
	//COMP MOVES ROUTINES
	//*******************************************************************************************
	private void CompMoves(){
		// The board stays locked until the computer's move lands.
		DisableAllButtons();
		int id;
		// The random pick is only a fallback: if a combo index was recorded by the last check, the
		// block below replaces it with a free cell of that combo.
		if (movesAvailable.size() > 0 )
		{
			Random r = new Random();
			int random = r.nextInt(movesAvailable.size());
			id = movesAvailable.get(random);
		}
		else{
			id = movesAvailable.get(0);
		}

		//intelligent comp moves: finish a winning combo first, otherwise block the player
		if(blockMove != 99 || winMove != 99){
			ArrayList<Integer> combo;
			if(winMove != 99){
				combo = Home.winningCombos.get(winMove);
			}
			else{
				combo = Home.winningCombos.get(blockMove);
			}
			// When more than one cell of the combo is free, the last free one in the combo's order
			// wins. The indexes come from the last check, so the combo still has a free cell.
			for(Integer i: combo){
				if(movesAvailable.contains(i)){
					id = i;
					blockMove = 99;
					winMove = 99;
				}
			}
		}

		//assign the temp move id to a final local so it is accessable in the runnable below
		final int moveId = id;
		//Set a random int(to create a random delay) between the minimum and maxim values to mimic a human delay.
		int moveDelay = r.nextInt(350)+150;
		// The Handler is created on the UI thread, so the runnable runs there later and can touch
		// the views directly.
		Runnable r = new Runnable() {
			public void run()
			{
				switch(moveId){
				//Case is the number of the button to mark
				case 1:
					// Each marked cell is also disabled. This keeps a computer cell from being
					// clicked when EnableReleventButtons runs.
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
				if(Home.Sound){
					p2Move.start();
				}
				// The move is recorded only after the delay. Until then the board stays disabled
				// by CompMoves, so no player move can slip in.
				player2Moves.add(moveId);
				movesAvailable.remove((Integer)moveId);
				//leave the board disabled once the game is over
				if(!CheckWinningCombo(false)){
					EnableReleventButtons();
				}
			}
		};
		handler.postDelayed(r, moveDelay);		 
	}

	//*******************************************************************************************	
	//ENABLE AND DISABLE BUTTON ROUTINES
	//*******************************************************************************************
	private void DisableAllButtons(){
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
	 * Only cells still listed in movesAvailable are enabled, so taken cells stay locked.
	 */
	private void EnableReleventButtons(){
		//loop through the available moves and enable those button ids
		for(int i: movesAvailable){
			//Case is the number of the button to enable
			switch(i){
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

	//*******************************************************************************************	
	//OPEN THE HOW TO PLAY ALERT BOX ROUTINES
	//*******************************************************************************************
	private void HowToPlay(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView title = new TextView(this);
		title.setText("How To Play");
		title.setBackgroundColor(Color.parseColor("#002e4c"));
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		// Set Custom Title
		builder.setCustomTitle(title);

		builder.setMessage(getResources().getString(R.string.howtoplay));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog howtoplay = builder.create();
		howtoplay.show();
	}

	//*******************************************************************************************	
	//GENERAL FUNCTIONS FOR PLAY AGAIN ROUTINES
	//*******************************************************************************************
	private void PlayAgain(){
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
		movesAvailable.clear();
		// Pending indexes must be cleared, or the first computer move of the new game would aim at
		// a combo from the old one.
		winMove = 99;
		blockMove = 99;
		// The list is replaced with a fresh one rather than reused.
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
		//Check if the comp is to make the first move
		if(!playerStartTurn){
			CompMoves();
		}
	}

}
