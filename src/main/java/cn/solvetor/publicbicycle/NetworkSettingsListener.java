/*
 * Confirm button of the no-network dialog; it opens the system wireless settings screen.
 */
package cn.solvetor.publicbicycle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class NetworkSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NetworkSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The intent is started from the dialog's own context, and the cast assumes that the
        // callback always receives a Dialog.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        ((Dialog) dialog).getContext().startActivity(intent);
    }
}
