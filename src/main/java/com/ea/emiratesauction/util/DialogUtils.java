/*
 * Shows one-off IQTextMessageDialog prompts and forwards their button events to plain Runnables.
 * Each builder creates a fresh dialog, sets its text, sets dialog type 100, attaches an
 * IQDialogListener that maps OK, cancel and close to the given callbacks, and shows it under its
 * own tag. The simple variants react only to OK, while the confirmation and custom variants also
 * run onCancel on both cancel and close. Any callback may be null, and then that event does
 * nothing.
 */
package com.ea.emiratesauction.util;

import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;

public class DialogUtils {
    public static void showSimpleDialog(FragmentManager fragmentManager, String message, Runnable onOk) {
        // A null title is passed through to init.
        showSimpleDialog(fragmentManager, null, message, onOk);
    }

    public static void showSimpleDialog(FragmentManager fragmentManager, String title, String message, String okButtonText,Runnable onOk) {
       // Goes through showCustomDialog with no cancel text, no cancel callback and the error flag
       // false, so only OK does anything.
       showCustomDialog(fragmentManager, title, message, okButtonText, null, false, onOk, null);
    }
    public static void showSimpleDialog(FragmentManager fragmentManager, String title, String message, Runnable onOk) {
        IQTextMessageDialog iqSweetMessageDialog = new IQTextMessageDialog();
        // The third argument is false here and true in showConfirmationDialog, which is the only
        // difference in how the two are initialised.
        iqSweetMessageDialog.init(title, message, false);
        iqSweetMessageDialog.setIQDialogType(100);
        iqSweetMessageDialog.setiQDialogListener(new IQDialogListener() {
            @Override
            public void onIQDialogOk(int requestCode, Object data) {
                if (onOk != null) {
                    onOk.run();
                }
            }

            @Override
            public void onIQDialogSelection(int requestCode, Object data) {

            }

            @Override
            public void onIQDialogCancel(int requestCode, boolean swipedOut) {

            }

            @Override
            public void onIQDialogClose(int requestCode, boolean swipedOut) {

            }

            @Override
            public void onIQDialogReset(int requestCode, Object data) {

            }
        });
        iqSweetMessageDialog.show(fragmentManager, "simpleDialog");
    }

    public static void showConfirmationDialog(FragmentManager fragmentManager, String message, Runnable onOk, Runnable onCancel) {
        showConfirmationDialog(fragmentManager, null, message, onOk, onCancel);
    }

    public static void showConfirmationDialog(FragmentManager fragmentManager, String title,String message, Runnable onOk, Runnable onCancel) {
        IQTextMessageDialog iqSweetMessageDialog = new IQTextMessageDialog();
        iqSweetMessageDialog.init(title,message, true);
        iqSweetMessageDialog.setIQDialogType(100);
        iqSweetMessageDialog.setiQDialogListener(new IQDialogListener() {
            @Override
            public void onIQDialogOk(int requestCode, Object data) {
                if (onOk != null) {
                    onOk.run();
                }
            }

            @Override
            public void onIQDialogSelection(int requestCode, Object data) {

            }

            @Override
            public void onIQDialogCancel(int requestCode, boolean swipedOut) {
                if (onCancel != null) {
                    onCancel.run();
                }
            }

            @Override
            public void onIQDialogClose(int requestCode, boolean swipedOut) {
                // Close runs the same onCancel as cancel, so callers cannot tell a cancel button
                // from a close.
                if (onCancel != null) {
                    onCancel.run();
                }
            }

            @Override
            public void onIQDialogReset(int requestCode, Object data) {

            }
        });
        iqSweetMessageDialog.show(fragmentManager, "confirmationDialog");
    }
    public static void showCustomDialog(FragmentManager fragmentManager, String title, String message, String okButtonText, String cancelButtonText,boolean isShowErrorROut,Runnable onOk, Runnable onCancel) {
        IQTextMessageDialog iqSweetMessageDialog = new IQTextMessageDialog();
        // Unlike the other builders, this init overload also takes request code 100, both button
        // labels and the isShowErrorROut flag, which is passed straight through.
        iqSweetMessageDialog.init(100, title, message,false,okButtonText,isShowErrorROut, cancelButtonText);
        iqSweetMessageDialog.setIQDialogType(100);
        iqSweetMessageDialog.setiQDialogListener(new IQDialogListener() {
            @Override
            public void onIQDialogOk(int requestCode, Object data) {
                if (onOk != null) {
                    onOk.run();
                }
            }

            @Override
            public void onIQDialogSelection(int requestCode, Object data) {

            }

            @Override
            public void onIQDialogCancel(int requestCode, boolean swipedOut) {
                if (onCancel != null) {
                    onCancel.run();
                }
            }

            @Override
            public void onIQDialogClose(int requestCode, boolean swipedOut) {
                if (onCancel != null) {
                    onCancel.run();
                }
            }

            @Override
            public void onIQDialogReset(int requestCode, Object data) {

            }
        });
        // Each builder uses its own tag: simpleDialog, confirmationDialog or customDialog.
        iqSweetMessageDialog.show(fragmentManager, "customDialog");
    }
}
