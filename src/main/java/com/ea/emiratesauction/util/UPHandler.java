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
                UAEPassService.getUserProfile(accessToken, (p, profileError) -> {
                    if (p == null) {
                        listener.handleBidderProfileOnFailure("PROFILE", profileError);
                        return;
                    }
                    listener.handleBidderProfileOnSuccess(new BidderProfile(code, p.mobile, p.email, p.uuid,
                            p.nationalityEN, p.firstnameEN, p.lastnameEN, p.firstnameAR, p.lastnameAR, p.idn,
                            p.gender, p.userType, p.homeAddress, p.fullnameEN, p.fullnameAR, p.spuuid, p.idType,
                            p.titleEN, p.titleAR, p.profileType, p.unifiedID, p.nationalityAR, p.sub));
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
