package com.galbefen.herorummyapp.fragments;

import static com.galbefen.herorummyapp.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbefen.herorummyapp.R;
import com.galbefen.herorummyapp.StandIn;
import com.galbefen.herorummyapp.activities.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

/** Through MainActivity's KYC entry, against the KYC stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateKYCDocumentsFragmentTest {

    private static StandIn kycServer;
    private MainActivity activity;
    private View screen;

    @BeforeClass
    public static void startStandIn() throws Exception {
        kycServer = new StandIn("stubs/KycServer.java");
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        kycServer.stop();
    }

    private void open(String token) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("accessTokenREST", token).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.kyc_entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private TextView textView(int id) {
        return (TextView) screen.findViewById(id);
    }

    private String text(int id) {
        return textView(id).getText().toString();
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private int color(int id) {
        return ContextCompat.getColor(activity, id);
    }

    @Test
    public void showsTheDetailsAndStatusesOfTheAccount() throws Exception {
        open("demo-token");
        waitUntil(() -> text(R.id.pan_status_tv).equals("Verified"));
        assertEquals("player@example.com", text(R.id.email_details_tv));
        assertEquals("ABCDE1234F", text(R.id.pan_details_tv));
        assertEquals("123412341234", text(R.id.aadhaar_details_tv));

        assertEquals(color(R.color.green), textView(R.id.pan_status_tv).getCurrentTextColor());
        assertEquals(View.VISIBLE, visibility(R.id.pan_ver_iv));
        assertEquals(View.GONE, visibility(R.id.llPanCard));

        assertEquals("Pending", text(R.id.aadhaar_status_tv));
        assertEquals(color(R.color.colorAccent), textView(R.id.aadhaar_status_tv).getCurrentTextColor());
        assertEquals(View.VISIBLE, visibility(R.id.aadhaar_pen_iv));
        assertEquals(View.VISIBLE, visibility(R.id.llAadharCard));

        assertEquals("Rejected", text(R.id.address_status_tv));
        assertEquals(color(R.color.error_red), textView(R.id.address_status_tv).getCurrentTextColor());
        assertEquals(View.VISIBLE, visibility(R.id.address_rej_iv));
        assertEquals(View.VISIBLE, visibility(R.id.submit_btn));
    }

    /** Picks images as a picker answers: the first through getData(), and all of them as ClipData. */
    private void pick(int button, String... drawables) throws Exception {
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent result = new Intent();
        for (String drawable : drawables) {
            Uri image = Uri.parse("content://media/external/images/media/" + drawable);
            shadowOf(activity.getContentResolver())
                    .registerInputStream(image, new FileInputStream("src/main/res/drawable/" + drawable + ".png"));
            if (result.getData() == null) {
                result.setData(image);
            } else if (result.getClipData() == null) {
                result.setClipData(ClipData.newRawUri("images", result.getData()));
            }
            if (result.getClipData() != null) {
                result.getClipData().addItem(new ClipData.Item(image));
            }
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void uploadsThePanAndAadhaarOnceAndReloadsThemAsPending() throws Exception {
        open("new-token");
        waitUntil(() -> text(R.id.pan_status_tv).equals("Not uploaded"));

        pick(R.id.upload_pan, "heart_red");
        assertEquals("1 image(s) attached.", text(R.id.pan_image_count_tv));
        pick(R.id.upload_aadhar, "spades_black");
        pick(R.id.upload_aadhar, "clubs_black", "diamond_red");
        assertEquals("2 image(s) attached.", text(R.id.aadhaar_image_count_tv));

        ((EditText) screen.findViewById(R.id.pan_et)).setText("PQRST6789K");
        ((EditText) screen.findViewById(R.id.aadhaar_et)).setText("432143214321");
        kycServer.signal("STOP");
        screen.findViewById(R.id.submit_btn).performClick();
        Thread.sleep(4000);
        kycServer.signal("CONT");
        waitUntil(() -> "Documents uploaded for KYC !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.pan_et));
        assertEquals(View.GONE, visibility(R.id.pan_image_count_tv));

        waitUntil(() -> text(R.id.pan_status_tv).equals("Pending"));
        assertEquals("PQRST6789K", text(R.id.pan_details_tv));
        assertEquals("432143214321", text(R.id.aadhaar_details_tv));
        assertEquals(View.VISIBLE, visibility(R.id.pan_pen_iv));
        assertEquals(1, kycServer.count("Upload for new.player@example.com"));
        assertTrue(kycServer.printed("aadhar_image2"));
    }

    @Test
    public void refusesBadInputAndShowsTheServersMessage() throws Exception {
        open("new-token");
        waitUntil(() -> text(R.id.email_status_tv).equals("Verified"));

        screen.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Please enter at least 1 field", snackbar.getText().toString());

        EditText pan = (EditText) screen.findViewById(R.id.pan_et);
        pan.setText("ABCDE@234F");
        screen.findViewById(R.id.submit_btn).performClick();
        assertEquals("Cannot contain special characters", pan.getError().toString());

        pan.setText("");
        pick(R.id.upload_aadhar, "spades_black");
        ((EditText) screen.findViewById(R.id.aadhaar_et)).setText("1234 5678 90");
        screen.findViewById(R.id.submit_btn).performClick();
        waitUntil(() -> "Aadhaar number should be 12 digits".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        open("unknown-token");
        waitUntil(() -> "Invalid token: please sign in again.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
