/*
 * Entry screen for the user's phone number. On launch it reads the number saved under
 * PREF_PHONE_NO and, if one exists, opens SecondActivity straight away. Otherwise the submit
 * button copies the typed text into str_et_mobile and runs Validation, which sets the field's
 * error and the shared valid flag. When the flag is true, the button saves the number and opens
 * SecondActivity.
 */
package com.belritec.dndservice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MainActivity extends AppCompatActivity {

    EditText et_main_phone_number;
    Button btn_submit;
    String str_et_mobile;
    /**
     * Result of the last Validation call; onClick reads it only after calling Validation, so that
     * call must come first.
     */
    boolean valid = true;
    SharedPreferences shpref;
    String str_shap_phon_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        shpref = getSharedPreferences(Constant.PREF_MAIN, MODE_PRIVATE);
        // The empty default is returned until a number has been saved.
        str_shap_phon_no = shpref.getString(Constant.PREF_PHONE_NO,"");

        // A saved number skips the entry step; startActivity does not end onCreate, so the views
        // below are still set up.
        if (!str_shap_phon_no.equals("") && !str_shap_phon_no.equals("null")){
            Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        et_main_phone_number = findViewById(R.id.et_main_phone_number);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_et_mobile = et_main_phone_number.getText().toString();
                Validation();
                if (!valid) {
                    Validation();
                } else {
                    // apply writes in the background; this is the key that onCreate checks on the
                    // next launch.
                    SharedPreferences.Editor e = shpref.edit();
                    e.putString(Constant.PREF_PHONE_NO,str_et_mobile);
                    e.apply();
                    Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    private void Validation() {
        // Rejects fewer than 9 characters and the literal text "null": "12345678" sets the error,
        // while "123456789" clears it and sets valid.
        if (str_et_mobile.isEmpty() || str_et_mobile.length() < 9 || str_et_mobile.equals("") || str_et_mobile.equals("null")) {
            et_main_phone_number.setError(getString(R.string.enter_valid_phoneno));
            valid = false;
        }else {
            et_main_phone_number.setError(null);
            valid = true;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}
