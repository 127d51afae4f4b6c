/*
 * Persists impossible-mode results and a starting-turn flag in the app's default shared
 * preferences. saveResults bumps a counter under any given key, turn() alternates a stored
 * boolean, and the Get methods read the win, draw and loss keys back.
 */
package www.TicTacToe.com;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ResultsCompImpossible {

	private Context ctx;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	
	public ResultsCompImpossible(CompImpossible activity){
		ctx = activity;
		sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		edit = sp.edit();
	}
	
	public void saveResults(String results){		
		// Missing counters read as 0, so the first save of a key stores 1.
		int res = sp.getInt(results,0);
		res++;
		
		edit.putInt(results, res);
		edit.commit();
	}
	
	public void savePreferences(String ID, boolean turn){
		edit = sp.edit();		
		edit.putBoolean(ID, turn);	
		edit.commit();		
	}
	
	public boolean turn() {	
		boolean turn = sp.getBoolean("turn_compimp",false);
		// The stored flag starts as false when absent, so the first game gets true.
		turn = !turn;
		
		edit.putBoolean("turn_compimp", turn);
		edit.commit();
		
		return turn;
	}
	
	public int GetWins(){	
		return sp.getInt("win_compimp",0);
	}
	
	public int GetDraws(){		
		return sp.getInt("draw_compimp",0);	
	}
	
	public int GetLoses(){		
		return sp.getInt("lose_compimp", 0);
	}
	
}
