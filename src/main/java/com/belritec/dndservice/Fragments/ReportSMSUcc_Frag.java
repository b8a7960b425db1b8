/*
 * Lists inbox SMS messages from the last three days and lets the user send a report text about a
 * chosen sender. onCreateView queries the inbox into cursor c, which ReportSMS_Adp also uses for
 * display. A row tap stores that row's address and position, then Alert_SMS opens a confirmation
 * dialog. Its OK button re-reads the row from c, formats the received date as day/month/year, and
 * texts it with the sender to 1909, while Cancel only closes the dialog.
 */
package com.belritec.dndservice.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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

import com.belritec.dndservice.Adapter.ReportSMS_Adp;
import com.belritec.dndservice.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ReportSMSUcc_Frag extends Fragment {

    /**
     * list_item_phoneno and list_item_position are written by the row tap and read later by
     * Alert_SMS and its OK handler, so they must be set before the dialog opens.
     */
    ListView lv_sms_read;
    Cursor c;
    String list_item_phoneno, str_msg, str_phoneno, str_date;
    int list_item_position;
    /**
     * 3 * 24 * 60 * 60 * 1000 = 259,200,000, which fits in an int, so the int arithmetic does not
     * overflow before widening to long.
     */
    private static final long THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000;

    public ReportSMSUcc_Frag() {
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
        View v = inflater.inflate(R.layout.fragment_report_smsucc, container, false);
        lv_sms_read = v.findViewById(R.id.lv_sms_read);


        Uri inboxURI = Uri.parse("content://sms/inbox");

        long millisBefore3Days = System.currentTimeMillis() - THREE_DAYS_MILLIS;

        String selection = "date > ?";
        // The cutoff is bound as a query argument; "date" holds epoch milliseconds, so only
        // messages strictly newer than now minus three days match.
        String[] selectionArgs = new String[]{ Long.toString(millisBefore3Days) };
        // CursorAdapter needs an "_id" column; "address" and "body" feed the adapter, and "date"
        // is read when a report is sent.
        String[] reqCols = new String[]{"_id", "address", "body", "date"};

        c = getActivity().getContentResolver().query(inboxURI, reqCols, selection, selectionArgs, null);
        ReportSMS_Adp apt = new ReportSMS_Adp(getActivity(), c);
        lv_sms_read.setAdapter(apt);

        lv_sms_read.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // CursorAdapter.getItem moves the adapter's cursor, which is c itself, to position
                // i and returns it.
                Cursor cursor1 = (Cursor) adapterView.getAdapter().getItem(i);
                list_item_phoneno = cursor1.getString(cursor1.getColumnIndexOrThrow("address"));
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
        if (c != null) {
            c.close();
        }
    }


    /**
     * Builds and shows the report dialog for the tapped row. The body text is the tapped address,
     * or str_phoneno left by an earlier OK press when the address is empty or "null". A null
     * address throws inside the try and leaves the layout's own text.
     */
    public void Alert_SMS() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);

        TextView tv_dialog_title = dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_txt = dialog.findViewById(R.id.tv_dialog_txt);
        tv_dialog_title.setText("Report this Sender to TRAI");

        try {
            if (!list_item_phoneno.equals("") && !list_item_phoneno.equals("null")) {
                tv_dialog_txt.setText(list_item_phoneno);
            } else {
                tv_dialog_txt.setText(str_phoneno);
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
                c.moveToPosition(list_item_position);
                str_msg = c.getString(c.getColumnIndexOrThrow("body"));
                str_phoneno = c.getString(c.getColumnIndexOrThrow("address"));
                str_date = c.getString(c.getColumnIndexOrThrow("date"));

                Long timestamp = Long.parseLong(str_date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timestamp);
                Date finaldate = calendar.getTime();
                String smsDate = finaldate.toString(); // "EEE MMM dd HH:mm:ss zzz yyyy"
                Log.d("REPSMS FRAG", smsDate);

                // Tokens 1, 2 and 5 are the month abbreviation, two-digit day and year.
                String[] arrFds = smsDate.split(" ");
                String month = arrFds[1];
                String date = arrFds[2];
                String year = arrFds[5];

                Calendar cal = Calendar.getInstance();
                try {
                    // Date.toString uses English month names, so parsing with Locale.US matches;
                    // only the month of the parsed Date is used, and on a failed parse cal keeps
                    // the current month.
                    cal.setTime(new SimpleDateFormat("MMM", Locale.US).parse(month));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.MONTH counts from zero, so "Mar" gives 2 and monthInt 3.
                int monthInt = cal.get(Calendar.MONTH)+1;

                // The day keeps its leading zero but the month does not: day "05" in March gives
                // "05/3/" followed by the year.
                String f_date_str = date +"/"+ monthInt + "/" + year;

                Log.d("REPSMS FRAG", "MSG = = " + str_msg + "\n PHONE NO = = " + str_phoneno + "\n Date = = " + f_date_str);

                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    // Uses the default service centre and no sent or delivery intents, so the
                    // toast means only that the call returned without throwing; a missing SEND_SMS
                    // permission throws a SecurityException into the catch.
                    smsManager.sendTextMessage("1909", null, "the unsolicited commercial communication, "+str_phoneno+", "+f_date_str, null, null);
                    Toast.makeText(getActivity(), "Your request will be updated within 7 days.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "SMS sending faild, please try again...", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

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

    /**
     * Plain holder for one message's id, address, body, millisecond date and selected flag; its
     * setters store values without checks.
     */
    class SmsData {
        String id;
        String address;
        String body;
        Long date;
        boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public Long getDate() {
            return date;
        }

        public void setDate(Long date) {
            this.date = date;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
