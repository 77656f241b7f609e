/*
 * Main menu screen: onCreate wires five TextViews to one shared MenuClickListener and posts a
 * network check two seconds later. The check runs NetworkCheckRunnable, which calls checkNetwork;
 * with no connected network it shows a dialog whose confirm button opens the wireless settings
 * through NetworkSettingsListener. The listener classes hold this activity and read or write its
 * package-visible fields networkInfo and guideDialog.
 */
package cn.solvetor.publicbicycle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends Activity {

    /**
     * Last connectivity snapshot; both checkNetwork and the map button's click handler write it.
     */
    NetworkInfo networkInfo;
    Handler handler = new Handler();
    Runnable checkNetworkTask = new NetworkCheckRunnable(this);
    TextView arrayButton;
    TextView weatherButton;
    TextView aboutButton;
    TextView guideButton;
    TextView mapButton;
    AlertDialog guideDialog;

    public final void checkNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        // Null means there is no active network; a network that exists but is not connected also
        // counts as offline.
        if (networkInfo == null || !networkInfo.isConnected())
            showNetworkDialog(this);
    }

    public final void showNetworkDialog(Context ctx) {
        new AlertDialog.Builder(ctx)
                .setTitle("没有连接到网络")
                .setMessage("您要现在连接吗？")
                .setPositiveButton("确定", new NetworkSettingsListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Field initializers run during construction, so the listener exists before onCreate attaches
     * it to the buttons.
     */
    private View.OnClickListener menuClickListener = new MenuClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        arrayButton = (TextView) this.findViewById(R.id.radio_button01);
        arrayButton.setOnClickListener(menuClickListener);

        weatherButton = (TextView) this.findViewById(R.id.radio_button02);
        weatherButton.setOnClickListener(menuClickListener);

        aboutButton = (TextView) this.findViewById(R.id.radio_button03);
        aboutButton.setOnClickListener(menuClickListener);

        guideButton = (TextView) this.findViewById(R.id.radio_button04);
        guideButton.setOnClickListener(menuClickListener);

        mapButton = (TextView) this.findViewById(R.id.radio_button05);
        mapButton.setOnClickListener(menuClickListener);

        // The delay is in milliseconds, and the check runs once, not repeatedly.
        handler.postDelayed(checkNetworkTask, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a check that is still pending at destroy time so it never shows a dialog on a
        // finished activity.
        handler.removeCallbacks(checkNetworkTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
