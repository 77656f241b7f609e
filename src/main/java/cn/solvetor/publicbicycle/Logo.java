/*
 * Shows the logo layout and then starts a SplashThread that is given this activity.
 */
package cn.solvetor.publicbicycle;

import android.app.Activity;
import android.os.Bundle;

public class Logo extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		new SplashThread(this).start();
	}
}
