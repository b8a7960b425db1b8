/*
 * Opens RegisterDeRegisterActivity with the "start_stop_btn" extra the hub sends and checks the
 * DND request it builds. The tests cover which of the start and stop buttons is shown, the SMS
 * sent to 1909 with the ticked category codes, and the toast after sending. They also cover how
 * the "all categories" box locks the others, and that the toolbar's back arrow finishes the
 * screen. Sent messages are read back from Robolectric's shadow of the default SmsManager, which
 * keeps the last text sent.
 */
package com.belritec.dndservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterDeRegisterActivityTest {

    /**
     * The seven category boxes besides chkb_all_cat, which ticking "all" must tick and disable.
     */
    private static final int[] OTHERS = {R.id.chkb_banking_etc, R.id.chkb_real_estate, R.id.chkb_education,
            R.id.chkb_health, R.id.chkb_consumer_goods, R.id.chkb_comm_broadcasting, R.id.chkb_tourism};

    private RegisterDeRegisterActivity open(String startStop) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterDeRegisterActivity.class)
                .putExtra("start_stop_btn", startStop);
        return Robolectric.buildActivity(RegisterDeRegisterActivity.class, intent).setup().get();
    }

    /**
     * Gives null when nothing has been sent.
     */
    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void startSendsTickedCategoryCodes() {
        RegisterDeRegisterActivity activity = open("start");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start_ucc).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_stop_ucc).getVisibility());

        activity.findViewById(R.id.chkb_banking_etc).performClick();
        activity.findViewById(R.id.chkb_health).performClick();
        activity.findViewById(R.id.btn_start_ucc).performClick();

        assertEquals("1909", lastSms().getDestinationAddress());
        // One code per ticked box, each followed by a comma: banking gives 1 and health gives 4,
        // hence "1,4,".
        assertEquals("START 1,4,", lastSms().getText());
        assertEquals("Your request will be updated within 7 days.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopSendsAllCodesInOrder() {
        RegisterDeRegisterActivity activity = open("stop");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_stop_ucc).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_start_ucc).getVisibility());

        activity.findViewById(R.id.chkb_all_cat).performClick();
        activity.findViewById(R.id.btn_stop_ucc).performClick();

        assertEquals("1909", lastSms().getDestinationAddress());
        // Ticking "all" gives code 0 followed by 1 to 7, the last without a comma.
        assertEquals("STOP 0,1,2,3,4,5,6,7", lastSms().getText());
    }

    @Test
    public void allTicksAndLocksTheOthersAndUntickingFreesThem() {
        RegisterDeRegisterActivity activity = open("start");
        CheckBox all = activity.findViewById(R.id.chkb_all_cat);

        all.performClick();
        for (int id : OTHERS) {
            CheckBox box = activity.findViewById(id);
            assertTrue(box.isChecked());
            assertFalse(box.isEnabled());
        }

        // The second click unticks "all" and must untick and re-enable the others. The send that
        // follows shows that only the newly ticked education box, code 3, is reported.
        all.performClick();
        for (int id : OTHERS) {
            CheckBox box = activity.findViewById(id);
            assertFalse(box.isChecked());
            assertTrue(box.isEnabled());
        }
        activity.findViewById(R.id.chkb_education).performClick();
        activity.findViewById(R.id.btn_start_ucc).performClick();
        assertEquals("START 3,", lastSms().getText());
    }

    @Test
    public void backArrowReturnsToTheHub() {
        RegisterDeRegisterActivity activity = open("start");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is found as an ImageButton child and clicked; isFinishing
        // then shows the activity called finish().
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    /** Plays a phone whose SMS service is not to be had. */
    @Implements(SmsManager.class)
    public static class RefusingSmsManager {
        @Implementation
        protected static SmsManager getDefault() {
            throw new UnsupportedOperationException("no SMS service");
        }
    }

    @Test
    @Config(shadows = RefusingSmsManager.class)
    public void failedSendShowsTheFailureToast() {
        RegisterDeRegisterActivity activity = open("start");
        activity.findViewById(R.id.btn_start_ucc).performClick();
        // The exception from getDefault must be caught by the activity, which then shows this
        // toast; otherwise the test fails with the exception.
        assertEquals("SMS sending faild, please try again...", ShadowToast.getTextOfLatestToast());
    }
}
