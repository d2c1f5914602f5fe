/*
 * Initialises the utility library with this application when the process starts, before any screen
 * runs.
 */
package com.yz.music.app;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class MusicApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Utils.init(this);
    }
}
