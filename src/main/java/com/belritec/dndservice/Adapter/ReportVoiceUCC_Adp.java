/*
 * Fills each list row from a call-log cursor. bindView reads number, date and duration from the
 * current row. It turns the epoch-millisecond date into a day-month-year string and a 12-hour
 * clock time. It then writes those, the number and a "secs" duration into the custom_call_log row
 * views. Empty or "null" column text clears the matching view.
 */
package com.belritec.dndservice.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.belritec.dndservice.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportVoiceUCC_Adp extends CursorAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    CardView card_call_log;
    /**
     * Shared by every bind; final_time in particular carries over from the previously bound row
     * whenever the time parse below throws.
     */
    String str_call_number, str_call_type, str_call_date, str_call_duration, final_time,str_call_time;
    TextView tv_call_number, tv_call_date, tv_call_duration,tv_call_time;
    CheckBox chkb_report_call_ucc;

    public ReportVoiceUCC_Adp(Context context, Cursor c) {
        super(context, c);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return mLayoutInflater.inflate(R.layout.custom_call_log, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Each column must be in the cursor's projection or getColumnIndexOrThrow throws, and the
        // "date" value must be a decimal millisecond count for Long.valueOf to accept it.
        str_call_number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
        str_call_type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        str_call_date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
        str_call_duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));

        Date callDayTime = new Date(Long.valueOf(str_call_date));

        // Date.toString yields "EEE MMM dd HH:mm:ss zzz yyyy" in the default time zone, so the
        // space-split tokens at indexes 0 to 5 are weekday, month abbreviation, two-digit day,
        // 24-hour time, zone and year.
        String[] array = String.valueOf(callDayTime).split(" ");
        String str_month = array[1];
        String str_date = array[2];
        String str_fulltime = array[3];
        String str_year = array[5];

        try {
            // This converts the 24-hour token to 12-hour text. "h" counts hours 1-12, so 14:07:09
            // becomes "2:07 PM" and 12:30:00 becomes "12:30 PM".
            SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm:ss");
            Date date = parseFormat.parse(str_fulltime);
            // Debug output only; the row text below depends on final_time alone.
            System.out.println(date);
            SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm aa");
            final_time = displayFormat.format(date);
            System.out.println(displayFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.d(ReportVoiceUCC_Adp.class.getSimpleName(), "CAll Date & Time is = = " + callDayTime);

        card_call_log = view.findViewById(R.id.card_call_log);
        tv_call_number = view.findViewById(R.id.tv_call_number);
        tv_call_date = view.findViewById(R.id.tv_call_date);
        tv_call_duration = view.findViewById(R.id.tv_call_duration);
        tv_call_time = view.findViewById(R.id.tv_call_time);
        chkb_report_call_ucc = view.findViewById(R.id.chkb_report_call_ucc);

        if (!str_call_number.equals("") && !str_call_number.equals("null")) {
            tv_call_number.setText(str_call_number);
        } else {
            tv_call_number.setText("");
        }

        if (!str_call_date.equals("") && !str_call_date.equals("null")) {
            // Joins the day, month abbreviation and year with hyphens, keeping the day's leading
            // zero, so a row reads like "05-Mar-" followed by the year.
            tv_call_date.setText(str_date + "-" + str_month + "-" + str_year);
        } else {
            tv_call_date.setText("");
        }

        if (!str_call_date.equals("") && !str_call_date.equals("null")) {
            // Three spaces separate the 12-hour time from the same hyphenated date.
            tv_call_time.setText(final_time + "   " + str_date + "-" + str_month + "-" + str_year);
        } else {
            tv_call_time.setText("");
        }

        if (!str_call_duration.equals("") && !str_call_duration.equals("null")) {
            // The duration column is shown as stored, a whole number of seconds, with " secs"
            // appended.
            tv_call_duration.setText(str_call_duration + " secs");
        } else {
            tv_call_duration.setText("");
        }

    }
}
