/*
 * Closes the AboutDetil screen it was built with when its return button is clicked, going back to
 * the previous activity.
 */
package cn.solvetor.publicbicycle.about.detil;

import android.view.View;

/* Class implements OnClickListener */
final class DetailBackListener implements android.view.View.OnClickListener {

	DetailBackListener(AboutDetil aboutDetil) {
		this.owner = aboutDetil;
	}

	final AboutDetil owner;

	@Override
	public final void onClick(View v) {
		owner.finish();
	}
}
