/*
 * Runs a single-player tic-tac-toe screen where the human plays a 3 by 3 grid of image buttons,
 * cells 1 to 9, against a computer opponent. Each tap records the cell, locks the board and calls
 * CheckWin, which either ends the game or schedules CompMoves on the handler. The computer's move
 * calls CheckWin again, which re-enables only the free cells. Three lists hold the board state:
 * movesAvailable for free cells, player1Moves for the human and player2Moves for the computer, and
 * each move moves one cell out of the first list into one of the others. The computer takes a free
 * cell from a combo where it already has two, else from one where the human has two, else a random
 * free cell. ResultsCompHard stores the results and the sound setting and says whether the human
 * moves first.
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

public class CompHard extends Activity {

    /**
     * Drawable ids looked up by name in BindButtons; the human's cells show player1Img and the
     * computer's cells show player2Img.
     */
    private int player1Img,player2Img;
    
    /**
     * Free cells, as Integer values 1 to 9; the empty list created here is replaced by
     * Generic.MovesAvailable() in onCreate and again in PlayAgain.
     */
    private ArrayList<Integer> movesAvailable = new ArrayList<Integer>();
    /**
     * Cells taken by the human and by the computer; CheckWin counts each list against every combo
     * in Home.winningCombos.
     */
    private ArrayList<Integer> player1Moves = new ArrayList<Integer>();
    private ArrayList<Integer> player2Moves = new ArrayList<Integer>();
    private boolean playerStartTurn;
    
    /**
     * Indexes into Home.winningCombos found by CheckBlockMove and CheckWinMove, with 99 meaning
     * none; CompMoves sets both each turn and resets them to 99 once it picks a cell from the
     * combo.
     */
    private int blockMove = 99;
    private int winMove = 99;
    
    private ImageButton btn1;
    private ImageButton btn2;
    private ImageButton btn3;
    private ImageButton btn4;
    private ImageButton btn5;
    private ImageButton btn6;
    private ImageButton btn7;
    private ImageButton btn8;
    private ImageButton btn9;
    private EditText txtWins;
    private EditText txtDraws;
    private EditText txtLoses;
    private ImageButton btnSound;
    
    /**
     * Static, so these players outlive a single activity instance; BindMediaPlayer passes the
     * previous ones to Generic.ReleasePlayers before it creates new ones.
     */
    private static MediaPlayer win;
    private static MediaPlayer draw;
    private static MediaPlayer lose;
    private static MediaPlayer p1Move;
    private static MediaPlayer p2Move;
    
    private ResultsCompHard _results;
    
    /**
     * Used only for the random delay in CompMoves; the random cell there comes from a separate
     * local Random.
     */
    private Random r;
    // Posts the computer's delayed moves; PlayAgain drops a move still pending.
    private Handler handler = new Handler();
    private Vibrator v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_game_comp);
        
        _results = new ResultsCompHard(this);
        // Read before the board is set up; if false, the computer opens the game at the end of
        // onCreate.
        playerStartTurn = _results.turn();
        
        v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        
        // Must run before SetStats and SwitchSoundPref, because those use the text fields and the
        // sound button that it looks up.
        BindButtons("x","o");
        SetStats(); 
        SwitchSoundPref();

        BindMediaPlayer();
        // Must be set before the computer's opening move below, which picks its cell from this
        // list.
        movesAvailable = Generic.MovesAvailable();  
        r = new Random();   
        
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);  
        
        if (!playerStartTurn)
        {
            CompMoves();
        }

    }
    
    private void Vibrate()
    {
        // A short 30 ms buzz given on every move, whether the human's or the computer's.
        v.vibrate(30);
    }
    
    private void BindButtons(String player1Name, String player2Name)
    {
        Button btnHome = (Button)findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Generic.Home(getApplicationContext());
            }
        });
        
        Button btnHelp = (Button)findViewById(R.id.btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                HowToPlay();
            }
        });
        
        Button btnPlayAgain = (Button)findViewById(R.id.btnPlayAgain);
        btnPlayAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                PlayAgain();
            }
        });
        
        txtWins = (EditText)findViewById(R.id.txtWins);
        txtDraws = (EditText)findViewById(R.id.txtDraws);
        txtLoses = (EditText)findViewById(R.id.txtLoses);
       
        // getIdentifier turns the names passed in ("x" and "o" from onCreate) into drawable ids
        // and returns 0 when no such drawable exists.
        player1Img = getResources().getIdentifier(player1Name , "drawable", getPackageName());
        player2Img = getResources().getIdentifier(player2Name , "drawable", getPackageName());    
        
        btnSound = (ImageButton)findViewById(R.id.btnSound);
        btnSound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Flips the app-wide flag that is checked before each sound plays, saves it under
                // "sound" and updates the icon to match.
                Home.Sound = !Home.Sound;
                
                _results.savePreferences("sound",Home.Sound);
                SwitchSoundPref();
            }
        });
        
        btn1 = (ImageButton)findViewById(R.id.btn1);
        btn1.setSoundEffectsEnabled(false);
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Locking the whole board first stops a second tap from placing another mark
                // before the computer answers.
                DisableAllButtons();
                // The Object cast makes remove drop the value 1 instead of the element at index 1;
                // without it, tapping cell 1 would remove whatever cell sits second in the list.
                movesAvailable.remove((Object)1);
                player1Moves.add(1);
                btn1.setBackgroundResource(player1Img);
                Vibrate();
                if (Home.Sound) p1Move.start();
                // Passing true tells CheckWin that, if the game goes on, the computer moves next.
                CheckWin(true);
            }
        });
        
        // Same steps as cell 1, here for cell 2; cells 3 to 9 below repeat the pattern with their
        // own numbers.
        btn2 = (ImageButton)findViewById(R.id.btn2);
        btn2.setSoundEffectsEnabled(false);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DisableAllButtons();
                movesAvailable.remove((Object)2);
                player1Moves.add(2);
                btn2.setBackgroundResource(player1Img);
                Vibrate();
                if (Home.Sound) p1Move.start();
                CheckWin(true);
            }
        });
        
        btn3 = (ImageButton)findViewById(R.id.btn3);
        btn3.setSoundEffectsEnabled(false);
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DisableAllButtons();
                movesAvailable.remove((Object)3);
                player1Moves.add(3);
                btn3.setBackgroundResource(player1Img);
                Vibrate();
                if (Home.Sound) p1Move.start();
                CheckWin(true);
            
            }
        });
        
        btn4 = (ImageButton)findViewById(R.id.btn4);
        btn4.setSoundEffectsEnabled(false);
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DisableAllButtons();
                movesAvailable.remove((Object)4);
                player1Moves.add(4);
                btn4.setBackgroundResource(player1Img);
                Vibrate();
                if (Home.Sound) p1Move.start();
                CheckWin(true);
            
            }
        });
        
        btn5 = (ImageButton)findViewById(R.id.btn5);
        btn5.setSoundEffectsEnabled(false);
        btn5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DisableAllButtons();
                movesAvailable.remove((Object)5);
                player1Moves.add(5);
                btn5.setBackgroundResource(player1Img);
                Vibrate();
                if (Home.Sound) p1Move.start();
                CheckWin(true);
            
            }
        });
        
        btn6 = (ImageButton)findViewById(R.id.btn6);
        btn6.setSoundEffectsEnabled(false);
        btn6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DisableAllButtons();
                movesAvailable.remove((Object)6);
                player1Moves.add(6);
                btn6.setBackgroundResource(player1Img);
                Vibrate();
                if (Home.Sound) p1Move.start();
                CheckWin(true);
            
            }
        });
        
        btn7 = (ImageButton)findViewById(R.id.btn7);
        btn7.setSoundEffectsEnabled(false);
        btn7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DisableAllButtons();
                movesAvailable.remove((Object)7);
                player1Moves.add(7);
                btn7.setBackgroundResource(player1Img);
                Vibrate();
                if (Home.Sound) p1Move.start();
                CheckWin(true);
            
            }
        });
        
        btn8 = (ImageButton)findViewById(R.id.btn8);
        btn8.setSoundEffectsEnabled(false);
        btn8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DisableAllButtons();
                movesAvailable.remove((Object)8);
                player1Moves.add(8);
                btn8.setBackgroundResource(player1Img);
                Vibrate();
                if (Home.Sound) p1Move.start();
                CheckWin(true);
            
            }
        });
        
        btn9 = (ImageButton)findViewById(R.id.btn9);
        btn9.setSoundEffectsEnabled(false);
        btn9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                DisableAllButtons();
                movesAvailable.remove((Object)9);
                player1Moves.add(9);
                btn9.setBackgroundResource(player1Img);
                Vibrate();
                if (Home.Sound) p1Move.start();
                CheckWin(true);
            
            }
        });
    }
    
    private void SetStats()
    {
        // Runs at start and from Winner after each result has been saved, so the fields show the
        // updated totals.
        txtWins.setText(String.valueOf(_results.GetWins()));
        txtDraws.setText(String.valueOf(_results.GetDraws()));
        txtLoses.setText(String.valueOf(_results.GetLoses()));      
    }
    
    private void BindMediaPlayer()
    {
        Generic.ReleasePlayers(win, draw, lose, p1Move, p2Move);
        win = MediaPlayer.create(this, R.raw.win);  
        draw = MediaPlayer.create(this, R.raw.draw); 
        lose = MediaPlayer.create(this, R.raw.lose); 
        p1Move = MediaPlayer.create(this, R.raw.click);
        p2Move = MediaPlayer.create(this, R.raw.compclick);  
 
    }
    
    /**
     * Called at start and after each toggle so the icon always matches Home.Sound.
     */
    private void SwitchSoundPref() {
        if (Home.Sound) 
        {
            btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode);
        }
        else
        {
            btnSound.setBackgroundResource(android.R.drawable.ic_lock_silent_mode_off); 
        }
    }
    
    /**
     * compTurn is true after the human's move and false after the computer's. For each combo the
     * human's cells are tested first, then the computer's, and the first full match ends the game.
     * Example: with player1Moves 1, 5, 9 and a combo 1, 5, 9, theCount reaches 3 on the third
     * move, so the win is saved and the method returns before the draw check.
     */
    private void CheckWin(boolean compTurn)
    {  
        for (ArrayList<Integer> theCombo : Home.winningCombos)
        {
            int theCount = 0;
            for (int theMove : player1Moves)
            {
                if (theCombo.contains(theMove))
                {
                    theCount++;
                    // A count of 3 means three of this side's cells lie in the combo.
                    if (theCount == 3)
                    {
                        _results.saveResults("win_comphard");        
                        if (Home.Sound) win.start();
                        Winner("You Win!");
                        return;
                    }
                }
            }
            
            theCount = 0;
            for (int theMove : player2Moves)
            {
                if (theCombo.contains(theMove))
                {
                    theCount++;
                    if (theCount == 3)
                    {
                        _results.saveResults("lose_comphard");   
                        if (Home.Sound) lose.start();
                        Winner("You Lost!");            
                        return;
                    }
                }
            }
        }
        
        // Reached only when neither side has three in a combo, so a ninth move that completes a
        // line counts as a win, not a draw.
        if ((player1Moves.size() + player2Moves.size()) == 9)
        {
            _results.saveResults("draw_comphard");
            if (Home.Sound) draw.start();
            Winner("Its a Draw!");
        }
        else if (compTurn) 
        {
            // This 500 ms wait comes on top of the random delay inside CompMoves before the
            // computer's mark appears.
            Runnable r = new Runnable() {
                 public void run() { 
                     CompMoves();
                     }
                 }; 
            handler.postDelayed(r, 500);     
        }
        else
        {
            // After the computer's move the human plays again, but only on cells that are still
            // free.
            EnableReleventButtons();   
        }
       
    }
    
    // Returns the index of a combo where the player has two cells and a cell is still free, or 99.
    private int CheckBlockMove()
    {
        ArrayList<Integer> theCombo;
        int theCount;
        int theNoMove = 99;
        int i = 0;

        for (ArrayList<Integer> theWinningCombo : Home.winningCombos)
        {
            theCount = 0;

            for (int theMove : player1Moves)
            {
                if (theWinningCombo.contains(theMove))
                {
                    theCount++;
                }

                // Example: with player1Moves 1, 2 and a combo 1, 2, 3 where cell 3 is free,
                // theCount hits 2 on the second move and the combo's index is returned. If the
                // computer already holds 3, no cell of the combo is free and the search moves on
                // to the next combo.
                if (theCount == 2)
                {
                    theCombo = Home.winningCombos.get(i);

                    for (int theBlock : theCombo)
                    {
                        if (movesAvailable.contains(theBlock))
                        {
                            return i;
                        }
                    }
                }
            }
            // i follows the position of theWinningCombo, so the returned value can index
            // Home.winningCombos.
            i++;
        }
        return theNoMove;
    }

    // Returns the index of a combo where the computer has two cells and a cell is still free, or 99.
    private int CheckWinMove()
    {
        ArrayList<Integer> theCombo;
        int theCount;
        int theNoMove = 99;
        int i = 0;

        for (ArrayList<Integer> theWinningCombo : Home.winningCombos)
        {
            theCount = 0;

            for (int theMove : player2Moves)
            {
                if (theWinningCombo.contains(theMove))
                {
                    theCount++;
                }

                // Same test as in CheckBlockMove but on the computer's cells, so a hit means the
                // computer can complete this combo on its move.
                if (theCount == 2)
                {
                    theCombo = Home.winningCombos.get(i);

                    for (int theWinMove : theCombo)
                    {
                        if (movesAvailable.contains(theWinMove))
                        {
                            return i;
                        }
                    }
                }
            }
            i++;
        }
        return theNoMove;
    }
    
    private void CompMoves()
    {  
        // The board stays locked until the computer's move lands.
        DisableAllButtons();
        // A delay of 0 to 249 ms before the chosen mark is drawn.
        final int moveDelay = r.nextInt(250);
   
        int intMove;
        
        // The default choice is a random free cell, kept only when no combo to win or block is
        // found.
        if (movesAvailable.size() > 0)
        {
            Random r = new Random();
            int random = r.nextInt(movesAvailable.size());
            intMove = movesAvailable.get(random);
        }
        else
        {
            intMove = movesAvailable.get(0);
        }
        
        blockMove = CheckBlockMove();
        winMove = CheckWinMove();
        
        if (blockMove != 99  || winMove != 99)
        {
            ArrayList<Integer> blockCombo;
            
            // A winning combo takes priority over a block.
            if (winMove != 99)
            {
                blockCombo = Home.winningCombos.get(winMove);  
            }
            else
            {
                blockCombo = Home.winningCombos.get(blockMove); 
            }
            
            // Takes a free cell of the chosen combo; the loop has no break, so the last free one
            // in the combo's order is kept.
            for (Integer i : blockCombo)
            {
                if (movesAvailable.contains(i))
                {
                    intMove = i;
                    blockMove = 99;
                    winMove = 99;
                }
            }
           
        }
        // Copied into a final local so the delayed Runnable can read it.
        final int moveId = intMove;
        
        Runnable r = new Runnable() {
             public void run() { 
                 // The mark, the list updates and CheckWin all happen inside the Runnable, so
                 // until it runs the cell still counts as free in movesAvailable.
                 switch (moveId)
                    {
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
                    if (Home.Sound) p2Move.start();
                    player2Moves.add(moveId);
                    movesAvailable.remove((Object)moveId);
                    // Passing false makes CheckWin either end the game or re-enable the free cells
                    // for the human.
                    CheckWin(false);
                 }
             }; 
        handler.postDelayed(r, moveDelay);      
    }
    
    private void Winner(String player)
    {
        // Ends a game. The board stays locked until PlayAgain, the stats are refreshed from the
        // result just saved, and who starts the next game is read again from _results.
        DisableAllButtons();
        SetStats();
        playerStartTurn = _results.turn();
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
        // Only ids still in movesAvailable are switched on, so taken cells stay disabled.
        for (int Id :  movesAvailable)
        {
            switch (Id)
            {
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
    
    private void HowToPlay()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //Set the Title of the Message box
        TextView title = new TextView(this);
        title.setText("How To Play");
        // The title is a plain TextView, so its colour, padding and size are set here rather than
        // by the dialog theme.
        title.setBackgroundColor(Color.parseColor("#002e4c"));
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        builder.setCustomTitle(title);

        //Set the Message text of Message box.
        builder.setMessage(getResources().getString(R.string.howtoplay));

        //Add the OK button here
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which)
            {
                // OK only closes the dialog; the game state is untouched.
                dialog.dismiss();
            }
        });

        AlertDialog howtoplay = builder.create();
        howtoplay.show();

    }
    
    private void PlayAgain()
    {        
        // Resets the images, lists and combo markers, then unlocks all nine cells; if the human
        // does not start, CompMoves locks them again at once and plays first.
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
        winMove = 99;
        blockMove = 99;

        
        // A new list rather than the cleared one, so the board again offers every cell that
        // Generic.MovesAvailable returns.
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

        // Uses the value Winner last read from _results; if Play Again is pressed mid-game, it is
        // still the value from onCreate or from the previous result.
        if (!playerStartTurn)
        {
            CompMoves();
        }
    }

}
