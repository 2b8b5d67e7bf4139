/*
 * Collects a name and phone number for a rescue contact and posts either an add or a modify
 * request, chosen by the "type" extra. initView wires length warnings to both fields and reads the
 * extras. It installs one submit listener as the title bar's right button; that listener validates
 * the input and calls getRescueMobilePhoneList, whose network reply arrives in uiSuccess. A
 * success sets result 1000 and closes the screen, which CallPoliceActivity takes as its cue to
 * reload its list.
 */
package com.tordalia.app.ui.activity.rescue;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

public class CallAddActivity extends BaseActivtiy {

    /**
     * Read from the intent in initView; a missing extra leaves 0, for which neither a title nor a
     * submit button is set.
     */
    private int type = 0; //1:增加；2:修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_add);
        initView();
    }
    private EditText etName, etPhone;
    private void initView() {
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires only when the length becomes exactly 10, so the warning appears once on
                // reaching the limit and typing past it is not blocked; the submit listener is
                // what rejects names longer than 10.
                if(s.length() == 10){
                    Toast.makeText(CallAddActivity.this, getString(R.string.enter_up_10characters), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same pattern as the name field, with 15 as the phone limit that submit enforces.
                if(s.length() == 15){
                    Toast.makeText(CallAddActivity.this, getString(R.string.enter_correct_phone), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
             // id is only used by the modify request; for type 1 it is passed along but not sent.
             type = getIntent().getIntExtra("type",0);
        String phone = getIntent().getStringExtra("phone");
        String name = getIntent().getStringExtra("name");
        String id = getIntent().getStringExtra("id");
        // Add (type 1) and edit (type 2) submit alike, with the same length limits.
        View.OnClickListener submit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                // Checks run on trimmed text in order: both fields non-empty, then name at most 10
                // characters, then phone at most 15; for example, a 12-character name shows the
                // name warning and sends nothing.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                    if(name.length()>10){
                        Toast.makeText(CallAddActivity.this, getString(R.string.enter_up_10characters), Toast.LENGTH_LONG).show();
                    }else if(phone.length()>15){
                        Toast.makeText(CallAddActivity.this, getString(R.string.enter_correct_phone), Toast.LENGTH_LONG).show();
                    }else{
                        getRescueMobilePhoneList(type,name,phone,id);
                    }
                }else{
                    Toast.makeText(CallAddActivity.this, getString(R.string.fill_information_submit), Toast.LENGTH_LONG).show();
                }
            }
        };
        if(type == 1){
            setTitles(getString(R.string.add_phone_number));
            setRightBtn(getString(R.string.button_ok), submit);
        }else if(type == 2){
            setTitles(getString(R.string.modify_phone_number_msg));
            // Only edit mode prefills the fields, with null extras shown as empty text.
            etName.setText(name == null ? "" : name);
            etPhone.setText(phone == null ? "" : phone);
            setRightBtn(getString(R.string.save), submit);
        }
    }


    /**
     * Sends the add request for type 1 or the modify request for type 2, and nothing for any other
     * value; the first netPost argument names the call.
     */
    private void getRescueMobilePhoneList(int type, String remarkName,String mobilePhone,String id) {
        if(type == 1){
            String params = PackagePostData.addRescueMobilePhone(remarkName,mobilePhone);
            netPost("addRescueMobilePhone", params, OFBaseBean.class);
        }else if(type == 2){
            String params = PackagePostData.modRescueMobilePhone(remarkName,mobilePhone,id);
            netPost("modRescueMobilePhone", params, OFBaseBean.class);
        }

    }

    /**
     * msg is not inspected, so any success reply ends the screen with result 1000.
     */
    @Override
    public void uiSuccess(OFNetMessage msg) {
            setResult(1000);
            finish();
    }
}
