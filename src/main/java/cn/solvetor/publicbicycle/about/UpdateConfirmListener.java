/*
 * Confirm button of the update prompt: it replaces the prompt with a progress dialog holding a bar
 * and a cancel button, stores both on the checker and starts DownloadThread.
 */
package cn.solvetor.publicbicycle.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cn.solvetor.publicbicycle.R;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	UpdateConfirmListener(UpdateChecker updateChecker) {
		this.owner = updateChecker;
	}

	final UpdateChecker owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		AlertDialog.Builder progressDialogBuilder = new AlertDialog.Builder(
				owner.context);
		progressDialogBuilder.setTitle(R.string.soft_updating);
		View progressLayout = LayoutInflater.from(owner.context).inflate(
				R.layout.softupdate_progress, null);
		// Both fields must be set before the thread starts, because UpdateHandler moves this bar
		// and DownloadThread dismisses this dialog through them.
		owner.progressBar = ((ProgressBar) progressLayout
				.findViewById(R.id.update_progress));
		progressDialogBuilder.setView(progressLayout);
		progressDialogBuilder.setNegativeButton(R.string.soft_update_cancel,
				new CancelDownloadListener(owner));
		owner.progressDialog = progressDialogBuilder.create();
		owner.progressDialog.show();
		new DownloadThread(owner).start();
	}
}
