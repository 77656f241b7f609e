/*
 * Screen showing a five-day forecast with two icons per day. onCreate binds the views, checks
 * connectivity, then starts a WeatherFetchThread that stores the downloaded text in responseText
 * and posts a message to a WeatherHandler, which fills the views and loads icons through
 * downloadIcon. The activity, thread and handler share state through this class's package-private
 * fields, so the handler must exist before the thread starts.
 */
package cn.solvetor.publicbicycle.weather;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solvetor.publicbicycle.MainActivity;
import cn.solvetor.publicbicycle.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Weather extends Activity{
	private Button returnButton;
	TextView cityText,todayText,tomorrowText,dayAfterText,fourthDayText,fifthDayText;
    ImageView iconView1,iconView2,iconView3,iconView4,iconView5,iconView6,iconView7,iconView8,iconView9,iconView10;
    StringBuffer todayInfo =null,tomorrowInfo=null,cityInfo=null,
    		      dayAfterInfo=null,fourthDayInfo=null,fifthDayInfo=null;
	ProgressDialog progressDialog;
	/**
	 * Built in onCreate on the main thread, so the messages it receives are handled on that
	 * thread.
	 */
	Handler handler;
	Thread fetchThread;
	String weatherUrl;
	String    iconCode1,iconCode2,iconCode3,iconCode4,iconCode5,iconCode6,
			  iconCode7,iconCode8,iconCode9,iconCode10;
	/**
	 * Starts empty, is overwritten by WeatherFetchThread, and is parsed as JSON by WeatherHandler.
	 */
	String responseText = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		cityText = (TextView) findViewById(R.id.wea_text1);
		todayText = (TextView) findViewById(R.id.textView1);
		tomorrowText = (TextView) findViewById(R.id.textView2);
		dayAfterText = (TextView) findViewById(R.id.textView3);
		fourthDayText = (TextView) findViewById(R.id.textView4);
		fifthDayText = (TextView) findViewById(R.id.textView5);
		iconView1 = (ImageView) findViewById(R.id.imageView1);
		iconView2 = (ImageView) findViewById(R.id.imageView2);
		iconView3 = (ImageView) findViewById(R.id.imageView3);
		iconView4 = (ImageView) findViewById(R.id.imageView4);
		iconView5 = (ImageView) findViewById(R.id.imageView5);
		iconView6 = (ImageView) findViewById(R.id.imageView6);
		iconView7 = (ImageView) findViewById(R.id.imageView7);
		iconView8 = (ImageView) findViewById(R.id.imageView8);
		iconView9 = (ImageView) findViewById(R.id.imageView9);
		iconView10 = (ImageView) findViewById(R.id.imageView10);
		returnButton = (Button) findViewById(R.id.returnback);
		returnButton.setOnClickListener(backListener);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
		// The spinner is created only when a network is reported available, so progressDialog
		// stays null otherwise.
		if(info!=null&&info.isAvailable())
        {
    		progressDialog = new ProgressDialog(this);
    		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		progressDialog.setTitle("提示");// 设置标题
    		progressDialog.setMessage("正在连接到网络，请稍后。。。");
    		progressDialog.setCancelable(true);
    		progressDialog.show();
        }
        else
        {	
        	Toast.makeText(this, "无互联网连接", Toast.LENGTH_SHORT).show();
        	new MainActivity().showNetworkDialog(this);
        }
		// Assigned before the thread starts, because the thread sends its result through
		// activity.handler. The fetch is attempted even without a network.
		handler=new WeatherHandler(this);
		fetchThread=new WeatherFetchThread(this);
		fetchThread.start();
}
	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so this
	 * listener already exists when onCreate binds it to the return button.
	 */
	private View.OnClickListener backListener = new FinishClickListener(this);
	/**
	 * Fetches one icon from the host named by the weather.server system property, or the default
	 * host; code 1 gives the path /img/b1.gif. Any failure is printed and yields null.
	 */
	static Bitmap downloadIcon(String iconCode) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(System.getProperty("weather.server", "http://m.weather.com.cn") + "/img/b"+iconCode+".gif");
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, 8192);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return bitmap;
	}
}
