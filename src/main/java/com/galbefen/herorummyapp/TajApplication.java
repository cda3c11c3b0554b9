/*
 * Starts the game engine's connection when the process starts. It connects on its own thread, so
 * requests sent before it is up throw GameEngineNotRunning.
 */
package com.galbefen.herorummyapp;

import android.app.Application;

import com.galbefen.herorummyapp.api.response.LoginResponse;
import com.galbefen.herorummyapp.engine.GameEngine;

public class TajApplication extends Application {

    private LoginResponse userData;

    @Override
    public void onCreate() {
        super.onCreate();
        GameEngine.getInstance().start();
    }

    public LoginResponse getUserData() {
        return userData;
    }
}
