package com.galbefen.herorummyapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galbefen.herorummyapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolicyScreensTest {

    /** Opens the screen that MainActivity's entry starts, checks its texts, and taps back. */
    private void checkScreen(int entry, Class<? extends Activity> screen, String title, String bodyPart) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(screen, started).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.show_text)).getText().toString().contains(bodyPart));
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsScreenShowsItsTextAndCloses() {
        checkScreen(R.id.terms_entry, TermsConditionsActivity.class, "Terms and Conditions", "Eligibility");
    }

    @Test
    public void privacyScreenShowsItsTextAndCloses() {
        checkScreen(R.id.privacy_entry, PrivacyPolicyActivity.class, "Privacy Policy", "Information Collected");
    }
}
