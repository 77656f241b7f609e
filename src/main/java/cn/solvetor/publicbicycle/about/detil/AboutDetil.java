/*
 * Shows the bundled tab2.html asset in a WebView, with a return button whose DetailBackListener
 * finishes this activity.
 */
package cn.solvetor.publicbicycle.about.detil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.solvetor.publicbicycle.R;

public class AboutDetil extends Activity {

	WebView webView;
	Button returnButton;
	/**
	 * Built during field initialisation, before onCreate, so it is ready when the button is wired.
	 */
	private View.OnClickListener backListener = new DetailBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutdetil);
		webView = (WebView) findViewById(R.id.webview1);
		returnButton = (Button) findViewById(R.id.contentreturnback1);
		returnButton.setOnClickListener(backListener);
		webView.loadUrl("file:///android_asset/tab2.html");
	}

}
