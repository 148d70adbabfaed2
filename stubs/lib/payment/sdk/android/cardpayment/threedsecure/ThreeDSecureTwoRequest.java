// Stand-in for the Network International payment SDK (payment.sdk.android, not served by any registry): the 3-D Secure 2 fields of an order's payment.
package payment.sdk.android.cardpayment.threedsecure;

import org.json.JSONObject;

public final class ThreeDSecureTwoRequest {

    private final String threeDSMethodURL;
    private final String threeDSServerTransID;
    private final String threeDSMethodData;
    private final String threeDSMethodNotificationURL;
    private final String directoryServerID;
    private final String threeDSMessageVersion;

    ThreeDSecureTwoRequest(JSONObject threeDSTwo) {
        threeDSMethodURL = text(threeDSTwo, "threeDSMethodURL");
        threeDSServerTransID = text(threeDSTwo, "threeDSServerTransID");
        threeDSMethodData = text(threeDSTwo, "threeDSMethodData");
        threeDSMethodNotificationURL = text(threeDSTwo, "threeDSMethodNotificationURL");
        directoryServerID = text(threeDSTwo, "directoryServerID");
        threeDSMessageVersion = text(threeDSTwo, "messageVersion");
    }

    static String text(JSONObject json, String name) {
        return json == null || json.isNull(name) ? null : json.optString(name, null);
    }

    public String getThreeDSMethodURL() {
        return threeDSMethodURL;
    }

    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    public String getThreeDSMethodData() {
        return threeDSMethodData;
    }

    public String getThreeDSMethodNotificationURL() {
        return threeDSMethodNotificationURL;
    }

    public String getDirectoryServerID() {
        return directoryServerID;
    }

    public String getThreeDSMessageVersion() {
        return threeDSMessageVersion;
    }
}
