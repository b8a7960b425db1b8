/*
 * Builds the hub screen from activity_second and wires its four buttons. Register and deregister
 * each start RegisterDeRegisterActivity with a "start_stop_btn" extra of "start" or "stop". The
 * two report buttons swap a new report fragment into frame_container. The activity keeps no state
 * beyond the button references, and each click builds a new intent or fragment.
 */
package com.belritec.dndservice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.belritec.dndservice.Fragments.ReportSMSUcc_Frag;
import com.belritec.dndservice.Fragments.ReportVOICEUcc_Frag;

/**
 * The hub: opens registering and deregistering for DND, and shows the SMS and call lists to report.
 */
public class SecondActivity extends AppCompatActivity {

    /**
     * Looked up once in onCreate after setContentView, and null before that.
     */
    Button btn_register, btn_deregister, btn_report_sms, btn_report_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        btn_register = findViewById(R.id.btn_register);
        btn_deregister = findViewById(R.id.btn_deregister);
        btn_report_sms = findViewById(R.id.btn_report_sms);
        btn_report_call = findViewById(R.id.btn_report_call);

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Register_DeRegister("start");
            }
        });

        btn_deregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Register_DeRegister("stop");
            }
        });

        btn_report_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new fragment is made on every click, and replace removes whatever the
                // container held, so pressing SMS and then call leaves only the call list.
                Show_Fragment(new ReportSMSUcc_Frag());
            }
        });

        btn_report_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_Fragment(new ReportVOICEUcc_Frag());
            }
        });
    }

    /**
     * RegisterDeRegisterActivity shows its start button for "start" and its stop button otherwise.
     */
    private void Register_DeRegister(String str_start_stop) {
        Intent intent = new Intent(SecondActivity.this, RegisterDeRegisterActivity.class);
        intent.putExtra("start_stop_btn", str_start_stop);
        startActivity(intent);
    }

    private void Show_Fragment(Fragment fragment) {
        // commit() is asynchronous: the fragment is attached only when the main looper runs the
        // pending transaction, which is why the tests idle the looper before looking it up.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
