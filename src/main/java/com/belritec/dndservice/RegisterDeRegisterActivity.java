/*
 * Lets the user pick promotion categories with check boxes and sends one SMS to 1909 reading START
 * or STOP followed by the chosen category codes. The caller's string extra "start_stop_btn"
 * decides which of the two buttons is shown. Each check box listener keeps a 0/1 int field in step
 * with its box; the all-categories box ticks and locks the seven others, which fires their
 * listeners in turn. Either button rebuilds str_msg_txt from those fields in code order 0 to 7,
 * then calls the matching send method, which reads that shared field.
 */
package com.belritec.dndservice;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

public class RegisterDeRegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterDeRegisterActivity";
    Toolbar toolbar;

    Button btn_start_ucc,btn_stop_ucc;
    String str_phn_no;
    SharedPreferences shpref;
    CheckBox chkb_all_cat,chkb_banking_etc,chkb_real_estate,chkb_education,chkb_health,chkb_consumer_goods,chkb_comm_broadcasting,chkb_tourism;
    /**
     * Comma-separated category codes; each button handler clears it before appending, so codes
     * from an earlier press never carry over.
     */
    String str_msg_txt = "";

    /**
     * Each flag is 1 while its box is ticked and 0 otherwise; only the button handlers read them,
     * so the message reflects the boxes at the moment of the press.
     */
    int valid_all_cat = 0, valid_banking_etc = 0 , valid_real_estate = 0 , valid_education = 0 , valid_health = 0, valid_consumer_goods = 0 , valid_comm_broadcasting = 0 , valid_tourism = 0;
    String str_preference_selected , str_intnt_data;


    /**
     * Lint's LongLogTag check flags log tags longer than 23 characters, and TAG has 26, so the
     * warning is suppressed for this method's Log.d call.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_de_register);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        // SRC_ATOP keeps the arrow's shape from its own alpha and paints it white, so only its
        // colour changes.
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // Routes the toolbar's up arrow through onBackPressed, so it acts like the system back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shpref = getSharedPreferences(Constant.PREF_MAIN, MODE_PRIVATE);
        // The number is only logged here; it plays no part in the SMS text.
        str_phn_no = shpref.getString(Constant.PREF_PHONE_NO,"");
        Log.d(TAG,"Shared_p no = " + str_phn_no);

        btn_start_ucc = findViewById(R.id.btn_start_ucc);
        btn_stop_ucc = findViewById(R.id.btn_stop_ucc);

        chkb_all_cat = findViewById(R.id.chkb_all_cat);
        chkb_banking_etc = findViewById(R.id.chkb_banking_etc);
        chkb_real_estate = findViewById(R.id.chkb_real_estate);
        chkb_education = findViewById(R.id.chkb_education);
        chkb_health = findViewById(R.id.chkb_health);
        chkb_consumer_goods = findViewById(R.id.chkb_consumer_goods);
        chkb_comm_broadcasting = findViewById(R.id.chkb_comm_broadcasting);
        chkb_tourism = findViewById(R.id.chkb_tourism);

        try {
            str_intnt_data = getIntent().getStringExtra("start_stop_btn");
            // getStringExtra gives null when the extra is absent, so equals throws
            // NullPointerException, the catch swallows it, and both buttons keep their layout
            // visibility. Any other value, "stop" included, shows only the stop button.
            if (str_intnt_data.equals("start")){
                btn_start_ucc.setVisibility(View.VISIBLE);
                btn_stop_ucc.setVisibility(View.GONE);
            }else {
                btn_stop_ucc.setVisibility(View.VISIBLE);
                btn_start_ucc.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



//        *********************************************************************CheckBox_Code******************************************************************//

        chkb_all_cat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking fires the other seven listeners through setChecked, so their flags also
                // become 1 and a START then carries 0,1,2,3,4,5,6,7. Disabling the boxes keeps any
                // single one from being unticked while the whole set is on.
                if (chkb_all_cat.isChecked()){
                    valid_all_cat = 1;
                    chkb_banking_etc.setChecked(true);
                    chkb_real_estate.setChecked(true);
                    chkb_education.setChecked(true);
                    chkb_health.setChecked(true);
                    chkb_consumer_goods.setChecked(true);
                    chkb_comm_broadcasting.setChecked(true);
                    chkb_tourism.setChecked(true);

                    chkb_banking_etc.setEnabled(false);
                    chkb_real_estate.setEnabled(false);
                    chkb_education.setEnabled(false);
                    chkb_health.setEnabled(false);
                    chkb_consumer_goods.setEnabled(false);
                    chkb_comm_broadcasting.setEnabled(false);
                    chkb_tourism.setEnabled(false);

                }else {
                    // Unticking clears and re-enables all seven, so every flag drops to 0,
                    // including boxes ticked before the all box was used.
                    valid_all_cat = 0;
                    chkb_banking_etc.setChecked(false);
                    chkb_real_estate.setChecked(false);
                    chkb_education.setChecked(false);
                    chkb_health.setChecked(false);
                    chkb_consumer_goods.setChecked(false);
                    chkb_comm_broadcasting.setChecked(false);
                    chkb_tourism.setChecked(false);

                    chkb_banking_etc.setEnabled(true);
                    chkb_real_estate.setEnabled(true);
                    chkb_education.setEnabled(true);
                    chkb_health.setEnabled(true);
                    chkb_consumer_goods.setEnabled(true);
                    chkb_comm_broadcasting.setEnabled(true);
                    chkb_tourism.setEnabled(true);
                }
            }
        });


        // Each single-category listener from here on only mirrors its box into its own flag;
        // isChecked() and the b argument give the same new state.
        chkb_banking_etc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chkb_banking_etc.isChecked()){
                    valid_banking_etc = 1;
                }else {
                    valid_banking_etc = 0;
                }
            }
        });

        chkb_real_estate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chkb_real_estate.isChecked()){
                    valid_real_estate = 1;
                }else {
                    valid_real_estate = 0;
                }
            }
        });


        chkb_education.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chkb_education.isChecked()){
                    valid_education = 1;
                }else {
                    valid_education = 0;
                }
            }
        });

        chkb_health.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chkb_health.isChecked()){
                    valid_health = 1;
                }else {
                    valid_health = 0;
                }
            }
        });

        chkb_consumer_goods.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chkb_consumer_goods.isChecked()){
                    valid_consumer_goods = 1;
                }else {
                    valid_consumer_goods = 0;
                }
            }
        });

        chkb_comm_broadcasting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chkb_comm_broadcasting.isChecked()){
                    valid_comm_broadcasting = 1;
                }else {
                    valid_comm_broadcasting = 0;
                }
            }
        });

        chkb_tourism.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chkb_tourism.isChecked()){
                    valid_tourism = 1;
                }else {
                    valid_tourism = 0;
                }
            }
        });

//        *********************************************************************CheckBox_Code******************************************************************//

        btn_start_ucc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Build the category list afresh for each request
                str_msg_txt = "";

                // Codes go in fixed order 0 to 7, whatever order the boxes were ticked in. Every
                // code except 7 adds a trailing comma, so education plus tourism gives "3,7",
                // while banking plus health gives "1,4,".
                if (valid_all_cat == 1){
                    str_msg_txt += "0,";
                }
                if (valid_banking_etc == 1){
                    str_msg_txt += "1,";
                }
                if (valid_real_estate == 1){
                    str_msg_txt += "2,";
                }
                if (valid_education == 1){
                    str_msg_txt += "3,";
                }
                if (valid_health == 1){
                    str_msg_txt += "4,";
                }
                if (valid_consumer_goods == 1){
                    str_msg_txt += "5,";
                }
                if (valid_comm_broadcasting == 1){
                    str_msg_txt += "6,";
                }
                if (valid_tourism == 1){
                    str_msg_txt += "7";
                }

                Log.d(TAG, "MSG string = =" + str_msg_txt);

                // Must run after the string is built, because Sending_START_Msg reads str_msg_txt
                // instead of taking it as an argument.
                Sending_START_Msg();

            }
        });

        // Builds the same code list as the start handler; only the send method, and so the START
        // or STOP word, differs.
        btn_stop_ucc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Build the category list afresh for each request
                str_msg_txt = "";

                if (valid_all_cat == 1){
                    str_msg_txt += "0,";
                }
                if (valid_banking_etc == 1){
                    str_msg_txt += "1,";
                }
                if (valid_real_estate == 1){
                    str_msg_txt += "2,";
                }
                if (valid_education == 1){
                    str_msg_txt += "3,";
                }
                if (valid_health == 1){
                    str_msg_txt += "4,";
                }
                if (valid_consumer_goods == 1){
                    str_msg_txt += "5,";
                }
                if (valid_comm_broadcasting == 1){
                    str_msg_txt += "6,";
                }
                if (valid_tourism == 1){
                    str_msg_txt += "7";
                }

                Log.d(TAG, "MSG string = =" + str_msg_txt);

                // Same ordering rule as the start handler: the field must be filled before
                // Sending_STOP_Msg reads it.
                Sending_STOP_Msg();

            }
        });

    }

    private void Sending_STOP_Msg() {
        try {
            // Both handlers assign the field before calling, so this check never skips the send;
            // with no box ticked the text is just "STOP ".
            if (str_msg_txt != null) {

                Log.d(TAG, "sending msg txt = " + str_msg_txt);
                SmsManager smsManager = SmsManager.getDefault();
                // Null sent and delivery intents mean no callback reports the outcome, so the
                // toast below appears once the call returns, not once the message is delivered.
                smsManager.sendTextMessage("1909", null, "STOP " + str_msg_txt, null, null);

                Toast.makeText(getApplicationContext(), "Your request will be updated within 7 days.", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            // Exceptions from the send, such as SecurityException when SEND_SMS is not granted,
            // land here and show the failure toast instead of the success one.
            Toast.makeText(getApplicationContext(), "SMS sending faild, please try again...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Mirrors Sending_STOP_Msg with the START prefix; a press with all categories ticked sends
     * "START 0,1,2,3,4,5,6,7".
     */
    private void Sending_START_Msg() {
        try {
            if (str_msg_txt != null) {

                Log.d(TAG, "sending msg txt = " + str_msg_txt);
                SmsManager smsManager = SmsManager.getDefault();
                // Same destination and null result intents as the stop message, so a failure shows
                // up only as an exception caught below.
                smsManager.sendTextMessage("1909", null, "START " + str_msg_txt, null, null);

                Toast.makeText(getApplicationContext(), "Your request will be updated within 7 days.", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), "SMS sending faild, please try again...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
