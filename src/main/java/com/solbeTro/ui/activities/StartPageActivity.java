/*
 * Offers the two ways in, login and sign-up; both clear the guest flag before opening their
 * screen, and this screen is not finished, so back returns here.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solbeTro.R;

public class StartPageActivity extends BaseActivity implements View.OnClickListener {
    //View
    private Button mBtnLogin;
    private TextView mTvSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        init();
    }

    private void init() {
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mTvSignUp = findViewById(R.id.tv_sign_up);
        mTvSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Views other than these two fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.btn_login:
                // The flag is set before the start call, so the next screen already sees it false.
                mSharedPreferencesManager.setGuest(false);
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_sign_up:
                mSharedPreferencesManager.setGuest(false);
                intent = new Intent(this, SignUpActivity.class);
                startActivity(intent);
                break;
        }
    }
}
