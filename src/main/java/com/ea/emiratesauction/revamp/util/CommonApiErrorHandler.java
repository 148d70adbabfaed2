package com.ea.emiratesauction.revamp.util;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.model.BaseModel;
import com.ea.emiratesauction.revamp.model.EAError;

/**
 * What every revamp screen does with an error answer of the server: the loading dialog goes and
 * the error message is shown; an expired session (599) also logs the user out, and an item that
 * no longer exists (299) also closes the screen.
 */
public class CommonApiErrorHandler {

    public interface ErrorHandlerCallback {
        void showLoadingDialog();

        void hideLoadingDialog();

        void logout();

        void closeCurrentFragment();

        FragmentManager getErrorHandlerFragmentManager();
    }

    public static void handleResponse(Object response, String requestName, ErrorHandlerCallback callback) {
        if (!(response instanceof BaseModel) || !((BaseModel) response).isError())
            return;
        BaseModel model = (BaseModel) response;
        callback.hideLoadingDialog();
        FragmentManager fragmentManager = callback.getErrorHandlerFragmentManager();
        if (fragmentManager != null)
            DismissibleFragment.show(fragmentManager, "", model.getErrorMessage(), null, true);
        if (model.needToLogOut())
            callback.logout();
        else if (model.getErrorCode().startsWith(EAError.ITEM_CANNOT_FOUND))
            callback.closeCurrentFragment();
    }

    /**
     * A revamp screen logs out through the server; any other screen clears the session here and
     * goes back to the home screen.
     */
    public static void performLogout(FragmentActivity activity) {
        if (activity == null)
            return;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).handleLogout();
            return;
        }
        SessionManager.clearUserSession(activity);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
