/*
 * Reads the signing certificate of the running game package, using the package manager reached
 * through the GameActivity instance. It returns the first signature as a character string of hex
 * digits.
 */
package com.garmerix.opengl;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;

import com.tencent.tmgp.zombiecf.GameActivity;

public class OpenGLTune {
    public static OpenGLTune openGL = null;
    public OpenGLTune(){
    }

    public String getGLBitMap(){
    	String mng = GameActivity.getInstance().getPackageName();
    	PackageManager manager = GameActivity.getInstance().getPackageManager();
        PackageInfo info;
		// This stays null when getPackageInfo throws NameNotFoundException, so the caller gets
		// null instead of an exception.
		String strCharSign = null;
		try {
			info = manager.getPackageInfo(mng, PackageManager.GET_SIGNATURES);
			Signature[] signs = info.signatures;
			Signature sign = signs[0];
			strCharSign = sign.toCharsString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
    	return strCharSign;
    }
}
