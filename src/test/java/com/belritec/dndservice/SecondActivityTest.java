/*
 * Presses each of the hub's four buttons in turn on one SecondActivity and checks where each
 * leads. The register buttons queue an intent for RegisterDeRegisterActivity carrying "start" or
 * "stop". The report buttons place the matching fragment in frame_container.
 */
package com.belritec.dndservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belritec.dndservice.Fragments.ReportSMSUcc_Frag;
import com.belritec.dndservice.Fragments.ReportVOICEUcc_Frag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    @Test
    public void hubReachesEveryScreen() {
        SecondActivity hub = Robolectric.buildActivity(SecondActivity.class).setup().get();

        hub.findViewById(R.id.btn_register).performClick();
        // The hub's shadow hands back each queued intent once, so the next call yields the
        // deregister intent rather than this one again.
        Intent register = shadowOf(hub).getNextStartedActivity();
        assertEquals(RegisterDeRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("start", register.getStringExtra("start_stop_btn"));

        hub.findViewById(R.id.btn_deregister).performClick();
        Intent deregister = shadowOf(hub).getNextStartedActivity();
        assertEquals(RegisterDeRegisterActivity.class.getName(), deregister.getComponent().getClassName());
        assertEquals("stop", deregister.getStringExtra("start_stop_btn"));

        hub.findViewById(R.id.btn_report_sms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ReportSMSUcc_Frag);

        hub.findViewById(R.id.btn_report_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentById returns the fragment now in the container, so this shows the call
        // fragment has replaced the SMS one.
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ReportVOICEUcc_Frag);
    }
}
