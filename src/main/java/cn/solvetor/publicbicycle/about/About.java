/*
 * Builds the about screen by inflating the aboutus layout, looking up five clickable row layouts
 * and a return button, and sending every click to one shared AboutClickListener, which tells the
 * views apart by id.
 */
package cn.solvetor.publicbicycle.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.solvetor.publicbicycle.R;

/* Class About */
public class About extends Activity {

	/** Layout of "contact" button **/
	LinearLayout contactLayout;
	/** Layout of "about us" button **/
	LinearLayout aboutLayout;
	/** Layout of "check for update" button **/
	LinearLayout checkLayout;
	/** Layout of "send email" button **/
	LinearLayout helpLayout;
	/** Layout of "station problems" button **/
	LinearLayout problemLayout;
	/** Button of "return" button **/
	Button returnButton;
	
	/**
	 * One listener instance serves all six views and holds this activity, so it can finish it or
	 * start other screens from it.
	 */
	private View.OnClickListener clickListener = new AboutClickListener(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before the findViewById calls below, or they return null and the
		// setOnClickListener calls throw.
		setContentView(R.layout.aboutus);
		contactLayout = (LinearLayout) findViewById(R.id.L_contact);
		aboutLayout = (LinearLayout) findViewById(R.id.L_about);
		checkLayout = (LinearLayout) findViewById(R.id.L_check);
		helpLayout = (LinearLayout) findViewById(R.id.L_help);
		problemLayout = (LinearLayout) findViewById(R.id.L_problem);
		
		returnButton = (Button) findViewById(R.id.aboutusreturnback);
		returnButton.setOnClickListener(clickListener);
		contactLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		checkLayout.setOnClickListener(clickListener);
		helpLayout.setOnClickListener(clickListener);
		problemLayout.setOnClickListener(clickListener);
	}
}
