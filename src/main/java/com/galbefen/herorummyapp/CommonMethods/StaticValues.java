package com.galbefen.herorummyapp.CommonMethods;

/**
 * The event strings must match the name attribute of the server's event elements; GameEngine
 * matches GAME_TIMER ignoring case.
 */
public class StaticValues {

    // SharedPreferences names
    public static final String AUTH_OBJECT = "auth_object";
    public static final String PLAYER_DETAILS_OBJECT = "player_details_object";

    // Game events pushed by the game server
    public static final String TABLE_TOSS = "table_toss";
    public static final String SITTING_SEQUENCE = "sitting_sequence";
    public static final String SEND_STACK = "send_stack";
    public static final String TURN_UPDATE = "turn_update";
    public static final String SEND_DEAL = "send_deal";
    public static final String START_GAME = "start_game";
    // Carries the seconds until the game starts
    public static final String GAME_TIMER = "game_timer";
}
