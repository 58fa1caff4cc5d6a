/*
 * A builder gathers the texts, the negative listener and a request code, then build() creates the
 * AlertDialog at once; show() only displays that prebuilt dialog. Tapping the positive button
 * opens the app's details screen in system settings for a result. The host fragment's
 * onActivityResult then receives the request code when the user comes back.
 */
package com.zalberia.doorknowquestionbank.tool.easypermissions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * Asks the user to grant a permanently denied permission in the app's system settings.
 */
public class AppSettingsDialog {
    private final AlertDialog dialog;

    private AppSettingsDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Fragment host;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Stays 0 unless setRequestCode is called, and then 0 is the code onActivityResult gets.
         */
        private int requestCode;

        public Builder(Fragment host, String rationale) {
            this.host = host;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        /**
         * A null listener still lets the button close the dialog, because AlertDialog buttons
         * dismiss it themselves.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * requireContext() throws IllegalStateException when the fragment is not attached, so
         * build() must run while it is attached; the click calls it again at tap time. The
         * "package" URI carries this app's package name, which tells the details screen which app
         * to show.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(new AlertDialog.Builder(host.requireContext())
                    .setTitle(title)
                    .setMessage(rationale)
                    .setPositiveButton(positiveButton, (d, which) -> host.startActivityForResult(
                            new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", host.requireContext().getPackageName(), null)), requestCode))
                    .setNegativeButton(negativeButton, negativeListener)
                    .create());
        }
    }
}
