/*
 * Handles the cancel button of the service-guide dialog. It uses reflection to set the private
 * mShowing field, declared by the dialog's superclass, back to true and then calls dismiss(), so
 * the dialog closes even after an item click has cleared that flag.
 */
package cn.solvetor.publicbicycle;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // restore the showing flag so that dismiss() closes the dialog
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
