/*
 * Drives MainActivity under Robolectric to check its phone-number form. A submitted number is
 * stored in the PREF_MAIN preferences under PREF_PHONE_NO and the hub is started. A number that is
 * too short is refused with an error on the field. A number already stored sends the user straight
 * on to the hub. Each test reads the outcome from the shared preferences and from the
 * application's queue of started activities.
 */
package com.belritec.dndservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return app.getSharedPreferences(Constant.PREF_MAIN, Context.MODE_PRIVATE);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next one, and
     * null means no activity was started.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds a resumed MainActivity, fills the number field and clicks submit; it returns the
     * activity so a test can inspect the field's error or submit again.
     */
    private MainActivity submit(String number) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_main_phone_number)).setText(number);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void submittedNumberIsSavedAndOpensTheHub() {
        submit("9876543210");

        assertEquals("9876543210", prefs().getString(Constant.PREF_PHONE_NO, ""));
        assertEquals(SecondActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void numberNeedsNineCharacters() {
        // Eight characters are refused and nine accepted, which fixes the shortest accepted length
        // at nine.
        MainActivity activity = submit("12345678");

        EditText field = activity.findViewById(R.id.et_main_phone_number);
        assertEquals(app.getString(R.string.enter_valid_phoneno), field.getError().toString());
        assertEquals("", prefs().getString(Constant.PREF_PHONE_NO, ""));
        assertNull(nextStarted());

        field.setText("123456789");
        activity.findViewById(R.id.btn_submit).performClick();
        assertNull(field.getError());
        assertEquals("123456789", prefs().getString(Constant.PREF_PHONE_NO, ""));
    }

    @Test
    public void savedNumberSkipsTheForm() {
        // commit() writes synchronously before the activity is built, so its onCreate already
        // finds the number.
        prefs().edit().putString(Constant.PREF_PHONE_NO, "9876543210").commit();

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(SecondActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
