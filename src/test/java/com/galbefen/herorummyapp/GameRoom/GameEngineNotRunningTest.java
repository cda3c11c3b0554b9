/*
 * Opens GameRoom with no game server connected. It checks that the room logs the
 * GameEngineNotRunning its request gets and still shows table id T100.
 */
package com.galbefen.herorummyapp.GameRoom;

import static com.galbefen.herorummyapp.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galbefen.herorummyapp.R;
import com.galbefen.herorummyapp.exceptions.GameEngineNotRunning;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no game server running. */
@RunWith(RobolectricTestRunner.class)
public class GameEngineNotRunningTest {

    @Test
    public void requestsThrowAndTheRoomStillOpens() throws Exception {
        // Waits until the probe request throws, so the room opens with the engine disconnected.
        waitUntil(() -> !GameRoomTest.engineTakesRequests());
        GameRoom room = GameRoomTest.openRoom("T100");
        assertTrue(GameRoomTest.logged("EXP: " + GameEngineNotRunning.class.getName()));
        assertEquals("T100", GameRoomTest.text(room, R.id.tvTableID));
    }
}
