/*
 * Initializes the preferences helper with the application when the process starts.
 */
package com.tencent.tmgp.zombiecf;

import android.app.Application;

import com.blood.framework.PreferencesHelper;

public class GameApplication extends Application{
    @Override 
    public void onCreate() { 
        super.onCreate();
         
        PreferencesHelper.init(this);
    } 
}
