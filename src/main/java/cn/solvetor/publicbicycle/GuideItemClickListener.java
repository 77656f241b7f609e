/*
 * Handles item clicks in the service-guide list. It builds an intent for Guide that carries the
 * chosen row as a string extra, clears the dialog's mShowing flag by reflection on the superclass
 * field, then starts Guide from the stored activity.
 */
package cn.solvetor.publicbicycle;

import android.content.DialogInterface;
import android.content.Intent;

import java.lang.reflect.Field;

import cn.solvetor.publicbicycle.guide.Guide;

final class GuideItemClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    GuideItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, Guide.class);

        // Rows 0 to 4 map to the strings "0" to "4"; any other value of which starts Guide without
        // the data extra.
        switch (which) {
            case 0:
                intent.putExtra("data", "0");
                break;
            case 1:
                intent.putExtra("data", "1");
                break;
            case 2:
                intent.putExtra("data", "2");
                break;
            case 3:
                intent.putExtra("data", "3");
                break;
            case 4:
                intent.putExtra("data", "4");
                break;
        }
        // keep the dialog open after an item is chosen
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            // A reflection failure is only printed, and Guide is still started.
            e.printStackTrace();
        }
        activity.startActivity(intent);
    }
}
