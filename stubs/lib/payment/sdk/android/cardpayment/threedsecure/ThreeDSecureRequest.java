// Stand-in for the Network International payment SDK (payment.sdk.android, not served by any registry): reads the 3-D Secure request out of a payment response.
package payment.sdk.android.cardpayment.threedsecure;

import org.json.JSONObject;

/**
 * From the payment JSON: the object "3ds2" (threeDSMethodURL, threeDSServerTransID, threeDSMethodData,
 * threeDSMethodNotificationURL, directoryServerID, messageVersion) and the links
 * "_links" / "cnp:3ds2-authentication" / "href" and "_links" / "cnp:3ds2-challenge-response" / "href".
 */
public final class ThreeDSecureRequest {

    public static final Companion Companion = new Companion();

    private final ThreeDSecureTwoRequest threeDSTwo;
    private final String threeDSTwoAuthenticationURL;
    private final String threeDSTwoChallengeResponseURL;

    private ThreeDSecureRequest(JSONObject response) {
        JSONObject threeDSTwoJson = response.optJSONObject("3ds2");
        threeDSTwo = threeDSTwoJson == null ? null : new ThreeDSecureTwoRequest(threeDSTwoJson);
        JSONObject links = response.optJSONObject("_links");
        threeDSTwoAuthenticationURL = href(links, "cnp:3ds2-authentication");
        threeDSTwoChallengeResponseURL = href(links, "cnp:3ds2-challenge-response");
    }

    private static String href(JSONObject links, String name) {
        return links == null ? null : ThreeDSecureTwoRequest.text(links.optJSONObject(name), "href");
    }

    /** Null when the payment asks for no 3-D Secure 2. */
    public ThreeDSecureTwoRequest getThreeDSTwo() {
        return threeDSTwo;
    }

    public String getThreeDSTwoAuthenticationURL() {
        return threeDSTwoAuthenticationURL;
    }

    public String getThreeDSTwoChallengeResponseURL() {
        return threeDSTwoChallengeResponseURL;
    }

    public static final class Companion {
        private Companion() {
        }

        public ThreeDSecureRequest buildFromOrderResponse(JSONObject response) {
            return new ThreeDSecureRequest(response);
        }
    }
}
