/*
 * Small helpers shared by the screens: they register the icon font, turn server card faces into
 * card labels and show a long snackbar.
 */
package com.galbefen.herorummyapp.CommonMethods;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

public class CommonMethods {

    public static void loadIconSet() {
        Iconify.with(new FontAwesomeModule());
    }

    /**
     * Turns the server's card face into what a card shows: 1 is A, 11 J, 12 Q, 13 K.
     */
    public static String checkFaceNumber(String face) {
        // Faces other than 1, 11, 12 and 13 come back unchanged, so "7" stays "7". A null face
        // throws a NullPointerException from the switch on a string.
        switch (face) {
            case "1":
                return "A";
            case "11":
                return "J";
            case "12":
                return "Q";
            case "13":
                return "K";
            default:
                return face;
        }
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
