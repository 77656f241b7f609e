/*
 * Shows the bundled aboutus.html asset in a WebView, with a return button whose
 * Detail2BackListener finishes this activity.
 */
package cn.solvetor.publicbicycle.about.detil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.solvetor.publicbicycle.R;

public class AboutDetil2 extends Activity {

	WebView webView;
	Button returnButton;
	/**
	 * Built during field initialisation, before onCreate, so it is ready when the button is wired.
	 */
	private View.OnClickListener backListener = new Detail2BackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutdetil2);
		webView = (WebView) findViewById(R.id.webview2);
		returnButton = (Button) findViewById(R.id.contentreturnback2);
		returnButton.setOnClickListener(backListener);
		webView.loadUrl("file:///android_asset/aboutus.html");
	}

}
