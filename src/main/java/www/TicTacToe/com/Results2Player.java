/*
 * Counts two-player wins, draws and losses as integers in the app's default shared preferences,
 * reached through the TwoPlayer activity's context; the Get methods read three fixed keys and
 * return 0 until a result is saved.
 */
package www.TicTacToe.com;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Results2Player {

	private Context ctx;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	
	public Results2Player(TwoPlayer activity){
		ctx = activity;
		sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		edit = sp.edit();
	}
	
	public void saveResults(String results){		
		// A key never saved reads as 0, so the first call stores 1.
		int res = sp.getInt(results,0);
		res++;
		
		edit.putInt(results, res);
		edit.commit();
	}
	
	public void savePreferences(String ID, boolean turn){
		// Replaces the shared editor, so later saveResults calls write through this one.
		edit = sp.edit();		
		edit.putBoolean(ID, turn);	
		edit.commit();		
	}
	
	public int GetWins(){	
		return sp.getInt("win_2player",0);
		
	}
	
	public int GetDraws(){	
		return sp.getInt("draw_2player",0);	
		
	}
	
	public int GetLoses(){
		
		return sp.getInt("lose_2player", 0);
	}
	
}
