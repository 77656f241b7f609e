/*
 * Closes the Guide activity by calling finish() when the view this listener is set on is clicked.
 */
package cn.solvetor.publicbicycle.guide;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final Guide guide;

	BackClickListener(Guide guide) {
		super();
		this.guide = guide;
	}

	public final void onClick(View v) {
		guide.finish();
	}

}
