/*
 * Lists calls from the last three days and lets the user send a report text about a chosen number.
 * onCreateView queries the call log into cursor, which ReportVoiceUCC_Adp also uses for display. A
 * row tap records the number and position and opens Alert_SMS's confirmation dialog. OK re-reads
 * that row, formats the call date as day/month/year and texts it with the number to 1909 through
 * SmsManager; Cancel only closes the dialog. onDestroyView closes the cursor.
 */
package com.belritec.dndservice.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritec.dndservice.Adapter.ReportVoiceUCC_Adp;
import com.belritec.dndservice.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReportVOICEUcc_Frag extends Fragment {

    ListView lv_voice_ucc;
    /**
     * Equals 259,200,000 ms; the int product stays below Integer.MAX_VALUE, so nothing overflows.
     */
    private static final long THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000;
    public ArrayList sms;
    /**
     * Set by the row tap before Alert_SMS runs; str_call_number and str_call_date are overwritten
     * on each OK press.
     */
    String list_item_phoneno;
    int list_item_position;
    Cursor cursor;
    String str_call_number,str_call_date;

    public ReportVOICEUcc_Frag() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_report_voiceucc_, container, false);
        lv_voice_ucc = v.findViewById(R.id.lv_voice_ucc);

        long millisBefore3Days = System.currentTimeMillis() - THREE_DAYS_MILLIS;

        String selection = "date > ?";
        String[] selectionArgs = new String[]{Long.toString(millisBefore3Days)};

        ContentResolver cr = getActivity().getContentResolver();
        // A null projection returns every call-log column, which includes the "_id" CursorAdapter
        // needs and the number, date and duration the adapter reads. Only rows whose
        // epoch-millisecond "date" is after the cutoff match, and reading the call log needs
        // READ_CALL_LOG.
        cursor = cr.query(CallLog.Calls.CONTENT_URI, null, selection, selectionArgs, null);

        ReportVoiceUCC_Adp apdt = new ReportVoiceUCC_Adp(getActivity(), cursor);
        lv_voice_ucc.setAdapter(apdt);

        lv_voice_ucc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // getItem repositions the shared cursor at row i and returns that same cursor.
                Cursor cursor1 = (Cursor) adapterView.getAdapter().getItem(i);
                list_item_phoneno = cursor1.getString(cursor1.getColumnIndexOrThrow("number"));
                list_item_position = i;

                Alert_SMS();
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView queries afresh, so this view's cursor is closed.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Shows the tapped number in the dialog, falling back to the number from the previous OK press
     * when it is empty or "null"; a null number throws inside the try and leaves the layout's
     * text.
     */
    public void Alert_SMS() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);

        TextView tv_dialog_title = dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_txt = dialog.findViewById(R.id.tv_dialog_txt);
        tv_dialog_title.setText("Report this number to TRAI");

        try {
            if (!list_item_phoneno.equals("") && !list_item_phoneno.equals("null")) {
                tv_dialog_txt.setText(list_item_phoneno);
            } else {
                tv_dialog_txt.setText(str_call_number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View view) {

                // Binding other rows moves the shared cursor, so it goes back to the tapped row.
                cursor.moveToPosition(list_item_position);
                str_call_number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                str_call_date = cursor.getString(cursor.getColumnIndexOrThrow("date"));

                // The call's epoch-millisecond date becomes a Date in the default time zone, whose
                // toString tokens give month, day and year.
                Long timestamp = Long.parseLong(str_call_date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                Date finaldate = calendar.getTime();
                String callDate = finaldate.toString(); // "EEE MMM dd HH:mm:ss zzz yyyy"
                Log.d("VOICE FRAG", callDate);

                String[] arrFds = callDate.split(" ");
                String month = arrFds[1];
                String date = arrFds[2];
                String year = arrFds[5];

                Calendar cal = Calendar.getInstance();
                try {
                    // The English abbreviation from Date.toString parses under Locale.US; if
                    // parsing fails, cal keeps the current month.
                    cal.setTime(new SimpleDateFormat("MMM", Locale.US).parse(month));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Zero-based Calendar.MONTH plus one, so "Dec" gives 11 and then 12.
                int monthInt = cal.get(Calendar.MONTH)+1;

                // The day keeps toString's two digits while the month is not padded, so the text
                // looks like "09/12/" plus the year.
                String f_date_str = date +"/"+ monthInt + "/" + year;

                Log.d("VOICE FRAG", "DATA IS = = " + str_call_number+"   "+f_date_str);

                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    // The report body is the fixed phrase, the number and the date joined by ", ";
                    // with no sent or delivery intents, the success toast shows as soon as the
                    // call returns.
                    smsManager.sendTextMessage("1909", null, "the unsolicited commercial communication, "+str_call_number+", "+f_date_str, null, null);
                    Toast.makeText(getActivity(), "Your request will be updated within 7 days.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "SMS sending faild, please try again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                // Reached after either the send or its failure toast, so a send error still closes
                // the dialog.
                dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public static class StringUtils {

        /**
         * Tells whether the given string is null or empty.
         *
         * @param Contact the string to check.
         *
         * @return true if it is null or empty, false otherwise.
         *
         * */

        public static boolean isNullOrEmpty(String Contact) {
            // Only null and "" count as empty here; whitespace or the text "null" count as
            // present, unlike the checks in Alert_SMS.
            return Contact == null || "".equals(Contact);
        }
    }
}
