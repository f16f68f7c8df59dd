/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (not rebuilt here):
 * it makes the game's view through onCreateView() and shows it as the content.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void showDialog(String title, String message) {
		// Shown at once, without cocos2d-x's handler post and its Ok button.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).show();
	}
}
