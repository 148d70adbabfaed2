/*
 * Walks the newer password reset through three activities, each built by hand from the intent the
 * previous one started, because Robolectric only records started intents. On the search screen the
 * captcha grid is answered by matching the end of the prompt to each key's phrase, and the account
 * is looked up by e-mail. The mobile method is then chosen. On the verification screen a submit
 * without a code and with a mismatched confirmation must leave the password unchanged. After that,
 * the code from the store's reset token must change the password and report success to
 * PasswordChangeStatusActivity.
 */
package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.forgetpassword.ForgetPasswordActivity;
import com.ea.emiratesauction.forgetpassword.methods.ForgetPasswordMethodsActivity;
import com.ea.emiratesauction.forgetpassword.result.PasswordChangeStatusActivity;
import com.ea.emiratesauction.forgetpassword.verification.ForgetPasswordVerificationActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.ForgetPasswordCaptcha;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;

/**
 * The newer password reset (built, not started by the program; its last step, the verification
 * screen, is also reached from a restorePassword link): key captcha, search, method, the code sent
 * by SMS and the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class NewResetFlowTest {

    @Test
    public void theCodeSentBySmsSetsTheNewPassword() {
        Map<String, Object> user = Screens.newBidder("fatima", "Fatima Zayed");
        Store store = Screens.fresh();
        ForgetPasswordActivity search = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        GridView keys = search.findViewById(R.id.keysGridView);
        // The grid's adapter is filled only once the captcha arrives; before that it is null or
        // empty, and the loop below would tap nothing.
        TestApp.idleUntil(() -> keys.getAdapter() != null && keys.getAdapter().getCount() > 0, 10000);
        // the key the prompt names ("Select the car")
        String prompt = ((TextView) search.findViewById(R.id.selectKeyTextView)).getText().toString();
        // Each key's phrase key is turned into its display name through PhrasesManager, and the
        // key whose name ends the prompt is tapped. getChildAt counts only visible children, so
        // the first visible position is subtracted: if item 2 is first on screen, adapter index 5
        // is child 3.
        for (int i = 0; i < keys.getAdapter().getCount(); i++) {
            String name = PhrasesManager.getInstance().getPhrase(((ForgetPasswordCaptcha) keys.getAdapter().getItem(i)).getPhraseKey());
            if (prompt.endsWith(name)) Phone.tap(keys.getChildAt(i - keys.getFirstVisiblePosition()));
        }
        ((EditText) search.findViewById(R.id.forgetPasswordEditText)).setText("fatima@example.com");
        Phone.tap(search.findViewById(R.id.nextButton));

        // Screens.started waits for the intent the search screen launched for the methods screen,
        // skipping any others, and the new activity is built from that intent.
        ForgetPasswordMethodsActivity methods = Robolectric.buildActivity(ForgetPasswordMethodsActivity.class,
                Screens.started(search, ForgetPasswordMethodsActivity.class)).setup().get();
        Phone.tap(methods.findViewById(R.id.mobileLLyt));
        Phone.tap(methods.findViewById(R.id.nextButton));

        ForgetPasswordVerificationActivity verify = Robolectric.buildActivity(ForgetPasswordVerificationActivity.class,
                Screens.started(methods, ForgetPasswordVerificationActivity.class)).setup().get();
        // The store's reset token whose method is 2 holds the code. It is read here, ahead of the
        // second submit that uses it.
        String code = (String) store.find("resetTokens", "method", 2L).get("code");
        ((EditText) verify.findViewById(R.id.passwordEditText)).setText("Reset@2027");
        // the new password is typed as dots, not shown
        assertTrue(((EditText) verify.findViewById(R.id.passwordEditText)).getTransformationMethod() instanceof PasswordTransformationMethod);
        ((EditText) verify.findViewById(R.id.confirmPasswordEditText)).setText("Reset@2099");
        // This first submit has no code and a confirmation that differs from the password, so the
        // stored password must stay Pass@1234, the one newBidder set.
        Phone.tap(verify.findViewById(R.id.submitButton));
        assertEquals("Pass@1234", user.get("password"));

        ((EditText) verify.findViewById(R.id.codeEditText)).setText(code);
        ((EditText) verify.findViewById(R.id.confirmPasswordEditText)).setText("Reset@2027");
        // This submit carries the code and a matching confirmation. The Success extra on the
        // intent for PasswordChangeStatusActivity and the stored password both show that the reset
        // took effect.
        Phone.tap(verify.findViewById(R.id.submitButton));
        assertTrue(Screens.started(verify, PasswordChangeStatusActivity.class).getBooleanExtra("Success", false));
        assertEquals("Reset@2027", user.get("password"));
    }
}
