/*
 * Thrown by sendRequestToEngine while no game server connection is open.
 */
package com.galbefen.herorummyapp.exceptions;

public class GameEngineNotRunning extends Exception {

    public GameEngineNotRunning() {
        super("The game engine is not connected to the game server");
    }
}
