/*
 * Stand-in for the jp.kj.a ad SDK (not rebuilt here): its start-up only logs that it started.
 */
package jp.kj.a;

import android.content.Context;
import android.util.Log;

public class p {

	public static void a(Context context) {
		Log.i("jp.kj.a", "started for " + context.getPackageName());
	}
}
