/*
 * Handles download messages on the looper of the thread that built it: what 1 copies
 * downloadProgress into the progress bar, what 2 opens the finished package with the system
 * installer, and other codes are ignored.
 */
package cn.solvetor.publicbicycle.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

/* Class handle massage */
final class UpdateHandler extends Handler{

		final UpdateChecker owner;

		UpdateHandler(UpdateChecker updateChecker) {
			// The no-argument Handler constructor binds to the calling thread's looper, so
			// UpdateChecker must be built on the main thread for bar updates to reach the UI.
			super();
			this.owner = updateChecker;
		}

		private static boolean isInDir(String dir, File file) {
			try {
				String base = new File(dir).getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				return false;
			}
		}

		@Override
		public final void handleMessage(Message message) {
			switch (message.what) {
			default:
				break;
			case 1:
				owner.progressBar.setProgress(owner.downloadProgress);
				break;
			case 2:
				File downloadFile = null;
				try {
					downloadFile = new File(owner.downloadDir,
							owner.versionInfo.getString("appname"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The path is rebuilt from appname and checked again, so the installer opens only
				// an existing file inside downloadDir.
				if (downloadFile != null && downloadFile.exists()
						&& isInDir(owner.downloadDir, downloadFile)) {
					Intent openIntent = new Intent(Intent.ACTION_VIEW);
					openIntent.setDataAndType(Uri.parse("file://"
							+ downloadFile.toString()),
							"application/vnd.android.package-archive");
					owner.context.startActivity(openIntent);
				}
				break;
			}
		}
	}
