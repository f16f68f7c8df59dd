/*
 * Stand-in for the cocos2d-x engine's GL view (not rebuilt here): a plain
 * GLSurfaceView with no renderer, since no GL runs under the host.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
