// Stand-in for the Network International payment SDK (payment.sdk.android, not served by any registry): the 3-D Secure 2 screen; the payment ends declined unless a test sets otherwise.
package payment.sdk.android.cardpayment.threedsecuretwo.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * No card issuer is reachable here, so no authentication takes place: the screen ends at once with
 * RESULT_OK and the payment state in the extra "3ds-state", which is "FAILED" (declined) unless a
 * test has called {@link #setResultStateForTests(String)}.
 */
public class ThreeDSecureTwoWebViewActivity extends Activity {

    public static final Companion Companion = new Companion();
    private static final String STATE_EXTRA = "3ds-state";

    private static volatile String resultState = "FAILED";

    /** Only for tests: the state the next 3-D Secure screens report, e.g. "AUTHORISED". */
    public static void setResultStateForTests(String state) {
        resultState = state;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("3-D Secure: " + getIntent().getStringExtra("threeDSAuthenticationsUrl"));
        setContentView(message);
        setResult(RESULT_OK, new Intent().putExtra(STATE_EXTRA, resultState));
        finish();
    }

    public static final class Companion {
        private Companion() {
        }

        public Intent getIntent(Context context, String threeDSMethodURL, String threeDSServerTransID,
                                String threeDSMethodData, String threeDSMethodNotificationURL, String paymentCookie,
                                String threeDSAuthenticationsUrl, String directoryServerID, String threeDSMessageVersion,
                                String threeDSTwoChallengeResponseURL, String outletRef, String orderRef, String orderUrl,
                                String paymentRef) {
            return new Intent(context, ThreeDSecureTwoWebViewActivity.class)
                    .putExtra("threeDSMethodURL", threeDSMethodURL)
                    .putExtra("threeDSServerTransID", threeDSServerTransID)
                    .putExtra("threeDSMethodData", threeDSMethodData)
                    .putExtra("threeDSMethodNotificationURL", threeDSMethodNotificationURL)
                    .putExtra("paymentCookie", paymentCookie)
                    .putExtra("threeDSAuthenticationsUrl", threeDSAuthenticationsUrl)
                    .putExtra("directoryServerID", directoryServerID)
                    .putExtra("threeDSMessageVersion", threeDSMessageVersion)
                    .putExtra("threeDSTwoChallengeResponseURL", threeDSTwoChallengeResponseURL)
                    .putExtra("outletRef", outletRef)
                    .putExtra("orderRef", orderRef)
                    .putExtra("orderUrl", orderUrl)
                    .putExtra("paymentRef", paymentRef);
        }
    }
}
