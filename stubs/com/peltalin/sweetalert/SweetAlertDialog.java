/*
 * Stand-in for the alert dialog library the app was written against (not served from a
 * registry): it hands every call on to the served cn.pedant.SweetAlert dialog.
 */
package com.peltalin.sweetalert;

import android.content.Context;

public class SweetAlertDialog {
    public static final int CUSTOM_IMAGE_TYPE = cn.pedant.SweetAlert.SweetAlertDialog.CUSTOM_IMAGE_TYPE;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final cn.pedant.SweetAlert.SweetAlertDialog dialog;

    public SweetAlertDialog(Context context, int alertType) {
        dialog = new cn.pedant.SweetAlert.SweetAlertDialog(context, alertType);
    }

    public SweetAlertDialog setTitleText(String text) {
        dialog.setTitleText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        dialog.setContentText(text);
        return this;
    }

    public SweetAlertDialog setCustomImage(int resourceId) {
        dialog.setCustomImage(resourceId);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        dialog.setConfirmText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        dialog.setCancelText(text);
        return this;
    }

    /** A null listener makes the button dismiss the dialog. */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        dialog.setConfirmClickListener(listener == null ? null : d -> listener.onClick(this));
        return this;
    }

    /** A null listener makes the button dismiss the dialog. */
    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        dialog.setCancelClickListener(listener == null ? null : d -> listener.onClick(this));
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        dialog.showCancelButton(show);
        return this;
    }

    public void changeAlertType(int alertType) {
        dialog.changeAlertType(alertType);
    }

    public void dismissWithAnimation() {
        dialog.dismissWithAnimation();
    }

    public void show() {
        dialog.show();
    }
}
