package cn.solvetor.publicbicycle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StationPanelBuilder {

    ImageView availableImage;
    ImageView parkingImage;
    int textColor;
    public InputStream stream1 = null;
    public InputStream stream2 = null;
    LinearLayout.LayoutParams layoutParam;
    Bitmap bitmap = null;
    int count1 = 0;
    int count2 = 0;
    private LinearLayout linear;

    private static InputStream init(String urlString) {
        InputStream inputStream = null;
        try {
            final URL url = new URL(urlString);
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            inputStream = conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    public final View buildView(Context contex, int id, String name, int isMap, ProgressBar loading11) {
        if (fetchAvailableStream(id) != null && fetchParkingStream(id) != null) {
            loading11.setVisibility(View.GONE);
            availableImage = new GifImageView(contex, stream1);
            parkingImage = new GifImageView(contex, stream2);
            //建立layout_param对象：宽和高都设置为包裹内容
            layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linear = new LinearLayout(contex);
            //设置分步方向，此处分为从上到下
            linear.setOrientation(LinearLayout.VERTICAL);
            //站点的名字
            if (1 == isMap) {
                TextView textView3 = new TextView(contex);
                textView3.setText("站点名：   ");
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
                textView3.setTextColor(Color.WHITE);
                TextView textView2 = new TextView(contex);
                textView2.setText(name);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
                textView2.setTextColor(Color.WHITE);
                LinearLayout li = new LinearLayout(contex);
                li.setOrientation(LinearLayout.HORIZONTAL);
                li.addView(textView3);
                li.addView(textView2);
                linear.addView(li);
            }
            if (1 == isMap)
                textColor = Color.WHITE;
            else {
                textColor = Color.BLACK;
                linear.setBackgroundColor(Color.WHITE);
            }

            //弹出窗口的第一行：可借车辆数据
            TextView textView1 = new TextView(contex);
            textView1.setText("可借车辆：   ");
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
            textView1.setTextColor(textColor);
            LinearLayout li1 = new LinearLayout(contex);
            li1.setOrientation(LinearLayout.HORIZONTAL);
            li1.addView(textView1);
            li1.addView(availableImage, new ViewGroup.LayoutParams(70, 40));
            linear.addView(li1, layoutParam);
            //弹出窗口的第二行：可停车辆数据
            TextView textView2 = new TextView(contex);
            textView2.setText("可停车辆：   ");
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
            textView2.setTextColor(textColor);
            LinearLayout li2 = new LinearLayout(contex);
            li2.setOrientation(LinearLayout.HORIZONTAL);
            li2.addView(textView2);
            li2.addView(parkingImage, new ViewGroup.LayoutParams(70, 40));
            linear.addView(li2, layoutParam);
            return linear;
        } else {
            try {
                if (stream1 != null)
                    stream1.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(contex, "网络连接错误", Toast.LENGTH_SHORT).show();
            loading11.setVisibility(View.GONE);
        }
        return null;
    }

    public final InputStream fetchAvailableStream(int id) {
        stream1 = init(System.getProperty("gif.server", "http://203.0.113.59:85") + "/map/zjmap/ibikegif.asp?id=" + id + "&flag=1");
        if (stream1 == null)
            do {
                if (3 <= count1) {
                    return null;
                } else {
                    count1++;
                    stream1 = init(System.getProperty("gif.server", "http://203.0.113.59:85") + "/map/zjmap/ibikegif.asp?id=" + id + "&flag=1");
                }
            } while (stream1 == null);
        return stream1;
    }

    public final InputStream fetchParkingStream(int id) {
        stream2 = init(System.getProperty("gif.server", "http://203.0.113.59:85") + "/map/zjmap/ibikegif.asp?id=" + id + "&flag=2");
        if (stream2 == null)
            do {
                if (3 <= count2) {
                    return null;
                } else {
                    count2++;
                    stream2 = init(System.getProperty("gif.server", "http://203.0.113.59:85") + "/map/zjmap/ibikegif.asp?id=" + id + "&flag=2");
                }
            } while (stream2 == null);
        return stream2;
    }
}
