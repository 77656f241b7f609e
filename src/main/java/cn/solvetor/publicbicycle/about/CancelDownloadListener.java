/*
 * Cancel button of the download progress dialog: it dismisses the dialog and sets the cancelled
 * flag that DownloadThread reads after each written chunk.
 */
package cn.solvetor.publicbicycle.about;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {

	CancelDownloadListener(UpdateChecker updateChecker) {
		this.owner = updateChecker;
	}

	final UpdateChecker owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelled = true;
	}
}
