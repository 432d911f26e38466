/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: no renderer or GL thread exists here, so
 * the game view is a plain focusable view and GL work runs on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	public View mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLSurfaceView = new View(this);
		mGLSurfaceView.setFocusableInTouchMode(true);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(mGLSurfaceView);
		setContentView(frame);
	}

	public void runOnGLThread(Runnable runnable) {
		// Runs on the main looper here, whereas cocos2d-x queues this on its GL thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
