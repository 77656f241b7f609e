/*
 * Later button of the update prompt: it only dismisses the dialog and leaves the checker's state
 * untouched.
 */
package cn.solvetor.publicbicycle.about;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {

	LaterClickListener(UpdateChecker updateChecker) {
		this.owner = updateChecker;
	}

	final UpdateChecker owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
