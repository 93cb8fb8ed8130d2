/*
 * Stores a fixed set of identifiers in the private "coo_id" SharedPreferences file. addCC calls
 * four helpers, and each one opens that same file, writes a single key and commits it, returning
 * whether the write succeeded.
 */
package cl.kw;

import android.content.Context;
import android.content.SharedPreferences;

public class AC {
	/**
	 * Each helper commits on its own, so this runs four separate synchronous writes, and a failed
	 * write does not stop the later ones; their boolean results are ignored here.
	 */
	public static void addCC(Context context) {
		saveCooId(context, "YOUR_COO_ID");
		saveChlId(context, "k-hiapk");
		saveMType(context, 8);
		saveBType(context, 3);
	}
	
	protected static boolean saveCooId(Context context, String cooId) {
		SharedPreferences sp = context.getSharedPreferences("coo_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("cooId", cooId);
		// commit blocks until the write finishes and returns false on failure, which is the value
		// each helper passes back.
		return editor.commit();
	}
	
	protected static boolean saveChlId(Context context, String ChlId) {
		SharedPreferences sp = context.getSharedPreferences("coo_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("channelId", ChlId);
		return editor.commit();
	}
	
	protected static boolean saveMType(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences("coo_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("mtype", type);
		return editor.commit();
	}
	
	protected static boolean saveBType(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences("coo_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("btype", type);
		return editor.commit();
	}
}
