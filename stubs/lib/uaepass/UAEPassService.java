// Stand-in for the UAE Pass identity service (the national sign-in, reached through its SDK and app): answers at once as a user who is signed in to UAE Pass and consents.
package uaepass;

import android.content.Context;

public final class UAEPassService {

    /**
     * The person as UAE Pass describes them; any field may be null.
     */
    public static class Profile {
        public String sub, uuid, email, mobile, idn, gender, userType, idType, profileType, unifiedID;
        public String firstnameEN, lastnameEN, firstnameAR, lastnameAR, fullnameEN, fullnameAR;
        public String nationalityEN, nationalityAR, titleEN, titleAR, spuuid, homeAddress;
    }

    /**
     * Gets either the result or, when it is null, the error text.
     */
    public interface Callback<T> {
        void onResult(T result, String error);
    }

    /**
     * The user signed in to UAE Pass; a test may replace it, or set null for a user who is not
     * signed in (every call then fails).
     */
    public static Profile signedInUser = defaultUser();

    private UAEPassService() {
    }

    /**
     * Asks the user to sign in and consent. The signed-in user consents at once and the
     * authorization code comes back through the callback.
     */
    public static void login(Context context, Callback<String> callback) {
        if (signedInUser == null) {
            callback.onResult(null, "The user is not signed in to UAE Pass");
            return;
        }
        callback.onResult(codeFor(signedInUser), null);
    }

    /**
     * Takes the redirect URL that the UAE Pass app sends back to the app. Logins here are answered
     * at once, so none is left waiting for it.
     */
    public static void resume(String callbackUrl) {
    }

    public static void getAccessToken(String code, Callback<String> callback) {
        if (signedInUser == null || !codeFor(signedInUser).equals(code))
            callback.onResult(null, "invalid_grant");
        else
            callback.onResult("token-" + signedInUser.uuid, null);
    }

    public static void getUserProfile(String accessToken, Callback<Profile> callback) {
        if (signedInUser == null || !("token-" + signedInUser.uuid).equals(accessToken))
            callback.onResult(null, "invalid_token");
        else
            callback.onResult(withNames(signedInUser), null);
    }

    /**
     * UAE Pass holds a person's first and last names beside the full name; an identity given by
     * its full name alone gets them from it (first word, the rest), in English and Arabic.
     */
    private static Profile withNames(Profile p) {
        if (p.firstnameEN == null && p.fullnameEN != null) {
            String[] n = p.fullnameEN.trim().split("\\s+", 2);
            p.firstnameEN = n[0];
            p.lastnameEN = n.length > 1 ? n[1] : null;
        }
        if (p.firstnameAR == null && p.fullnameAR != null) {
            String[] n = p.fullnameAR.trim().split("\\s+", 2);
            p.firstnameAR = n[0];
            p.lastnameAR = n.length > 1 ? n[1] : null;
        }
        return p;
    }

    private static String codeFor(Profile profile) {
        return "code-" + profile.uuid;
    }

    private static Profile defaultUser() {
        Profile p = new Profile();
        p.sub = "uaepass-sub-1001";
        p.uuid = "uaepass-uuid-1001";
        p.email = "uaepass.user@example.com";
        p.mobile = "971500001001";
        p.idn = "784199000001001";
        p.gender = "Male";
        p.userType = "SOP3";
        p.idType = "EID";
        p.profileType = "1";
        p.firstnameEN = "Test";
        p.lastnameEN = "Citizen";
        p.firstnameAR = "تجربة";
        p.lastnameAR = "مواطن";
        p.fullnameEN = "Test Citizen";
        p.fullnameAR = "تجربة مواطن";
        p.nationalityEN = "ARE";
        p.nationalityAR = "الإمارات";
        p.titleEN = "Mr";
        p.titleAR = "السيد";
        p.homeAddress = "Dubai";
        return p;
    }
}
