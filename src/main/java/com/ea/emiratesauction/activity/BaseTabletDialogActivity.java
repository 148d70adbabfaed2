/*
 * Full-screen popup-style screen built on BaseActivity. It sets the window's layout direction
 * before creation, inflates a fixed layout with title, close and back controls, and sends their
 * clicks to finish or to the PageManager-backed back handling. It also opens login or registration
 * screens chosen by tablet or phone, and an instance of TabletLoginRegisterActivity closes itself
 * when a launched activity returns RESULT_OK.
 */
package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

@SuppressWarnings("deprecation")
public class BaseTabletDialogActivity extends BaseActivity {
    protected ImageView closeImg;
    private TextView titleTxt;
    private View backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the direction is set on the decor view
        // before content is inflated.
        forceRTLIfSupported();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablet_basepopup_view);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        titleTxt = (TextView) findViewById(R.id.titleTxt);
        closeImg = (ImageView) findViewById(R.id.closeImg);
        // Both controls use this activity as listener, so their clicks reach onClick below.
        closeImg.setOnClickListener(this);
        backBtn = findViewById(R.id.backBtn);

        backBtn.setOnClickListener(this);
    }

    public void setTitleText(CharSequence text) {
        titleTxt.setText(text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Close finishes the whole activity, while back goes through onBackPressed so PageManager
        // may pop a fragment first.
        if (id == R.id.closeImg) {
            finish();

        }
        else if (id == R.id.backBtn) {

            onBackPressed();

        }
    }

    public void showBackButton(boolean show) {
        backBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only TabletLoginRegisterActivity instances react; other subclasses stay open on any
        // result.
        if (this instanceof TabletLoginRegisterActivity && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * On phones "SIGNUP_VIEW" opens RegistrationActivity flagged IS_REGISTRATION and any other
     * option opens LoginActivity; tablets always open TabletLoginRegisterActivity. VIEW_OPTION is
     * added in every case, and a null viewOption throws on the phone path.
     */
    public void showLogin(final String viewOption, final String TRACKING_URI) {
        Intent intent = null;
        if (!Util.isTablet(this)) {
            if (viewOption.equals("SIGNUP_VIEW")) {
                intent = new Intent(this, RegistrationActivity.class);
                intent.putExtra("IS_REGISTRATION", true);
                intent.putExtra("TRACKING_URI", TRACKING_URI);
            }
            else {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("TRACKING_URI", TRACKING_URI);
            }
        }
        else {
            intent = new Intent(this, TabletLoginRegisterActivity.class);
            intent.putExtra("TRACKING_URI", TRACKING_URI);
        }
        intent.putExtra("VIEW_OPTION", viewOption);

        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Tablets follow the language, LTR for 0 and RTL otherwise; phones are always LTR.
     */
    public void forceRTLIfSupported() {
        if (Util.isTablet(BaseTabletDialogActivity.this)) {
            if (Consts.CURRENTLANGUAGE == 0) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

        }
        else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

}
