/*
 * Builds a small panel for one bike station from two GIF images fetched over HTTP: one for bikes
 * available to borrow (flag=1) and one for free parking spaces (flag=2). buildView first fetches
 * both streams with retries, then wraps each in a GifImageView and lays out labelled rows. If
 * either fetch fails, it shows a toast and returns null. The supplied progress bar is hidden in
 * both cases.
 */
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
    /**
     * Set by the fetch methods and handed to GifImageView, whose decoder closes each stream after
     * reading it.
     */
    public InputStream availableStream = null;
    public InputStream parkingStream = null;
    LinearLayout.LayoutParams layoutParam;
    Bitmap bitmap = null;
    /**
     * The retry counters are fields that are never reset, so each kind gets at most three retries
     * over this builder's whole life, not per call.
     */
    int availableRetries = 0;
    int parkingRetries = 0;
    private LinearLayout linear;

    /**
     * Returns the response body stream, or null when the URL is malformed or opening the
     * connection or the response fails; the exception is printed.
     */
    private static InputStream openStream(String urlString) {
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

    /**
     * Both fetches run on the calling thread and block it until each returns.
     */
    public final View buildView(Context context, int id, String name, int isMap, ProgressBar loading) {
        // The && short-circuits, so the parking image is requested only after the available image
        // was obtained.
        if (fetchAvailableStream(id) != null && fetchParkingStream(id) != null) {
            loading.setVisibility(View.GONE);
            // GifImageView decodes its stream inside the constructor, so both images are fully
            // read here.
            availableImage = new GifImageView(context, availableStream);
            parkingImage = new GifImageView(context, parkingStream);
            //建立layout_param对象：宽和高都设置为包裹内容
            layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linear = new LinearLayout(context);
            //设置分步方向，此处分为从上到下
            linear.setOrientation(LinearLayout.VERTICAL);
            //站点的名字
            if (1 == isMap) {
                TextView textView3 = new TextView(context);
                textView3.setText("站点名：   ");
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
                textView3.setTextColor(Color.WHITE);
                TextView textView2 = new TextView(context);
                textView2.setText(name);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
                textView2.setTextColor(Color.WHITE);
                LinearLayout li = new LinearLayout(context);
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
            TextView textView1 = new TextView(context);
            textView1.setText("可借车辆：   ");
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
            textView1.setTextColor(textColor);
            LinearLayout li1 = new LinearLayout(context);
            li1.setOrientation(LinearLayout.HORIZONTAL);
            li1.addView(textView1);
            // The GIF sits in a fixed 70 by 40 pixel slot beside its label.
            li1.addView(availableImage, new ViewGroup.LayoutParams(70, 40));
            linear.addView(li1, layoutParam);
            //弹出窗口的第二行：可停车辆数据
            TextView textView2 = new TextView(context);
            textView2.setText("可停车辆：   ");
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
            textView2.setTextColor(textColor);
            LinearLayout li2 = new LinearLayout(context);
            li2.setOrientation(LinearLayout.HORIZONTAL);
            li2.addView(textView2);
            li2.addView(parkingImage, new ViewGroup.LayoutParams(70, 40));
            linear.addView(li2, layoutParam);
            return linear;
        } else {
            // On failure only availableStream is closed; it is non-null only when the available
            // fetch succeeded and the parking fetch failed.
            try {
                if (availableStream != null)
                    availableStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(context, "网络连接错误", Toast.LENGTH_SHORT).show();
            loading.setVisibility(View.GONE);
        }
        return null;
    }

    public final InputStream fetchAvailableStream(int id) {
        // The URL is the gif.server system property, or the built-in default host, followed by the
        // station id and flag=1.
        availableStream = openStream(System.getProperty("gif.server", "http://203.0.113.59:85") + "/map/zjmap/ibikegif.asp?id=" + id + "&flag=1");
        // Example on a fresh builder with every attempt failing: one attempt and three retries,
        // then null. Later calls make a single attempt, because the counter stays at 3.
        if (availableStream == null)
            do {
                if (3 <= availableRetries) {
                    return null;
                } else {
                    availableRetries++;
                    availableStream = openStream(System.getProperty("gif.server", "http://203.0.113.59:85") + "/map/zjmap/ibikegif.asp?id=" + id + "&flag=1");
                }
            } while (availableStream == null);
        return availableStream;
    }

    public final InputStream fetchParkingStream(int id) {
        // Works like fetchAvailableStream but uses flag=2 and its own retry counter.
        parkingStream = openStream(System.getProperty("gif.server", "http://203.0.113.59:85") + "/map/zjmap/ibikegif.asp?id=" + id + "&flag=2");
        if (parkingStream == null)
            do {
                if (3 <= parkingRetries) {
                    return null;
                } else {
                    parkingRetries++;
                    parkingStream = openStream(System.getProperty("gif.server", "http://203.0.113.59:85") + "/map/zjmap/ibikegif.asp?id=" + id + "&flag=2");
                }
            } while (parkingStream == null);
        return parkingStream;
    }
}
