/*
 * Closes the AboutDetil2 screen it was built with when its return button is clicked, going back to
 * the previous activity.
 */
package cn.solvetor.publicbicycle.about.detil;

import android.view.View;

/* Class implements OnClickListener */
final class Detail2BackListener implements android.view.View.OnClickListener {

	Detail2BackListener(AboutDetil2 aboutDetil2) {
		this.owner = aboutDetil2;
	}

	final AboutDetil2 owner;

	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
