package com.ea.emiratesauction.util;

import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.interfaces.BidderProfileImp;
import com.ea.emiratesauction.modal.BidderProfile;

import uaepass.UAEPassService;

/**
 * UAE Pass client: signs the user in with UAE Pass, reads their profile and hands it to the
 * listener as a BidderProfile (its code is the UAE Pass authorization code), or reports where it
 * failed.
 */
public class UPHandler {

    private final FragmentActivity activity;
    private final BidderProfileImp listener;

    public UPHandler(FragmentActivity activity, BidderProfileImp listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void getProfile() {
        UAEPassService.login(activity, (code, loginError) -> {
            if (code == null) {
                listener.handleBidderProfileOnFailure("LOGIN", loginError);
                return;
            }
            UAEPassService.getAccessToken(code, (accessToken, tokenError) -> {
                if (accessToken == null) {
                    listener.handleBidderProfileOnFailure("ACCESS_TOKEN", tokenError);
                    return;
                }
                UAEPassService.getUserProfile(accessToken, (profile, profileError) -> {
                    if (profile == null) {
                        listener.handleBidderProfileOnFailure("PROFILE", profileError);
                        return;
                    }
                    listener.handleBidderProfileOnSuccess(new BidderProfile(code, profile.mobile, profile.email, profile.uuid,
                            profile.nationalityEN, profile.firstnameEN, profile.lastnameEN, profile.firstnameAR, profile.lastnameAR, profile.idn,
                            profile.gender, profile.userType, profile.homeAddress, profile.fullnameEN, profile.fullnameAR, profile.spuuid, profile.idType,
                            profile.titleEN, profile.titleAR, profile.profileType, profile.unifiedID, profile.nationalityAR, profile.sub));
                });
            });
        });
    }

    /**
     * Passes on the redirect with which the UAE Pass app returns to this app.
     */
    public void handleUAECallback(String callbackUrl) {
        UAEPassService.resume(callbackUrl);
    }
}
