/*
 * Builds the signed-in user's profile screen: name, mobile numbers, email addresses, the first
 * saved address and traffic profiles, plus rows for changing the password, deleting the account
 * and UAE Pass sign-in. Each onResume requests account/myaccount. onAPIResponse stores the
 * resulting MyAccountVO in myAccData, and setupView then rebuilds every data-driven section from
 * it. Contact actions open inline bottom panels that are shown together with a shared transparent
 * overlay. Confirming make-primary or remove sends a request, and when it succeeds the profile is
 * loaded again.
 */
package com.ea.emiratesauction.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AccountDeletion;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.EmailVO;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MyAccountVO;
import com.ea.emiratesauction.modal.TrafficOwner;
import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyProfileFragment extends BaseFragment {

	private ScrollView scrollViewParentView;
	private TextView profileNameTextView, linkToUAEPassTV, personalInfoTextView,loginWithUAEPassTV;
	/**
	 * Latest account payload from account/myaccount. setupView, every set*View method and
	 * putProfileData read it, so none of them may run before the first response has been stored.
	 */
	private MyAccountVO myAccData;
	RecyclerView trafficRecyclerView;
	/**
	 * Replaced by setTrafficView on every profile refresh with a new adapter built from the
	 * current traffic list.
	 */
	TrafficListAdapter trafficListAdapter;
	private View deleteAccountLLyt, changePassswordLLyt, uaePassLinkedLLyt,signinUAEPass;
	/**
	 * Inline panels inside the fragment layout, not dialogs. Each one except infoAlertBottomView
	 * is shown together with transparentViewLLyt, and onBackPressed treats that overlay's
	 * visibility as the sign that a panel is open.
	 */
	private View transparentViewLLyt, profileMobileVerifyBottomView, profileMakePrimaryMobileBottomView, infoAlertBottomView , profileMapAddressBottomView;
	/**
	 * Tells the shared change-identity panel which contact kind to act on. Each change button sets
	 * it before revealing the panel, and the continue listener reads it when launching the change
	 * screen. It keeps its last value between clicks and starts as MOBILE.
	 */
	private MyProfileActivity.ContactType changeContactType = MyProfileActivity.ContactType.MOBILE;

	/**
	 * Binds views, fixed phrase texts and the listeners that need no account data. Sections filled
	 * from the profile are left to setupView, which runs once the request made in onResume
	 * returns.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.layout_my_profile, null);
		scrollViewParentView = mView.findViewById(R.id.scrollViewParentView);
		this.profileNameTextView = mView.findViewById(R.id.profileNameTextView);
		this.linkToUAEPassTV = mView.findViewById(R.id.linkToUAEPassTV);
		this.personalInfoTextView = mView.findViewById(R.id.personalInfoTextView);
		this.signinUAEPass = mView.findViewById(R.id.signinUAEPass);
		this.uaePassLinkedLLyt = mView.findViewById(R.id.uaePassLinkedLLyt);
		this.changePassswordLLyt = mView.findViewById(R.id.changePassswordLLyt);
		this.deleteAccountLLyt = mView.findViewById(R.id.deleteAccountLLyt);
		this.loginWithUAEPassTV = mView.findViewById(R.id.loginWithUAEPassTV);

		this.transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
		this.profileMobileVerifyBottomView = mView.findViewById(R.id.profileMobileVerifyBottomView);
		this.profileMakePrimaryMobileBottomView = mView.findViewById(R.id.profileMakePrimaryMobileBottomView);
		this.infoAlertBottomView = mView.findViewById(R.id.infoAlertBottomView);
		this.profileMapAddressBottomView = mView.findViewById(R.id.profileMapAddressBottomView);

		trafficRecyclerView = mView.findViewById(R.id.trafficRecyclerView);
		// The decoration is added here, once per view, because setTrafficView runs on every
		// refresh and would stack the spacing if it added the decoration itself.
		trafficRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(Util.dipToPixels(getContext(), 3)));
		LinearLayout profileLayout =  mView.findViewById(R.id.profileLLyt);
		profileNameTextView.setTypeface(profileNameTextView.getTypeface(), Typeface.BOLD);
		
		// Only the name's text direction is set at this point; the rest of the right-to-left
		// mirroring for the same language value is done further down.
		if(Consts.CURRENTLANGUAGE ==1) {
			profileNameTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
		}
		
		TextView settingsTextView = mView.findViewById(R.id.settingsTextView);
		TextView changePasswordTextView = mView.findViewById(R.id.changePasswordTextView);
		TextView deleteAccountTextView = mView.findViewById(R.id.deleteAccountTextView);
		setBold(personalInfoTextView);
		setBold(settingsTextView);
		settingsTextView.setText(this.getPhrase("lblSettings"));
		changePasswordTextView.setText(this.getPhrase("lblChangePassword"));
		deleteAccountTextView.setText(this.phrases.getPhrase("lblDeleteAccount"));
		this.linkToUAEPassTV.setText(this.phrases.getPhrase("lblLinkedWithUAEPass"));
		this.loginWithUAEPassTV.setText(this.phrases.getPhrase("lblLinkWithUAEPass"));
		this.personalInfoTextView.setText(this.phrases.getPhrase("lblPersonalInformation"));
		 changePassswordLLyt.setOnClickListener(v->{
			startActivity(new Intent(requireActivity(), ChangePasswordActivity.class));
		});
		
		// When CURRENTLANGUAGE is 1, the whole view is laid out right-to-left, the spacer is shown
		// and both row arrows are swapped for left-pointing images.
		if(Consts.CURRENTLANGUAGE == 1) {
			mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			mView.findViewById(R.id.profileSpacerView).setVisibility(View.VISIBLE);
			deleteAccountTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
			((ImageView)mView.findViewById(R.id.arrow1)).setImageResource(R.drawable.arrow_red_left);
			((ImageView)mView.findViewById(R.id.arrow2)).setImageResource(R.drawable.arrow_red_left);
		}
		// Returns to MainActivity with UAE_PASS_REQUEST_TYPE set to 6 for MainActivity to act on.
		// CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and closes the
		// activities above it, and RESULT_OK is set on the host activity. Any exception, such as
		// getActivity() returning null after detach, is only logged.
		signinUAEPass.setOnClickListener(v->{
			try {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("UAE_PASS_REQUEST_TYPE", 6);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK );
				startActivity(intent);
				getActivity().setResult(Activity.RESULT_OK);
			} catch (Exception e){
				e.printStackTrace();
			}


		});
		return mView;
	}

	/**
	 * Single callback for every request this fragment places, told apart by the endpoint name that
	 * was passed to placeRequest. The progress dialog is closed first, whichever endpoint
	 * answered.
	 */
	@Override
	public void onAPIResponse(Object response, String apiName) {
		super.onAPIResponse(response, apiName);
		dismissProgressDialog();
		if (apiName.equals("account/myaccount")) {
			this.myAccData = ((MyAccountVO) response);
			// The sign-in prompt and the linked badge are complementary, so exactly one of them is
			// visible, chosen by IsUAEPassLinkingRequired.
			if (this.myAccData.IsUAEPassLinkingRequired()){
				this.signinUAEPass.setVisibility(View.VISIBLE);
			} else this.signinUAEPass.setVisibility(View.GONE);
			if (!this.myAccData.IsUAEPassLinkingRequired()){
				this.uaePassLinkedLLyt.setVisibility(View.VISIBLE);
			} else this.uaePassLinkedLLyt.setVisibility(View.GONE);
			// setupView reads myAccData, so it must come after the assignment above; the scroll
			// view is revealed only once setupView has filled it.
			setupView();
			scrollViewParentView.setVisibility(View.VISIBLE);
		}else{
			if (apiName.equals("account/deleteaccount")) {
				// The server's message is shown in a dialog whatever it says; nothing else on the
				// screen changes for this endpoint.
				AccountDeletion bidderAds = (AccountDeletion) response;
				showAlertMsg(bidderAds.getResult().getMessage());
			}else  if (apiName.equals("account/deletebiddercontacts/mobile") || apiName.equals("account/deletebiddercontacts/email")
										|| apiName.equals("account/setcontactprimary/mobile")  || apiName.equals("account/setcontactprimary/email")) {
				// Remove and make-primary share one outcome for both mobiles and emails: on
				// success the whole profile is reloaded, so the contact sections are rebuilt from
				// server data. On an error this method does nothing further.
				BaseVO vo = (BaseVO) response;
				if(! vo.isError())
					requestAPIProfile();
			}
		}
	}

	/**
	 * Rebuilds each data-driven section from myAccData in a fixed order. The last call also wires
	 * the change-identity panel and the delete-account row. Running it again after a reload
	 * overwrites texts, visibilities and listeners.
	 */
	private void setupView() {
		this.profileNameTextView.setText(this.myAccData.getProfile().getName());
		setPrimaryNumberView();
		setEmailView();
		setAddressView();
		setTrafficView();
		setProfileMobileVerify();
	}

	/**
	 * Picks a layout by list size. Zero or one mobile uses the single layout, which has a value
	 * row and an add row. Two or more use the two-row layout. For example, sizes 0 and 1 take the
	 * first branch, while size 3 takes the second and only entries 0 and 1 are shown.
	 */
	public void setPrimaryNumberView() {
		View singleNumberLayout = this.mView.findViewById(R.id.singleNumberLLyt);
		View multipleNumbersView = this.mView.findViewById(R.id.multipleNumbersView);

		List<Mobile> mobiles = this.myAccData.getContacts().getMobiles();
		boolean isSingle = mobiles.size() == 1;
		boolean isNone = mobiles.size() == 0;

		// For an empty list these two lines select the multiple view, because isSingle is false;
		// the no-number branch below switches them back.
		singleNumberLayout.setVisibility(isSingle ? View.VISIBLE : View.GONE);
		multipleNumbersView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
		if (isSingle || isNone) {
			View primaryLayout = singleNumberLayout.findViewById(R.id.primaryNumberLLyt);
			View addNumberLayout = singleNumberLayout.findViewById(R.id.addNumberLLyt);

			TextView labelTextView = primaryLayout.findViewById(R.id.contactLabelTextView);
			TextView valueTextView = primaryLayout.findViewById(R.id.contactValueTextView);

			labelTextView.setText(this.phrases.getPhrase("lblPrimaryNumber"));

			if (isSingle) {
				Mobile number = mobiles.get(0);

				valueTextView.setText(number.getCompleteMobile());
				setBold(valueTextView);

				// Reveals the change-identity panel for mobiles. That panel's own buttons are
				// wired by setProfileMobileVerify later in the same setupView pass.
				Button changeButton = primaryLayout.findViewById(R.id.changeButton);
				changeButton.setOnClickListener(v -> {
					this.changeContactType = MyProfileActivity.ContactType.MOBILE;
					this.transparentViewLLyt.setVisibility(View.VISIBLE);
					this.profileMobileVerifyBottomView.setVisibility(View.VISIBLE);
				});

				Button verifyButton = primaryLayout.findViewById(R.id.verifyButton);
				// An unverified number shows Verify in place of Change; a verified number shows
				// Change and hides Verify.
				if(!number.isVerified()) {
					changeButton.setVisibility(View.GONE);
					verifyButton.setText(getPhrase("btnVerify"));
					verifyButton.setVisibility(View.VISIBLE);
					// Opens the contact screen in verify mode for this number, passing its id, the
					// country code and the local number as separate extras.
					verifyButton.setOnClickListener(v -> {
						Intent verifyIntent = new Intent(requireContext(), ProfileContactActivity.class);
						verifyIntent.putExtra("PROFILE_TYPE", MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER);
						verifyIntent.putExtra("CONTACT_TYPE", MyProfileActivity.ContactType.MOBILE);
						verifyIntent.putExtra("ID", number.getId());
						verifyIntent.putExtra("code", number.getCodeOnly());
						verifyIntent.putExtra("mobile", number.getMobile());
						startActivity(verifyIntent);
					});
				} else {
					verifyButton.setVisibility(View.GONE);
					changeButton.setVisibility(View.VISIBLE);
				}

			} else {
				// Only reached with no mobiles, and it undoes the visibility chosen above so that
				// the single layout, with its add row, is shown.
				singleNumberLayout.setVisibility(View.VISIBLE);
				multipleNumbersView.setVisibility(View.GONE);
			}

			TextView addTitleTextView = addNumberLayout.findViewById(R.id.addTitleTextView);
			setBold(addTitleTextView);
			addTitleTextView.setText(this.phrases.getPhrase("lblContactNumber"));
			// The add row is wired in both the empty and the single case. The activity, not this
			// fragment, calls startActivityForResult, so request code 21 comes back to the host
			// activity's onActivityResult.
			addNumberLayout.setOnClickListener(v -> {
				Intent intent = new Intent(requireContext(), ProfileContactActivity.class);
				intent.putExtra("PROFILE_TYPE", MyProfileActivity.ProfileType.ADD_CONTACT_NUMBER);
				intent.putExtra("CONTACT_TYPE", MyProfileActivity.ContactType.MOBILE);
				requireActivity().startActivityForResult(intent, 21);
			});
		} else  if (mobiles.size() >= 2) {
			View primaryNumberLLyt = multipleNumbersView.findViewById(R.id.primaryNumberLLyt);
			View contactNumberLLyt = multipleNumbersView.findViewById(R.id.contactNumberLLyt);

			TextView mainContactLabelTextView = primaryNumberLLyt.findViewById(R.id.contactLabelTextView);
			TextView mainContactValueTextView = primaryNumberLLyt.findViewById(R.id.contactValueTextView);

			// The top row shows whichever of the first two entries is flagged primary. With [A, B]
			// and B.isPrimary(), the rows become B then A. If B is not flagged, A stays on top
			// whatever its own flag is.
			Mobile mainContact = mobiles.get(0);
			Mobile contactNumber = mobiles.get(1);
			if (contactNumber.isPrimary()) {
				mainContact = mobiles.get(1);
				contactNumber = mobiles.get(0);
			}

			setBold(mainContactValueTextView);
			mainContactLabelTextView.setText(this.phrases.getPhrase("lblPrimaryNumber"));
			mainContactValueTextView.setText(mainContact.getCompleteMobile());

			TextView contactNumberLabelTextView = contactNumberLLyt.findViewById(R.id.contactLabelTextView);
			TextView contactNumberValueTextView = contactNumberLLyt.findViewById(R.id.contactValueTextView);
			setBold(contactNumberValueTextView);
			contactNumberLabelTextView.setText(this.phrases.getPhrase("lblContactNumber"));
			contactNumberValueTextView.setText(contactNumber.getCompleteMobile());

			// Make-primary and remove exist only on the secondary row; the primary row can be
			// verified or changed but not removed.
			Button makePrimaryButton = contactNumberLLyt.findViewById(R.id.makePrimaryButton);
			View deleteLLyt = contactNumberLLyt.findViewById(R.id.deleteLLyt);
			makePrimaryButton.setText(getPhrase("lblMakePrimaryMobile"));
			makePrimaryButton.setVisibility(View.VISIBLE);
			deleteLLyt.setVisibility(View.VISIBLE);

			Button verifyButton = primaryNumberLLyt.findViewById(R.id.verifyButton);
			if(!mainContact.isVerified()) {
				primaryNumberLLyt.findViewById(R.id.makePrimaryButton).setVisibility(View.GONE);
				verifyButton.setText(getPhrase("btnVerify"));
				verifyButton.setVisibility(View.VISIBLE);
				// A lambda may capture only effectively final locals, and mainContact may have
				// been reassigned by the swap, hence this copy. The copies further down exist for
				// the same reason.
				Mobile finalMainContact = mainContact;
				verifyButton.setOnClickListener(v -> {
					Intent verifyIntent = new Intent(requireContext(), ProfileContactActivity.class);
					verifyIntent.putExtra("PROFILE_TYPE", MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER);
					verifyIntent.putExtra("CONTACT_TYPE", MyProfileActivity.ContactType.MOBILE);
					verifyIntent.putExtra("ID", finalMainContact.getId());
					verifyIntent.putExtra("code", finalMainContact.getCodeOnly());
					verifyIntent.putExtra("mobile", finalMainContact.getMobile());
					startActivity(verifyIntent);
				});
			} else
				verifyButton.setVisibility(View.GONE);

			Button contactVerifyButton = contactNumberLLyt.findViewById(R.id.verifyButton);
			// An unverified secondary number hides the make-primary button that was made visible
			// just above, so it cannot be promoted until verified. Keeping this order matters, or
			// the button would reappear.
			if(!contactNumber.isVerified()) {
				contactNumberLLyt.findViewById(R.id.makePrimaryButton).setVisibility(View.GONE);
				contactVerifyButton.setText(getPhrase("btnVerify"));
				contactVerifyButton.setVisibility(View.VISIBLE);
				Mobile finalContactNumber = contactNumber;
				contactVerifyButton.setOnClickListener(v -> {
					Intent verifyIntent = new Intent(requireContext(), ProfileContactActivity.class);
					verifyIntent.putExtra("PROFILE_TYPE", MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER);
					verifyIntent.putExtra("CONTACT_TYPE", MyProfileActivity.ContactType.MOBILE);
					verifyIntent.putExtra("ID", finalContactNumber.getId());
					verifyIntent.putExtra("code", finalContactNumber.getCodeOnly());
					verifyIntent.putExtra("mobile", finalContactNumber.getMobile());
					startActivity(verifyIntent);
				});
			} else
				contactVerifyButton.setVisibility(View.GONE);

				Button changeButton = primaryNumberLLyt.findViewById(R.id.changeButton);
				changeButton.setOnClickListener(v -> {
					this.changeContactType = MyProfileActivity.ContactType.MOBILE;
					this.transparentViewLLyt.setVisibility(View.VISIBLE);
					this.profileMobileVerifyBottomView.setVisibility(View.VISIBLE);
				});

				Mobile finalContactNumber1 = contactNumber;
				// The make-primary and remove flows share profileMakePrimaryMobileBottomView.
				// setBottomViewMakePrimary rewrites its texts and listeners for this number before
				// the panel is shown.
				makePrimaryButton.setOnClickListener(v -> {
					setBottomViewMakePrimary(MyProfileActivity.ContactType.MOBILE, finalContactNumber1);
					this.transparentViewLLyt.setVisibility(View.VISIBLE);
					this.profileMakePrimaryMobileBottomView.setVisibility(View.VISIBLE);
				});

			Mobile finalContactNumber2 = contactNumber;
			// The same shared panel is filled for removal, so whichever action was opened last
			// decides what the confirm button does.
			deleteLLyt.setOnClickListener(v -> {
				setBottomViewMakeRemove(MyProfileActivity.ContactType.MOBILE, finalContactNumber2);
				this.transparentViewLLyt.setVisibility(View.VISIBLE);
				this.profileMakePrimaryMobileBottomView.setVisibility(View.VISIBLE);
			});
		}
	}

	/**
	 * Follows setPrimaryNumberView for email addresses: the same split between zero or one and two
	 * or more, the same primary swap and the same panel flows, with the email string passed in
	 * place of code and number.
	 */
	public void setEmailView() {
		View singleEmailLayout = this.mView.findViewById(R.id.singleEmailLLyt);
		View multipleEmailView = this.mView.findViewById(R.id.multipleEmailView);

		List<EmailVO> emails = this.myAccData.getContacts().getEmails();
		boolean isSingleEmail = emails.size() == 1;
		boolean isNoEmail = emails.size() == 0;

		singleEmailLayout.setVisibility(isSingleEmail ? View.VISIBLE : View.GONE);
		multipleEmailView.setVisibility(isSingleEmail ? View.GONE : View.VISIBLE);

		if (isSingleEmail || isNoEmail) {
			View primaryEmailLLyt = singleEmailLayout.findViewById(R.id.primaryEmailLLyt);
			View addEmailLLyt = singleEmailLayout.findViewById(R.id.addEmailLLyt);

			ImageView logoImageView = primaryEmailLLyt.findViewById(R.id.contactLogoImageView);
			TextView labelTextView = primaryEmailLLyt.findViewById(R.id.contactLabelTextView);
			TextView valueTextView = primaryEmailLLyt.findViewById(R.id.contactValueTextView);

			if (isSingleEmail) {
				EmailVO email = emails.get(0);
				setBold(valueTextView);
				valueTextView.setText(email.getEmail());

				Button changeButton = primaryEmailLLyt.findViewById(R.id.changeButton);
				changeButton.setOnClickListener(v -> {
					this.changeContactType = MyProfileActivity.ContactType.EMAIL;
					this.transparentViewLLyt.setVisibility(View.VISIBLE);
					this.profileMobileVerifyBottomView.setVisibility(View.VISIBLE);
				});

				Button verifyButton = primaryEmailLLyt.findViewById(R.id.verifyButton);
				if(!email.isVerified()) {
					primaryEmailLLyt.findViewById(R.id.makePrimaryButton).setVisibility(View.GONE);
					verifyButton.setText(getPhrase("btnVerify"));
					verifyButton.setVisibility(View.VISIBLE);
					verifyButton.setOnClickListener(v -> {
						Intent verifyIntent = new Intent(requireContext(), ProfileContactActivity.class);
						verifyIntent.putExtra("PROFILE_TYPE", MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER);
						verifyIntent.putExtra("CONTACT_TYPE", MyProfileActivity.ContactType.EMAIL);
						verifyIntent.putExtra("ID", email.getId());
						verifyIntent.putExtra("email", email.getEmail());
						startActivity(verifyIntent);
					});

				} else
					verifyButton.setVisibility(View.GONE);
			} else {
				// Only reached with no emails; it reverses the visibility set above so the single
				// layout and its add row are shown.
				singleEmailLayout.setVisibility(View.VISIBLE);
				multipleEmailView.setVisibility(View.GONE);
			}

			// The icon and label are set in both the empty and the single case, so the row is
			// labelled as the primary email even when no address exists.
			logoImageView.setImageResource(R.drawable.personal_info_sms);
			labelTextView.setText(this.getPhrase("lblPrimaryEmail"));

			TextView addTitleTextView = addEmailLLyt.findViewById(R.id.addTitleTextView);
			setBold(addTitleTextView);
			addTitleTextView.setText(this.phrases.getPhrase("lblEmailAddress"));
			// Uses the same request code 21 as adding a mobile; CONTACT_TYPE is what tells the two
			// apart.
			addEmailLLyt.setOnClickListener(v -> {
				Intent intent = new Intent(requireContext(), ProfileContactActivity.class);
				intent.putExtra("PROFILE_TYPE", MyProfileActivity.ProfileType.ADD_CONTACT_NUMBER);
				intent.putExtra("CONTACT_TYPE", MyProfileActivity.ContactType.EMAIL);
				requireActivity().startActivityForResult(intent, 21);
			});
		} else if (emails.size() >= 2) {
			View primaryEmailLLyt = multipleEmailView.findViewById(R.id.primaryEmailLLyt);
			View emailAddressLLyt = multipleEmailView.findViewById(R.id.emailAddresslLLyt);

			ImageView mainContactLogoImageView = primaryEmailLLyt.findViewById(R.id.contactLogoImageView);
			TextView mainContactLabelTextView = primaryEmailLLyt.findViewById(R.id.contactLabelTextView);
			TextView mainContactValueTextView = primaryEmailLLyt.findViewById(R.id.contactValueTextView);

			EmailVO mainContact = emails.get(0);
			EmailVO contactEmail = emails.get(1);
			// Same primary selection as for mobiles: if the second entry is flagged primary it
			// moves to the top row, and otherwise the first entry stays there.
			if (contactEmail.isPrimary()) {
				mainContact = emails.get(1);
				contactEmail = emails.get(0);
			}

			setBold(mainContactValueTextView);
			mainContactLabelTextView.setText(this.phrases.getPhrase("lblPrimaryEmail"));
			mainContactValueTextView.setText(mainContact.getEmail());
			mainContactLogoImageView.setImageResource(R.drawable.personal_info_sms);

			ImageView emailLogoImageView = emailAddressLLyt.findViewById(R.id.contactLogoImageView);
			TextView emailLabelTextView = emailAddressLLyt.findViewById(R.id.contactLabelTextView);
			TextView emailValueTextView = emailAddressLLyt.findViewById(R.id.contactValueTextView);

			setBold(emailValueTextView);
			emailLabelTextView.setText(this.phrases.getPhrase("lblEmailAddress"));
			emailValueTextView.setText(contactEmail.getEmail());
			emailLogoImageView.setImageResource(R.drawable.personal_info_sms);

			Button makePrimaryButton = emailAddressLLyt.findViewById(R.id.makePrimaryButton);
			View deleteLLyt = emailAddressLLyt.findViewById(R.id.deleteLLyt);

			makePrimaryButton.setText(getPhrase("lblMakePrimaryMobile"));
			makePrimaryButton.setVisibility(View.VISIBLE);
			deleteLLyt.setVisibility(View.VISIBLE);

			Button changeButton = primaryEmailLLyt.findViewById(R.id.changeButton);
			changeButton.setOnClickListener(v -> {
				this.changeContactType = MyProfileActivity.ContactType.EMAIL;
				this.transparentViewLLyt.setVisibility(View.VISIBLE);
				this.profileMobileVerifyBottomView.setVisibility(View.VISIBLE);
			});

			Button verifyButton = primaryEmailLLyt.findViewById(R.id.verifyButton);
			if(!mainContact.isVerified()) {
				primaryEmailLLyt.findViewById(R.id.makePrimaryButton).setVisibility(View.GONE);
				verifyButton.setText(getPhrase("btnVerify"));
				verifyButton.setVisibility(View.VISIBLE);
				EmailVO finalMainContact = mainContact;
				verifyButton.setOnClickListener(v -> {
					Intent verifyIntent = new Intent(requireContext(), ProfileContactActivity.class);
					verifyIntent.putExtra("PROFILE_TYPE", MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER);
					verifyIntent.putExtra("CONTACT_TYPE", MyProfileActivity.ContactType.EMAIL);
					verifyIntent.putExtra("ID", finalMainContact.getId());
					verifyIntent.putExtra("email", finalMainContact.getEmail());
					startActivity(verifyIntent);
				});
			} else
				verifyButton.setVisibility(View.GONE);

			Button contactVerifyButton = emailAddressLLyt.findViewById(R.id.verifyButton);
			// An unverified secondary email hides its make-primary button, which was made visible
			// above, so it cannot be promoted before verification.
			if(!contactEmail.isVerified()) {
				emailAddressLLyt.findViewById(R.id.makePrimaryButton).setVisibility(View.GONE);
				contactVerifyButton.setText(getPhrase("btnVerify"));
				contactVerifyButton.setVisibility(View.VISIBLE);
				EmailVO finalContactEmail = contactEmail;
				contactVerifyButton.setOnClickListener(v -> {
					Intent verifyIntent = new Intent(requireContext(), ProfileContactActivity.class);
					verifyIntent.putExtra("PROFILE_TYPE", MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER);
					verifyIntent.putExtra("CONTACT_TYPE", MyProfileActivity.ContactType.EMAIL);
					verifyIntent.putExtra("ID", finalContactEmail.getId());
					verifyIntent.putExtra("email", finalContactEmail.getEmail());
					startActivity(verifyIntent);
				});
			} else  contactVerifyButton.setVisibility(View.GONE);
			EmailVO finalContactEmail1 = contactEmail;
			// setBottomViewMakePrimary rewrites the shared panel for this email before it is
			// shown.
			makePrimaryButton.setOnClickListener(v -> {
				setBottomViewMakePrimary(MyProfileActivity.ContactType.EMAIL, finalContactEmail1);
				this.transparentViewLLyt.setVisibility(View.VISIBLE);
				this.profileMakePrimaryMobileBottomView.setVisibility(View.VISIBLE);
			});

			EmailVO finalContactEmail2 = contactEmail;
			deleteLLyt.setOnClickListener(v -> {
				setBottomViewMakeRemove(MyProfileActivity.ContactType.EMAIL, finalContactEmail2);
				this.transparentViewLLyt.setVisibility(View.VISIBLE);
				this.profileMakePrimaryMobileBottomView.setVisibility(View.VISIBLE);
			});
		}
	}

	/**
	 * Builds the address-book header and then either the first saved address or an empty state.
	 * The header count comes from getTotalCount, while the empty state depends on the size of
	 * getAddressModelList; the two are read separately.
	 */
	private void setAddressView() {
		View addressTitleLLyt = this.mView.findViewById(R.id.addressTitleLLyt);
		ImageView addressTitleIconImageView = addressTitleLLyt.findViewById(R.id.iconImageView);
		TextView addressTitleSubjectTextView = addressTitleLLyt.findViewById(R.id.subjectTextView);
		View addressTitleCountLLyt = addressTitleLLyt.findViewById(R.id.countLabelLLyt);
		TextView addressTitleCountTextView = addressTitleCountLLyt.findViewById(R.id.countLabelTextView);
		if(Consts.CURRENTLANGUAGE == 1) {
			ImageView arrowImageView = addressTitleCountLLyt.findViewById(R.id.arrowImageView);
			arrowImageView.setImageResource(R.drawable.arrow_red_left);
		}

		addressTitleIconImageView.setImageResource(R.drawable.profile_map);
		addressTitleSubjectTextView.setText(this.phrases.getPhrase("lblAddessBook"));
		setBold(addressTitleSubjectTextView);

		Addresses addresses = this.myAccData.getAddresses();
		boolean emptyAddresses = ! (addresses.getAddressModelList().size() > 0);
		int addressCount = addresses.getTotalCount();
		addressTitleCountLLyt.setVisibility(addressCount >= 1 ? View.VISIBLE : View.GONE);
		// For example, a count of 1 gives "1 " followed by the lblNumberOfAddress phrase, and 3
		// gives "3 " followed by lblNumberOfAddresses. With 0 the label is hidden, though its text
		// is still set.
		addressTitleCountTextView.setText(addressCount + " " + this.getPhrase(addressCount == 1? "lblNumberOfAddress" : "lblNumberOfAddresses"));

		// The listener is cleared when there are no addresses because this method runs on every
		// refresh, and a listener set by an earlier load would otherwise stay attached.
		if (addressCount >= 1) {
			addressTitleLLyt.setOnClickListener(v -> {
				Intent intent = new Intent(requireActivity(), AddressListActivity.class);
				putProfileData(intent);
				startActivity(intent);
			});
		} else {
			addressTitleLLyt.setOnClickListener(null);
		}

		View emptyAddressBodyLLyt = this.mView.findViewById(R.id.emptyAddressBodyLLyt);
		View addressBodyLLyt = this.mView.findViewById(R.id.addressBodyLLyt);

		emptyAddressBodyLLyt.setVisibility(emptyAddresses ? View.VISIBLE : View.GONE);
		addressBodyLLyt.setVisibility(emptyAddresses ? View.GONE : View.VISIBLE);

		if (!emptyAddresses) {
			// Only the first address is shown here. An element of any other type throws
			// ClassCastException.
			DeliveryAddress address = addresses.getAddressModelList().get(0);
			TextView addressTypeTextView = addressBodyLLyt.findViewById(R.id.addressTypeTextView);
			TextView propertyTypeTextView = addressBodyLLyt.findViewById(R.id.propertyTypeTextView);
			TextView defaultTextView = addressBodyLLyt.findViewById(R.id.defaultTextView);
			TextView addressNameTextView = addressBodyLLyt.findViewById(R.id.addressNameTextView);
			TextView streetAddressTextView = addressBodyLLyt.findViewById(R.id.streetAddressTextView);
			ImageView streetMapImageView = addressBodyLLyt.findViewById(R.id.streetMapImageView);
			TextView addressMobileTextView = addressBodyLLyt.findViewById(R.id.addressMobileTextView);
			View editViewLLyt = addressBodyLLyt.findViewById(R.id.editViewLLyt);
			TextView editViewTextView = addressBodyLLyt.findViewById(R.id.editTextView);
			View mapViewLLyt = addressBodyLLyt.findViewById(R.id.mapViewLLyt);
			TextView mapViewTextView = mapViewLLyt.findViewById(R.id.mapViewTextView);

			// These views belong to the shared map panel; its description below gets the same
			// display string as the card.
			ImageView mapImageView = this.profileMapAddressBottomView.findViewById(R.id.mapImageView);
			ImageView progressImageView = this.profileMapAddressBottomView.findViewById(R.id.progressImageView);
			TextView titleTextView = this.profileMapAddressBottomView.findViewById(R.id.titleTextView);
			TextView descriptionTextView = this.profileMapAddressBottomView.findViewById(R.id.descriptionTextView);
			TextView negativeTextView = this.profileMapAddressBottomView.findViewById(R.id.negativeTextView);

			if (Consts.CURRENTLANGUAGE == 1) {
				descriptionTextView.setGravity(Gravity.RIGHT);
			}

			setBold(addressMobileTextView);
			setBold(addressTypeTextView);
			setBold(propertyTypeTextView);
			setBold(addressNameTextView);
			setBold(negativeTextView);
			setBold(titleTextView);

			mapViewTextView.setText(this.getPhrase("btnMapView"));
			editViewTextView.setText(this.getPhrase("btnEdit"));
			negativeTextView.setText(this.getPhrase("btnClose"));
			if (Consts.CURRENTLANGUAGE == 1) {
				mapViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
			}

			// Opens the edit screen with the profile extras, is_edit set to true and the address
			// object itself, which must be storable as an Intent extra.
			editViewLLyt.setOnClickListener(v -> {
				Intent editAddressIntent = new Intent(this.requireContext(), AddAddressActivity.class);
				putProfileData(editAddressIntent);
				editAddressIntent.putExtra("is_edit", true);
				editAddressIntent.putExtra("address", address);
				startActivity(editAddressIntent);
			});

			// The large map is loaded each time the panel opens, not when the card is built; the
			// close button below hides the panel and the overlay together.
			mapViewLLyt.setOnClickListener(v -> {
				this.transparentViewLLyt.setVisibility(View.VISIBLE);
				this.profileMapAddressBottomView.setVisibility(View.VISIBLE);
				Util.loadMapImageView(mapImageView, progressImageView, address.getGX(), address.getGY(), 1400, 700, 15);
			});

			negativeTextView.setOnClickListener(v -> {
				this.transparentViewLLyt.setVisibility(View.GONE);
				this.profileMapAddressBottomView.setVisibility(View.GONE);
			});

			addressTypeTextView.setText(address.getAddressLabelText());
			propertyTypeTextView.setText(address.getAddressTypeText());
			defaultTextView.setText(this.phrases.getPhrase("lblDefault"));
			addressNameTextView.setText(address.getTitle());
			String value = address.getDisplay();
			descriptionTextView.setText(value);
			streetAddressTextView.setText(value);

			// A location flagged invalid hides the thumbnail and the map button with INVISIBLE
			// rather than GONE, so the card keeps its spacing.
			if (!address.invalidLocation()) {
				Util.loadMapImageView(streetMapImageView, null, address.getGX(), address.getGY(), 200, 200, 15);
				streetMapImageView.setVisibility(View.VISIBLE);
				mapViewLLyt.setVisibility(View.VISIBLE);
			} else {
				streetMapImageView.setVisibility(View.INVISIBLE);
				mapViewLLyt.setVisibility(View.INVISIBLE);
			}
			// For example, a code "C" and a mobile "M" are shown as "C M".
			addressMobileTextView.setText(String.format("%s %s", address.getCode(), address.getMobile()));
		} else {
			ImageView logoImageView = emptyAddressBodyLLyt.findViewById(R.id.logoImageView);
			TextView emptyLabelTextView = emptyAddressBodyLLyt.findViewById(R.id.emptyLabelTextView);
			TextView emptyDescriptionTextView = emptyAddressBodyLLyt.findViewById(R.id.emptyDescriptionTextView);

			TextView addButtonTitleTextView = emptyAddressBodyLLyt.findViewById(R.id.addButtonTitleTextView);
			View addButtonLLyt = emptyAddressBodyLLyt.findViewById(R.id.addButtonLLyt);

			logoImageView.setImageResource(R.drawable.profile_add_address);

			emptyLabelTextView.setText(this.phrases.getPhrase("lblNoAddresses"));
			setBold(emptyLabelTextView);
			emptyDescriptionTextView.setText(this.phrases.getPhrase("lblNoAddressesMsg"));
			addButtonTitleTextView.setText(this.phrases.getPhrase("btnAddAddress"));
			setBold(addButtonTitleTextView);
			// The empty state opens the map-location screen with the same profile extras as the
			// other address screens.
			addButtonLLyt.setOnClickListener(v -> {
				Intent intent = new Intent(requireContext(), AddAddressLocationMapActivity.class);
				putProfileData(intent);
				startActivity(intent);
			});
		}
	}

	/**
	 * Copies the profile's name, email, code and mobile, plus the address count, into the given
	 * intent; myAccData must already be loaded.
	 */
	private void putProfileData(Intent intent) {
		intent.putExtra("name", this.myAccData.getProfile().getName());
		intent.putExtra("email", this.myAccData.getProfile().getEmail());
		intent.putExtra("code", this.myAccData.getProfile().getCode());
		intent.putExtra("mobile", this.myAccData.getProfile().getMobile());
		intent.putExtra("size", this.myAccData.getAddressCount());
	}

	/**
	 * Shows traffic profiles as a horizontal list, or an empty state with an add button when the
	 * list is null or has no entries. The empty check and the count both treat null as zero.
	 */
	private void setTrafficView() {
		View trafficlLlyt = this.mView.findViewById(R.id.trafficLLyt);
		View trafficTitleLLyt = trafficlLlyt.findViewById(R.id.trafficTitleLLyt);
		ImageView titleIconImageView = trafficTitleLLyt.findViewById(R.id.iconImageView);
		TextView titleSubjectTextView = trafficTitleLLyt.findViewById(R.id.subjectTextView);
		View countLabelLLyt = trafficlLlyt.findViewById(R.id.countLabelLLyt);
		TextView countLabelTextView = countLabelLLyt.findViewById(R.id.countLabelTextView);
		if(Consts.CURRENTLANGUAGE == 1) {
			ImageView arrowImageView = trafficTitleLLyt.findViewById(R.id.arrowImageView);
			arrowImageView.setImageResource(R.drawable.arrow_red_left);
		}
		View addButtonTrafficLLyt = trafficlLlyt.findViewById(R.id.addButtonLLyt);

		List<TrafficOwner> trafficList = this.myAccData.getTrafficList();
		boolean isEmptyTraffic = !(trafficList != null && trafficList.size() > 0);
		int count = trafficList != null ? trafficList.size() : 0;
		countLabelLLyt.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		// For example, a count of 1 uses the lblProfileSingular phrase, and 2 gives "2 " followed
		// by lblNumberOfProfiles. With 0 the label is hidden.
		countLabelTextView.setText(count + " " + this.getPhrase(count == 1? "lblProfileSingular" : "lblNumberOfProfiles"));

		titleIconImageView.setImageResource(R.drawable.profile_traffic);
		titleSubjectTextView.setText(this.phrases.getPhrase("lblTrafficProfiles"));
		setBold(titleSubjectTextView);

		View trafficBodyLlyt = trafficlLlyt.findViewById(R.id.trafficBodyLLyt);
		trafficBodyLlyt.setVisibility(isEmptyTraffic ? View.VISIBLE : View.GONE);
		trafficRecyclerView.setVisibility(isEmptyTraffic ? View.GONE : View.VISIBLE);

		if (!isEmptyTraffic) {
			ArrayList<TrafficOwner> trafficItems = this.myAccData.getTrafficList();
			if (trafficItems.size() > 0) {
				// Only the last profile gets setAlsoContainsAddPlaceHolder(true). The flag is set
				// on the instance held by myAccData, which is the same list handed to the adapter
				// below.
				TrafficOwner lastItem = trafficItems.get(trafficItems.size()-1);
				lastItem.setAlsoContainsAddPlaceHolder(true);
			}

			trafficTitleLLyt.setOnClickListener(v -> startActivity(new Intent(requireActivity(), TrafficListActivity.class)));

			// A single profile uses the SINGLE item type, and two or more use SHORT.
			TrafficListAdapter.ItemViewType itemViewType = trafficItems.size() == 1 ? TrafficListAdapter.ItemViewType.SINGLE : TrafficListAdapter.ItemViewType.SHORT;
			// A new adapter and a horizontal layout manager replace the previous ones on each
			// refresh; the item decoration added in onCreateView stays.
			this.trafficListAdapter = new TrafficListAdapter(trafficItems, requireActivity(), null, itemViewType);
			LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
			trafficRecyclerView.setLayoutManager(horizontalLayoutManager);
			trafficRecyclerView.setAdapter(this.trafficListAdapter);
			this.trafficListAdapter.notifyDataSetChanged();
		} else {
			ImageView logoImageView = trafficBodyLlyt.findViewById(R.id.logoImageView);

			TextView emptyLabelTextView = trafficBodyLlyt.findViewById(R.id.emptyLabelTextView);
			TextView emptyDescriptionTextView = trafficBodyLlyt.findViewById(R.id.emptyDescriptionTextView);

			TextView addButtonTitleTextView = trafficBodyLlyt.findViewById(R.id.addButtonTitleTextView);

			logoImageView.setImageResource(R.drawable.profile_traffic_big);
			emptyLabelTextView.setText(this.phrases.getPhrase("lblNoTrafficProfiles"));
			setBold(emptyLabelTextView);
			emptyDescriptionTextView.setText(this.phrases.getPhrase("lblNoTrafficProfilesMsg"));
			addButtonTitleTextView.setText(this.phrases.getPhrase("btnAddTrafficProfile"));
			setBold(addButtonTitleTextView);
			// With no profiles, only the empty state's add button is wired, and the title row gets
			// no click listener in this branch.
			addButtonTrafficLLyt.setOnClickListener(v -> startActivity(new Intent(requireContext(), AddTrafficProfileActivity.class)));
		}
	}

	/**
	 * Prepares the change-identity panel that the change buttons reveal: a bold heading, an
	 * underlined forgot-password text, a show/hide toggle for the password field, and Cancel and
	 * Continue actions. It also wires the delete-account row, so that row does nothing until the
	 * first profile load has run setupView.
	 */
	private void setProfileMobileVerify() {
		TextView verifyIdentityTextView = profileMobileVerifyBottomView.findViewById(R.id.verifyingIdentityTextView);
		verifyIdentityTextView.setTypeface(verifyIdentityTextView.getTypeface(), Typeface.BOLD);

		TextView forgotPasswordTextView = this.profileMobileVerifyBottomView.findViewById(R.id.forgotPasswordTextView);
		String verifyPassword = phrases.getPhrase("lblForgotyourusernamepassword");
		SpannableString ss = new SpannableString(verifyPassword);
		// The underline spans the whole phrase, from index 0 to its length.
		ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
		forgotPasswordTextView.setText(ss);
		forgotPasswordTextView.setTypeface(forgotPasswordTextView.getTypeface(), Typeface.BOLD);
		
		EditText passwordEditText = mView.findViewById(R.id.passwordEditText);
		ImageView showPasswordImageView=mView.findViewById(R.id.registration_pwd_strength);
		showPasswordImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// A null transformation means the password is currently shown as plain text; the
				// toggle swaps both the method and the eye icon. Changing the transformation can
				// move the cursor, so the selection is put back at the end of the text afterwards.
				if(passwordEditText.getTransformationMethod() != null){
					showPasswordImageView.setImageResource(R.drawable.visible_eye);
					passwordEditText.setTransformationMethod( null );

				}else{
					showPasswordImageView.setImageResource(R.drawable.eye_slash);
					passwordEditText.setTransformationMethod( new PasswordTransformationMethod() );


				}
				passwordEditText.setSelection( passwordEditText.getText().length() );
			}
		});
		

		TextView negativeTextView = this.profileMobileVerifyBottomView.findViewById(R.id.negativeTextView);
		TextView continueTextView = this.profileMobileVerifyBottomView.findViewById(R.id.continueTextView);
		negativeTextView.setTypeface(negativeTextView.getTypeface(), Typeface.BOLD);
		continueTextView.setTypeface(negativeTextView.getTypeface(), Typeface.BOLD);

		// Cancel hides the keyboard for the password field before closing the panel and the
		// overlay.
		negativeTextView.setOnClickListener(v -> {
			Util.hideKeyboard(requireContext(),passwordEditText);
			this.transparentViewLLyt.setVisibility(View.GONE);
			this.profileMobileVerifyBottomView.setVisibility(View.GONE);
		});

		// Continue starts the change screen in CHANGE_PRIMARY_NUMBER mode for whichever contact
		// kind changeContactType holds, then hides the keyboard and closes the panel.
		continueTextView.setOnClickListener(v -> {
			Intent intent = new Intent(requireContext(), ProfileContactActivity.class);
			intent.putExtra("PROFILE_TYPE", MyProfileActivity.ProfileType.CHANGE_PRIMARY_NUMBER);
			intent.putExtra("CONTACT_TYPE", this.changeContactType);
			startActivity(intent);
			Util.hideKeyboard(requireContext(),passwordEditText);
			this.transparentViewLLyt.setVisibility(View.GONE);
			this.profileMobileVerifyBottomView.setVisibility(View.GONE);
		});
		deleteAccountLLyt.setOnClickListener(v->deleteAccountRequest());
	}

	/**
	 * Fills the shared confirmation panel for making a contact primary. value must be a Mobile for
	 * MOBILE and an EmailVO for EMAIL, or the casts throw ClassCastException. The positive-id view
	 * is labelled Cancel and only closes the panel; the negative-id view is labelled Yes and
	 * closes it before sending the request. Both listeners are replaced on each call, so the panel
	 * acts on the contact passed most recently.
	 */
	private void setBottomViewMakePrimary(MyProfileActivity.ContactType type, Object value) {
		TextView titleTextView = this.profileMakePrimaryMobileBottomView.findViewById(R.id.titleTextView);
		TextView descriptionTextView = this.profileMakePrimaryMobileBottomView.findViewById(R.id.descriptionTextView);
		TextView positiveTextView = this.profileMakePrimaryMobileBottomView.findViewById(R.id.positiveTextView);
		TextView negativeTextView = this.profileMakePrimaryMobileBottomView.findViewById(R.id.negativeTextView);

		setBold(titleTextView);
		setBold(positiveTextView);
		setBold(negativeTextView);

		if (Consts.CURRENTLANGUAGE == 1) {
			descriptionTextView.setGravity(Gravity.RIGHT);
		}

		titleTextView.setText(this.phrases.getPhrase("lblMakePrimary"));
		if(type == MyProfileActivity.ContactType.MOBILE) {
			Mobile contact = (Mobile)value;
			replaceWithBold(descriptionTextView, this.phrases.getPhrase("lblMakePrimaryMobileMsg"), contact.getCompleteMobile());
		} else if(type == MyProfileActivity.ContactType.EMAIL) {
			EmailVO contact = (EmailVO)value;
			replaceWithBold(descriptionTextView, this.phrases.getPhrase("lblMakePrimaryEmailMsg"), contact.getEmail());
		}

		positiveTextView.setText(this.phrases.getPhrase("btnCancel"));
		negativeTextView.setText(this.phrases.getPhrase("btnYes"));

		positiveTextView.setOnClickListener(v -> {
			this.transparentViewLLyt.setVisibility(View.GONE);
			this.profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
		});

		negativeTextView.setOnClickListener(v -> {
			this.transparentViewLLyt.setVisibility(View.GONE);
			this.profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
			if(type == MyProfileActivity.ContactType.MOBILE) {
				Mobile contact = (Mobile) value;
				makePrimaryBidderMobile(contact);
			} else if(type == MyProfileActivity.ContactType.EMAIL) {
				EmailVO contact = (EmailVO) value;
				makePrimaryBidderEmail(contact);
			}
		});
	}

	/**
	 * Sets up the same shared panel for removal. The title uses the mobile phrase for MOBILE and
	 * the email phrase otherwise, and any type other than MOBILE is shown as an email. The confirm
	 * button sends a request only for MOBILE or EMAIL.
	 */
	private void setBottomViewMakeRemove(MyProfileActivity.ContactType type, Object value) {
		TextView titleTextView = this.profileMakePrimaryMobileBottomView.findViewById(R.id.titleTextView);
		TextView descriptionTextView = this.profileMakePrimaryMobileBottomView.findViewById(R.id.descriptionTextView);
		TextView positiveTextView = this.profileMakePrimaryMobileBottomView.findViewById(R.id.positiveTextView);
		TextView negativeTextView = this.profileMakePrimaryMobileBottomView.findViewById(R.id.negativeTextView);

		setBold(titleTextView);
		setBold(positiveTextView);
		setBold(negativeTextView);

		if (Consts.CURRENTLANGUAGE == 1) {
			descriptionTextView.setGravity(Gravity.RIGHT);
		}

		titleTextView.setText(this.phrases.getPhrase(type == MyProfileActivity.ContactType.MOBILE ? "lblRemoveMobile" : "lblRemoveEmail"));
		if(type == MyProfileActivity.ContactType.MOBILE) {
			Mobile contact = (Mobile)value;
			replaceWithBold(descriptionTextView, this.phrases.getPhrase("lblRemoveMobileMsg"), contact.getCompleteMobile());
		} else {
			EmailVO contact = (EmailVO)value;
			replaceWithBold(descriptionTextView, this.phrases.getPhrase("lblRemoveEmailMsg"), contact.getEmail());
		}

		positiveTextView.setText(this.phrases.getPhrase("btnCancel"));
		negativeTextView.setText(this.phrases.getPhrase("btnRemove"));

		positiveTextView.setOnClickListener(v -> {
			this.transparentViewLLyt.setVisibility(View.GONE);
			this.profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
		});

		negativeTextView.setOnClickListener(v -> {
			this.transparentViewLLyt.setVisibility(View.GONE);
			this.profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
			if(type == MyProfileActivity.ContactType.MOBILE)
				deleteBidderMobile((Mobile)value);
			else if(type == MyProfileActivity.ContactType.EMAIL)
				deleteBidderEmail((EmailVO)value);
		});
	}

	// The phrase holds a '~' marking where the bold value is inserted
	private void replaceWithBold(TextView textView, String phrase, String value) {
		// The phrase is split at '~', and Util.setBold receives the text before it plus a line
		// break, the value, and a space plus the text after it, with Color.BLACK. For example,
		// "Remove~from account" with value V gives "Remove\n", V, " from account". With no '~', or
		// one at the very end (split drops trailing empty parts), the phrase is shown unchanged.
		// Text after a second '~' is dropped. A null phrase throws at trim, which is outside the
		// try.
		phrase = phrase.trim();
		String[] strPart = phrase.split("~");
		try {
			if (strPart.length > 1)
				Util.setBold(textView, strPart[0] + "\n", value, " " + strPart[1], Color.BLACK);
			else
				textView.setText(phrase);
		} catch (Exception ex) {
			ex.printStackTrace();
			textView.setText(phrase);
		}
	}

	/**
	 * Reloads the profile on every resume, including the first, so changes made in screens started
	 * from here appear when the user comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		requestAPIProfile();
	}
	/**
	 * Shows a loading dialog, which onAPIResponse closes, and requests account/myaccount with an
	 * empty parameter map.
	 */
	private void requestAPIProfile() {
		showProgressDialog(phrases.getPhrase("lblLoading"));
		placeRequest("account/myaccount", MyAccountVO.class, new HashMap<String, String>(), false);
	}
	/**
	 * Sends the stored session token as authtoken and, unlike the contact requests, adds no
	 * setUserData fields. Its result is only reported through showAlertMsg.
	 */
	private void deleteAccountRequest() {
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<>();
		params.put("authtoken", SessionManager.getSessionToken(getActivity()));
		placeRequest("account/deleteaccount", AccountDeletion.class, params, false);
	}

	/**
	 * The four contact requests share one shape: user data from setUserData plus the contact id as
	 * a decimal string. A successful reply makes onAPIResponse reload the profile.
	 */
	private void deleteBidderMobile(Mobile contact) {
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<>();
		setUserData(params);
		params.put("id", String.valueOf(contact.getId()));
		placeRequest("account/deletebiddercontacts/mobile", BaseVO.class, params, false);
	}

	private void deleteBidderEmail(EmailVO contact) {
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<>();
		setUserData(params);
		params.put("id", String.valueOf(contact.getId()));
		placeRequest("account/deletebiddercontacts/email", BaseVO.class, params, false);
	}

	private void makePrimaryBidderMobile(Mobile contact) {
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<>();
		setUserData(params);
		params.put("id", String.valueOf(contact.getId()));
		placeRequest("account/setcontactprimary/mobile", BaseVO.class, params, false);
	}

	private void makePrimaryBidderEmail(EmailVO contact) {
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<>();
		setUserData(params);
		params.put("id", String.valueOf(contact.getId()));
		placeRequest("account/setcontactprimary/email", BaseVO.class, params, false);
	}
	/**
	 * Shows a single-button dialog labelled with the btnOk phrase, with this fragment as its
	 * listener. getActivity() must be non-null when the response arrives, or the call throws.
	 */
	private void showAlertMsg(String alertMsg) {
		IQTextMessageDialog iQTextMessageDialog = new IQTextMessageDialog();
		iQTextMessageDialog.init(100, alertMsg, true, PhrasesManager.getInstance().getPhrase("btnOk")  , false, "");
		iQTextMessageDialog.setiQDialogListener(this);
		iQTextMessageDialog.show(getActivity().getSupportFragmentManager(), "");

	}

	/**
	 * Shows the success alert without the overlay and hides it 3000 ms later. The no-argument
	 * Handler binds to the calling thread's Looper, so this must be called on a thread that has
	 * one, such as the main thread.
	 */
	public void showContactNumberAddedSuccessfully() {
		TextView titleTextView = this.infoAlertBottomView.findViewById(R.id.titleTextView);
		TextView descriptionTextView = this.infoAlertBottomView.findViewById(R.id.descriptionTextView);

		setBold(titleTextView);
		titleTextView.setText(this.phrases.getPhrase("lblAddContactNumberSuccess"));
		descriptionTextView.setText(this.phrases.getPhrase("lblAddContactNumberSuccessMsg"));

		this.infoAlertBottomView.setVisibility(View.VISIBLE);
		new Handler().postDelayed(() -> this.infoAlertBottomView.setVisibility(View.GONE), 3000);
	}
	/**
	 * When the overlay is visible, hides it and the three panels and returns true to mark the back
	 * press as handled; otherwise returns false. infoAlertBottomView is left as it is.
	 */
	@Override
	public boolean onBackPressed() {
		if (transparentViewLLyt.getVisibility()== View.VISIBLE){
			transparentViewLLyt.setVisibility(View.GONE);
			profileMobileVerifyBottomView.setVisibility(View.GONE);
			profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
			profileMapAddressBottomView.setVisibility(View.GONE);
			return true;
		}

		return false;
	}
	private void changeUsernameDialog(){
		BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);


		dialog.setContentView(R.layout.dialog_update_name);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		TextView tvEditYourName= dialog.findViewById(R.id.tvEditYourName);
		TextView tvCancel = dialog.findViewById(R.id.tvCancel);
		TextView tvSaveAndUpdate = dialog.findViewById(R.id.tvSaveAndUpdate);
		EditText etYourName = dialog.findViewById(R.id.etYourName);



		setBold(tvEditYourName);
		setBold(tvCancel);
		setBold(tvSaveAndUpdate);

		if (tvCancel != null)
			tvCancel.setOnClickListener(v4 -> dialog.dismiss());
		dialog.show();
	}


}
