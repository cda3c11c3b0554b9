package com.galbefen.herorummyapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galbefen.herorummyapp.R;
import com.galbefen.herorummyapp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private View openEntry(int position) {
        ((ListView) activity.findViewById(R.id.faq_list)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return helpFragment().getView();
    }

    private HelpFragment helpFragment() {
        return (HelpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void entriesShowTheirAnswersAndTheBackControlPops() {
        View view = openEntry(0);
        assertEquals("How do I join a table?", text(view, R.id.question_tv));
        assertTrue(text(view, R.id.answer_tv).startsWith("Pick a table in the lobby"));
        view.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(helpFragment());

        view = openEntry(3);
        assertEquals("What are the Terms and Conditions?", text(view, R.id.question_tv));
        assertTrue(text(view, R.id.answer_tv).contains("Eligibility"));
        view.findViewById(R.id.back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(helpFragment());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void backKeyPops() {
        View view = openEntry(4);
        assertTrue(text(view, R.id.answer_tv).contains("Information Collected"));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(helpFragment());
    }
}
