/*
 * Supplies fresh board state for the game screens, the eight winning lines of a 3x3 grid whose
 * squares are numbered 1 to 9 row by row, a way to free sound players, a centred short toast, and
 * intents that open each screen. Every list method builds new lists on each call, so one game's
 * changes never reach another.
 */
package www.TicTacToe.com;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shared helpers for the game screens: new board lists, the winning lines, releasing sounds, toasts
 * and screen navigation.
 */
public final class Generic 
{
	/**
	 * Returns squares 1 to 9 in order; callers remove each square as it is taken, which is why a
	 * new list is built every time.
	 */
	public static ArrayList<Integer> MovesAvailable()
	{
		ArrayList<Integer> n = new ArrayList<Integer>();
		n.add(1);
		n.add(2);
		n.add(3);
		n.add(4);
		n.add(5);
		n.add(6);
		n.add(7);
		n.add(8);
		n.add(9);
		return n;
	}
	
	/**
	 * Lines are added as three rows, then three columns, then the two diagonals, so a line's
	 * position in the outer list, from 0 to 7, is a stable index for callers.
	 */
	public static ArrayList<ArrayList<Integer>> WinningComboArrays()
	{
		ArrayList<ArrayList<Integer>> c = new ArrayList<ArrayList<Integer>>();

		ArrayList<Integer> a1 = new ArrayList<Integer>();
		a1.add(1);
		a1.add(2);
		a1.add(3);
		c.add(a1);
		
		ArrayList<Integer> a2 = new ArrayList<Integer>();
		a2.add(4);
		a2.add(5);
		a2.add(6);
		c.add(a2);
		
		ArrayList<Integer> a3 = new ArrayList<Integer>();
		a3.add(7);
		a3.add(8);
		a3.add(9);
		c.add(a3);
		
		ArrayList<Integer> b1 = new ArrayList<Integer>();
		b1.add(1);
		b1.add(4);
		b1.add(7);
		c.add(b1);
		
		ArrayList<Integer> b2 = new ArrayList<Integer>();
		b2.add(2);
		b2.add(5);
		b2.add(8);
		c.add(b2);
		
		ArrayList<Integer> b3 = new ArrayList<Integer>();
		b3.add(3);
		b3.add(6);
		b3.add(9);
		c.add(b3);
		
		ArrayList<Integer> cross1 = new ArrayList<Integer>();
		cross1.add(1);
		cross1.add(5);
		cross1.add(9);
		c.add(cross1);
		
		ArrayList<Integer> cross2 = new ArrayList<Integer>();
		cross2.add(3);
		cross2.add(5);
		cross2.add(7);
		c.add(cross2);
		
		return c;
	}
	
	/**
	 * Frees the players a screen is about to replace; null before the first screen made them.
	 */
	public static void ReleasePlayers(MediaPlayer... players)
	{
		// A null entry is skipped, so the first call, before any player exists, does nothing.
		for (MediaPlayer p : players)
			if (p != null)
				p.release();
	}
	
	public static Toast showToast(Context ctx, CharSequence text)
	{
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(ctx, text, duration);
		// Zero offsets keep the toast in the exact centre of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}
	
	public static void Home(Context ctx)
	{
		Intent i = new Intent(ctx, Home.class);
		// The new-task flag lets a non-Activity context, such as the application context, start
		// the screen.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
	
	public static void CompEasy(Context ctx)
	{
		Intent i = new Intent(ctx, CompEasy.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
	
	public static void CompNormal(Context ctx)
	{
		Intent i = new Intent(ctx, CompNormal.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
	
	public static void CompHard(Context ctx)
	{
		Intent i = new Intent(ctx, CompHard.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
	
	public static void CompImpossible(Context ctx)
	{
		Intent i = new Intent(ctx, CompImpossible.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
	
	public static void TwoPlayer(Context ctx)
	{
		Intent i = new Intent(ctx, TwoPlayer.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
}
