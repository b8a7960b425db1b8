package com.belritec.dndservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import phone.PhoneProvider;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, so rows one and two days back fall inside the three-day
     * window and rows four days back fall outside it.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Read once per test instance, so the inserted dates and the dates expected through day() use
     * the same instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void registerPhoneProviders() {
        PhoneProvider.register();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    private static void insertSms(String address, String body, long date) {
        ContentValues row = new ContentValues();
        row.put("address", address);
        row.put("body", body);
        row.put("date", date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(SMS_INBOX, row);
    }

    private static void insertCall(String number, long date, int duration) {
        ContentValues row = new ContentValues();
        row.put("number", number);
        row.put("type", CallLog.Calls.INCOMING_TYPE);
        row.put("date", date);
        row.put("duration", duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, row);
    }

    /** Opens the hub, presses the given button and returns the list the fragment shows. */
    private static ListView openList(int button, int list) {
        SecondActivity hub = Robolectric.buildActivity(SecondActivity.class).setup().get();
        hub.findViewById(button).performClick();
        // Idling the main looper runs the pending fragment transaction, so the fragment's view and
        // its list exist before findViewById looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return hub.findViewById(list);
    }

    private static View row(ListView list, int position) {
        // Passing no view to recycle makes the adapter build and bind that row afresh on every
        // call.
        return list.getAdapter().getView(position, null, list);
    }

    private static Dialog tap(ListView list, int position) {
        // performItemClick calls the list's item-click listener directly, which opens the report
        // dialog; ShadowDialog then returns the dialog shown last.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private static String day(long date) {
        // Pads the day but not the month; this must match the date text the fragment appends to
        // the report.
        return new SimpleDateFormat("dd/M/yyyy", Locale.US).format(date);
    }

    @Test
    public void reportsAnSmsOfTheLastThreeDays() {
        insertSms("VK-OFFERS", "Big sale today", now - DAY);
        insertSms("AD-OLD", "Old offer", now - 4 * DAY);
        insertSms("VK-LATER", "Another sale", now - 2 * DAY);
        ListView list = openList(R.id.btn_report_sms, R.id.lv_sms_read);

        // The message from four days back is outside the window, so two of the three rows are
        // listed.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("VK-OFFERS", text(row(list, 0), R.id.lblNumber));
        assertEquals("Big sale today", text(row(list, 0), R.id.lblMsg));

        Dialog dialog = tap(list, 0);
        assertEquals("Report this Sender to TRAI", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals("VK-OFFERS", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_txt));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(lastSms());

        dialog = tap(list, 0);
        // Binding row 1 between the tap and OK checks that the dialog reports the tapped row and
        // not the row bound last.
        row(list, 1); // the list binds another row before OK is pressed
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("1909", lastSms().getDestinationAddress());
        assertEquals("the unsolicited commercial communication, VK-OFFERS, " + day(now - DAY), lastSms().getText());
        assertEquals("Your request will be updated within 7 days.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reportsACallOfTheLastThreeDays() {
        Calendar call = Calendar.getInstance();
        // Yesterday at 12:30 gives a known "12:30 PM" time text and stays within the three days
        // whenever the test runs.
        call.add(Calendar.DAY_OF_MONTH, -1);
        call.set(Calendar.HOUR_OF_DAY, 12);
        call.set(Calendar.MINUTE, 30);
        insertCall("+919812345678", call.getTimeInMillis(), 42);
        insertCall("+919800000000", now - 4 * DAY, 7);
        insertCall("+919811111111", now - 2 * DAY, 9);
        ListView list = openList(R.id.btn_report_call, R.id.lv_voice_ucc);

        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, 0);
        String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(call.getTime());
        assertEquals("+919812345678", text(row, R.id.tv_call_number));
        assertEquals(date, text(row, R.id.tv_call_date));
        // The time field holds a 12-hour time with AM/PM, then three spaces, then the same date as
        // the date field.
        assertEquals("12:30 PM   " + date, text(row, R.id.tv_call_time));
        assertEquals("42 secs", text(row, R.id.tv_call_duration));

        Dialog dialog = tap(list, 0);
        assertEquals("Report this number to TRAI", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals("+919812345678", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_txt));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertNull(lastSms());

        dialog = tap(list, 0);
        row(list, 1); // the list binds another row before OK is pressed
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("1909", lastSms().getDestinationAddress());
        // Same phrase as the SMS report, carrying the number and the day of the call taken from
        // the Calendar set above rather than from now.
        assertEquals("the unsolicited commercial communication, +919812345678, " + day(call.getTimeInMillis()),
                lastSms().getText());
        assertEquals("Your request will be updated within 7 days.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickingAnSmsRowChangesThatRowAlone() {
        insertSms("VK-FIRST", "One", now - DAY);
        insertSms("VK-SECOND", "Two", now - 2 * DAY);
        ListView list = openList(R.id.btn_report_sms, R.id.lv_sms_read);
        CheckBox first = (CheckBox) row(list, 0).findViewById(R.id.chkb_report_sms);
        CheckBox second = (CheckBox) row(list, 1).findViewById(R.id.chkb_report_sms);

        // Both CheckBox views were bound once and are clicked in place; the asserts show that a
        // click on one row's box leaves the other's state as it was.
        first.performClick();
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());

        second.performClick();
        assertTrue(second.isChecked());
        assertTrue(first.isChecked());
    }
}
