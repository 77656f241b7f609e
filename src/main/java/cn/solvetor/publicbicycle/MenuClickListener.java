/*
 * Routes the main menu's clicks by view id. The first three buttons start Array, Weather and
 * About. The fourth builds and shows the service-guide list dialog and stores it in the activity's
 * guideDialog. The fifth opens BaiduMap only when a network is connected.
 */
package cn.solvetor.publicbicycle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import cn.solvetor.publicbicycle.about.About;
import cn.solvetor.publicbicycle.array.Array;
import cn.solvetor.publicbicycle.baidumap.BaiduMap;
import cn.solvetor.publicbicycle.weather.Weather;

final class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.radio_button01:
                intent.setClass(activity, Array.class);
                activity.startActivity(intent);
                break;
            case R.id.radio_button02:
                intent.setClass(activity, Weather.class);
                activity.startActivity(intent);
                break;
            case R.id.radio_button03:
                intent.setClass(activity, About.class);
                activity.startActivity(intent);
                break;
            case R.id.radio_button04:
                // Item clicks go to GuideItemClickListener and the cancel button to
                // DialogDismissListener; both hold the same activity reference.
                activity.guideDialog = new AlertDialog.Builder(activity).setTitle("服务指南").setItems(new String[]{"办卡地点", "借还车流程", "换办、遗失、补办", "办理损坏、遗失赔偿 ", "温馨提示"}, new GuideItemClickListener(activity)).setNegativeButton("取消", new DialogDismissListener(activity)).show();
                break;
            case R.id.radio_button05:
                // Connectivity is read again at click time instead of relying on the earlier
                // delayed check, and the result is saved on the activity.
                activity.networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activity.networkInfo == null || !activity.networkInfo.isConnected()) {
                    new AlertDialog.Builder(activity).setTitle("警告").setMessage("没有网络连接无法使用该功能").setNegativeButton("确定", null).show();
                    // Without a connected network only the warning is shown and the map is never
                    // started.
                    break;
                }
                intent.setClass(activity, BaiduMap.class);
                // Passes an int extra of -1, unlike the string extras that the guide screen
                // receives.
                intent.putExtra("data", -1);
                activity.startActivity(intent);
        }
    }
}
