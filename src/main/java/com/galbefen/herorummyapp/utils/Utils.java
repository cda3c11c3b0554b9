package com.galbefen.herorummyapp.utils;

import android.widget.EditText;

import java.util.UUID;

public class Utils {

    // The KYC REST server and the game server: both point at this machine
    public static final String SERVER_ADDRESS = "http://127.0.0.1:8089/";
    public static final String GAME_SERVER_HOST = "127.0.0.1";
    public static final int GAME_SERVER_PORT = 8090;

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Whitespace counts as content: " " is not empty. A null value counts as empty.
     */
    public static boolean isStringEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEditTextEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    /**
     * True when the value holds anything but letters and digits.
     */
    public static boolean checkSpecialCharacters(String value) {
        // The empty string matches, so it has no special characters. Non-ASCII letters count as
        // special. A null value throws.
        return !value.matches("[A-Za-z0-9]*");
    }
}
