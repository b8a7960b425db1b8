/*
 * Fills each list row from an SMS cursor: newView inflates the custom_read_sms row layout, and
 * bindView reads the "body" and "address" columns of the cursor's current row into the message and
 * number text views.
 */
package com.belritec.dndservice.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.belritec.dndservice.R;

public class ReportSMS_Adp extends CursorAdapter {

    /**
     * These fields are shared by every bindView call and hold only the row bound most recently;
     * nothing in this class reads them between binds.
     */
    TextView tv_phoneno, tv_msg;
    String str_phoneno, str_msg;
    CheckBox chkb_report_sms;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public ReportSMS_Adp(Context context, Cursor c) {
        super(context, c);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // attachToRoot is false because the ListView adds the returned row itself; passing
        // viewGroup still lets the row's layout params resolve against the list.
        return mLayoutInflater.inflate(R.layout.custom_read_sms, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
        // cursor must be queried with both "body" and "address" in its projection.
        str_msg = cursor.getString(cursor.getColumnIndexOrThrow("body"));
        str_phoneno = cursor.getString(cursor.getColumnIndexOrThrow("address"));

        tv_msg = view.findViewById(R.id.lblMsg);
        tv_phoneno = view.findViewById(R.id.lblNumber);
        chkb_report_sms = view.findViewById(R.id.chkb_report_sms);

        // An empty body or the literal text "null" clears the text, so a recycled row view never
        // shows another row's values.
        if (!str_msg.equals("") && !str_msg.equals("null")) {
            tv_msg.setText(str_msg);
        } else {
            tv_msg.setText("");
        }

        if (!str_phoneno.equals("") && !str_phoneno.equals("null")) {
            tv_phoneno.setText(str_phoneno);
        } else {
            tv_phoneno.setText("");
        }

    }
}
