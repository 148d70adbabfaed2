/*
 * Hosts the account screens and picks which one to show from boolean flags in the intent extras.
 * On phones, onCreate shows the chosen screen through updateFragmentContent and adds a bottom bar.
 * On tablets it hides the single content area, adds a profile content pane and a side menu that
 * both get the same extras, and only then calls updateFragmentContent. The side menu reference is
 * shared state used by updateFragmentContent and updateDocsMenu, so it exists only on tablets
 * after onCreate sets it. Both onResume and updateFragmentContent write the static
 * NewSideMenuFragment.selectedMenu, and onResume runs last.
 */
package com.ea.emiratesauction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BottomBarFragment;
import com.ea.emiratesauction.fragments.ChangeEmailFragment;
import com.ea.emiratesauction.profile.ChangePasswordFragment;
import com.ea.emiratesauction.fragments.CommunicationPreferrenceFragment;
import com.ea.emiratesauction.fragments.EditMyProfileFragment;
import com.ea.emiratesauction.fragments.LicenseUploadFragment;
import com.ea.emiratesauction.fragments.MyAccountDashboardFragment;
import com.ea.emiratesauction.fragments.MyNewMenuFragment;
import com.ea.emiratesauction.fragments.MyPersonalInfoFragment;
import com.ea.emiratesauction.fragments.MyProfileContentFragment;
import com.ea.emiratesauction.fragments.MyProfileMenuFragment;
import com.ea.emiratesauction.fragments.MyTrafficInfoFragment;
import com.ea.emiratesauction.fragments.NewSideMenuFragment;
import com.ea.emiratesauction.fragments.PlateUploadFragment;
import com.ea.emiratesauction.fragments.TrafficFileUploadFragment;
import com.ea.emiratesauction.fragments.TrafficFileUploadFragmentNew;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

/**
 * This activity is responsible for the ACCOUNT flow in the home screen of application. so each and every action for the ACCOUNT linked with this class and its
 * just a container, which hold the account fragments selected by the extras it is started with.
 */

public class MyAccountActivity extends BaseSlidingACBActivity {

    private BottomBarFragment bottomBarFrag;
    private MyAccountDashboardFragment contentFrag;

    private MyProfileContentFragment myProfileContentFragment;
    private MyProfileMenuFragment myProfileMenuFragment;

    private EditMyProfileFragment editProfileFragment;
    private MyTrafficInfoFragment myTrafficInfoFragment;
    private MyPersonalInfoFragment myPersonalInfoFragment;
    private ChangeEmailFragment changeEmailFragment;
    private ChangePasswordFragment changePasswordFragment;
    private CommunicationPreferrenceFragment communicationPreferrenceFragment;

    private TrafficFileUploadFragment trafficFileUploadFragment;
    private TrafficFileUploadFragmentNew trafficFileUploadFragmentNew;
    private PlateUploadFragment plateUploadFragment;
    private LicenseUploadFragment licenseUploadFragment;

    /**
     * Created only for the tablet communication-preferences case, where it delays the side menu
     * update.
     */
    private Handler timerHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 1122, a result asking to close is forwarded to this activity's own caller
        // with the same ISCLOSEACTIVITY flag, and this activity then finishes so the whole chain
        // can close in turn. Any other result leaves it open.
        if (requestCode == 1122) {
            if (resultCode == RESULT_OK) {
                boolean closeActivity = data.getBooleanExtra("ISCLOSEACTIVITY", false);
                if (closeActivity) {
                    Intent intent = new Intent();
                    intent.putExtra("ISCLOSEACTIVITY", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.isACBHomeBackEnabled = true;

        // Set to current locale
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }
        // creating the layout from xml
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // checks weather the activity is used in phone or tablet
        if (!Util.isTablet(MyAccountActivity.this)) {

            // view from phones
            updateFragmentContent(bundle);

            // initializing the bottom bar fragment Layout
            bottomBarFrag = new BottomBarFragment();
            bottomBarFrag.isFromListing=false;
			// adding the above fragment to the activity
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_menu, bottomBarFrag).commit();
			
			
		} else {
			// Tablets keep the single-pane content area hidden and use the profile content and
			// side menu containers instead.
			findViewById(R.id.fragment_content).setVisibility(View.GONE);
			// initializing the profile content fragment
			myProfileContentFragment = new MyProfileContentFragment();
			myProfileContentFragment.setArguments(bundle);
			// adding the above fragment to the activity
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_myprofilemain_content, myProfileContentFragment).commit();

			// initializing the my profile left side menu fragment
			myProfileMenuFragment = new MyProfileMenuFragment();
			myProfileMenuFragment.setArguments(bundle);
			// adding the above fragment to the activity
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_myprofilesidemenu, myProfileMenuFragment).commit();

			// Runs only after myProfileMenuFragment is assigned, because the
			// communication-preferences branch later uses that field from its delayed runnable.
			updateFragmentContent(bundle);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs after onCreate, so it keeps the MY_PROFILE selection made by
		// updateFragmentContent for the edit-profile screen and selects MY_ACCOUNT otherwise.
		Bundle extras = getIntent().getExtras();
		if (!extras.getBoolean("ACCOUNT_DASHBOARD") && extras.getBoolean("ACCOUNT_EDITPROFILE")) {
			NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.MY_PROFILE;
		} else {
			NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.MY_ACCOUNT;
		}
	}

	/**
	 * Checks the flags in a fixed order and shows only the first one that is true. For example, an
	 * intent with both ACCOUNT_EDITPROFILE and ACCOUNT_TRAFFICFILEINFO shows the edit-profile
	 * screen, and with no flag set nothing is shown. A missing flag reads as false. Each branch
	 * hands the same bundle to its new fragment as arguments.
	 */
	public void updateFragmentContent(Bundle bundle) {

		// The dashboard flag shows MyNewMenuFragment through showNextScreen and selects MY_ACCOUNT
		// in the side menu.
		if (bundle.getBoolean("ACCOUNT_DASHBOARD")) {
			MyNewMenuFragment fragment = new MyNewMenuFragment();
			fragment.setArguments(bundle);
			showNextScreen(fragment);
			// initializing the dashboard fragment
			contentFrag = new MyAccountDashboardFragment();

			contentFrag.setArguments(bundle);

			NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.MY_ACCOUNT;
		} else if (bundle.getBoolean("ACCOUNT_EDITPROFILE")) {

			editProfileFragment = new EditMyProfileFragment();
			editProfileFragment.setArguments(bundle);

			showNextScreen(editProfileFragment);

			NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.MY_PROFILE;
		} else if (bundle.getBoolean("ACCOUNT_TRAFFICFILEINFO")) {
			myTrafficInfoFragment = new MyTrafficInfoFragment();
			myTrafficInfoFragment.setArguments(bundle);

			showNextScreen(myTrafficInfoFragment);
		} else if (bundle.getBoolean("ACCOUNT_MYPERSONALINFO")) {
			myPersonalInfoFragment = new MyPersonalInfoFragment();
			myPersonalInfoFragment.setArguments(bundle);

			showNextScreen(myPersonalInfoFragment);
		} else if (bundle.getBoolean("ACCOUNT_CHANGE_EMAIL")) {
			changeEmailFragment = new ChangeEmailFragment();
			changeEmailFragment.setArguments(bundle);

			showNextScreen(changeEmailFragment);
		} else if (bundle.getBoolean("ACCOUNT_CHANGE_PASSWORD")) {
			changePasswordFragment = new ChangePasswordFragment();
			changePasswordFragment.setArguments(bundle);

			showNextScreen(changePasswordFragment);
		} else if (bundle.getBoolean("ACCOUNT_COMMUNICATION_PREF")) {
			communicationPreferrenceFragment = new CommunicationPreferrenceFragment();
			communicationPreferrenceFragment.setArguments(bundle);

			// On tablets this screen is added straight into the profile content container rather
			// than through showNextScreen, which the phone path uses.
			if (Util.isTablet(MyAccountActivity.this)) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_myprofilemain_content, communicationPreferrenceFragment).commit();

				// update the side menu once the fragment is in place
				timerHandler = new Handler();
				// The side menu is updated one second later rather than at once, since the
				// fragment transactions committed just before are asynchronous and may not have
				// run yet. The runnable relies on the menu fragment created in onCreate's tablet
				// branch.
				timerHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						myProfileMenuFragment.setCommPrefMenuUI();
					}
				}, 1000L);
			} else {
				showNextScreen(communicationPreferrenceFragment);
			}

		} else if (bundle.getBoolean("ACCOUNT_LICENSE_UPLOAD")) {
			licenseUploadFragment = new LicenseUploadFragment();
			licenseUploadFragment.setArguments(bundle);

			// adding the above fragment
			showNextScreen(licenseUploadFragment);

		} else if (bundle.getBoolean("ACCOUNT_TRAFFICFILE_UPLOAD")) {

			trafficFileUploadFragmentNew = new TrafficFileUploadFragmentNew();
			trafficFileUploadFragmentNew.setArguments(bundle);

			// adding the above fragment
			showNextScreen(trafficFileUploadFragmentNew);

		} else if (bundle.getBoolean("ACCOUNT_VEHICLEPLATE_UPLOAD")) {
			plateUploadFragment = new PlateUploadFragment();
			plateUploadFragment.setArguments(bundle);

			// adding the above fragment
			showNextScreen(plateUploadFragment);
		}
	}

	/**
	 * Forwards a document menu id to the side menu, a field that is assigned only in onCreate's
	 * tablet branch.
	 */
	public void updateDocsMenu(int menuID) {
		myProfileMenuFragment.updateDocsMenu(menuID);
	}

	@Override
	public void onBackIconPressed() {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu arg0) {
		return false;
	}

}
