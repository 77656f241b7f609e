package cn.solvetor.publicbicycle.about;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {

	LaterClickListener(UpdateChecker paramUpdateChecker) {
		this.owner = paramUpdateChecker;
	}

	final UpdateChecker owner;

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
