/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHandler: a Handler on the activity's main looper.
 */
package org.cocos2dx.lib;

import android.os.Handler;

/**
 * Ignores every message, unlike cocos2d-x, whose handler shows dialogs.
 */
public class Cocos2dxHandler extends Handler {
	public Cocos2dxHandler(Cocos2dxActivity activity) {
		super(activity.getMainLooper());
	}
}
