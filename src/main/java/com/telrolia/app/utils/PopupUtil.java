/*
 * Static helpers that build AlertDialogs with a title, a message and either one positive button or
 * two buttons, and show them at once. They also offer show and dismiss guards that act only while
 * the owning activity is not finishing. The builders differ in taking a String or Spanned message,
 * in whether the caller supplies the click listener and in whether the shown Dialog is returned
 * for later use with dismissDialog.
 */
package com.telrolia.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;

public class PopupUtil {

    private static Application mApplication;

    public static void initApplication(Application application) {
        mApplication = application;
    }

    /**
     * The only builder that checks isFinishing first; for a finishing activity it shows nothing.
     * Its button just closes the dialog.
     */
    public static void createAlertDialog(Activity activity, String title, String msg, String btnText) {
        if (!activity.isFinishing()) {
            final Dialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                    .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    /**
     * Unlike the three-argument form, this builder and the ones below do not check isFinishing, so
     * the caller must use them only on a live activity.
     */
    public static void createAlertDialog(Activity activity, String title, String msg, String btnText, DialogInterface.OnClickListener btnListener) {
        Dialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(btnText, btnListener).create();
        alertDialog.show();
    }

    public static void createAlertDialog(Activity activity, String title, Spanned msg, String btnText, DialogInterface.OnClickListener btnListener) {
        Dialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(btnText, btnListener).create();
        alertDialog.show();
    }
    /**
     * Returns the shown dialog so the caller can close it later, for example through
     * dismissDialog.
     */
    public static Dialog createAlertDialogWithResult(Activity activity, String title, Spanned msg, String btnText, DialogInterface.OnClickListener btnListener) {
        Dialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(btnText, btnListener).create();

        alertDialog.show();

        return alertDialog;
    }
    public static Dialog createAlertDialogResult(Activity activity, String title, String msg, String btnText, DialogInterface.OnClickListener btnListener) {
        Dialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(btnText, btnListener).create();

        alertDialog.show();

        return alertDialog;
    }
    /**
     * The left button is the neutral one and the right button the negative one; there is no
     * positive button. When cancelable is false, the back key does not close the dialog, so
     * pressing a button is the only way out.
     */
    public static void createConfirmDialog(Activity activity, String title, String msg,
                                           String leftBtnText, DialogInterface.OnClickListener leftBtnListener,
                                           String rightBtnText, DialogInterface.OnClickListener rightBtnListener, boolean cancelable) {
        Dialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setNeutralButton(leftBtnText, leftBtnListener)
                .setNegativeButton(rightBtnText, rightBtnListener).create();
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    /**
     * Defaults cancelable to true.
     */
    public static void createConfirmDialog(Activity activity, String title, String msg,
                                           String leftBtnText, DialogInterface.OnClickListener leftBtnListener,
                                           String rightBtnText, DialogInterface.OnClickListener rightBtnListener) {
        createConfirmDialog(activity, title, msg,
                leftBtnText, leftBtnListener, rightBtnText, rightBtnListener, true);
    }

    /**
     * Does nothing for a null dialog or activity, a hidden dialog or a finishing activity, so it
     * can be called more than once.
     */
    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public static void showDialog(Activity activity, Dialog dialog) {
        // Unlike dismissDialog, this dereferences activity without a null check, so activity must
        // be non-null.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

}
