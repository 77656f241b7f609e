package cn.solvetor.publicbicycle.about;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

	CancelDownloadListener(UpdateChecker paramUpdateChecker) {
		this.owner = paramUpdateChecker;
	}

	final UpdateChecker owner;

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		owner.cancelled = true;
	}
}
