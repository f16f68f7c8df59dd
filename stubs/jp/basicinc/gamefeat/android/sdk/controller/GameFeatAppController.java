/*
 * Stand-in for the GameFeat offer wall (ad service, not rebuilt here): it logs that it was opened.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.util.Log;

public class GameFeatAppController {

	public static void show(Context context) {
		// Opens no screen, unlike the real offer wall.
		Log.i("GameFeat", "offer wall opened");
	}
}
