/*
 * Tablet dialog that shows the signup, activation or login fragment according to the VIEW_OPTION
 * extra, passing the whole extras bundle as its arguments. Taps outside do not close it, and
 * touches that reach the activity hide the soft keyboard. The window is made full screen on each
 * resume.
 */
package com.ea.emiratesauction.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.ActivationFragment;
import com.ea.emiratesauction.fragments.LoginFragment;
import com.ea.emiratesauction.fragments.RegistrationFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class TabletLoginRegisterActivity extends BaseTabletDialogActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the dialog open when the user taps outside its window.
        setFinishOnTouchOutside(false);
        // Here the locale is set after super.onCreate and on the application context; 1 selects
        // Arabic, and any other value selects English.
        if (Consts.CURRENTLANGUAGE == 1)
            Util.setLocale(getApplicationContext(), "ar");
        else
            Util.setLocale(getApplicationContext(), "en");

        Bundle bundle = getIntent().getExtras();
        // equals is called on this value, so the extra must be present. Any value other than the
        // two names checked shows login.
        String viewName = bundle.getString("VIEW_OPTION");

        if (viewName.equals("SIGNUP_VIEW")) {
            RegistrationFragment loginregisterFrag = new RegistrationFragment();
            loginregisterFrag.setArguments(bundle);
            showAsRootScreen(loginregisterFrag);
        } else if (viewName.equals("ACTIVATION_VIEW")) {
            // Activation and login hide the back button; only signup keeps it.
            findViewById(R.id.backBtn).setVisibility(View.GONE);
            ActivationFragment loginregisterFrag = new ActivationFragment();
            loginregisterFrag.setArguments(bundle);
            showAsRootScreen(loginregisterFrag);
        } else {
            findViewById(R.id.backBtn).setVisibility(View.GONE);
            LoginFragment loginregisterFrag = new LoginFragment();
            loginregisterFrag.setArguments(bundle);
            showAsRootScreen(loginregisterFrag);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputManager;
        // The keyboard is hidden only when some view has focus, and the event is reported as
        // consumed either way.
        if (getCurrentFocus() != null) {
            inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
