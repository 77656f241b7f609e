/*
 * Downloads the update package on a worker thread into the download directory of external storage,
 * under the server-given appname. It writes downloadDir and downloadProgress on UpdateChecker,
 * reads its cancelled flag, and sends message 1 after each read and message 2 at end of stream to
 * UpdateHandler. The progress dialog is dismissed in finally however the thread ends.
 */
package cn.solvetor.publicbicycle.about;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;

final class DownloadThread extends Thread {

	DownloadThread(UpdateChecker updateChecker) {
		this.owner = updateChecker;
	}

	final UpdateChecker owner;

	/**
	 * Canonical paths resolve .. and links, and the trailing separator keeps a sibling such as
	 * download2 from matching download; an IOException counts as outside.
	 */
	private static boolean isInDir(String dir, File file) {
		try {
			String base = new File(dir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
				// Without mounted external storage nothing is fetched and only the dialog is
				// dismissed.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
					{
					owner.downloadDir = Environment.getExternalStorageDirectory()
							+ "/download";
					URL url = new URL(owner.serverUrl + "pubBike.apk");
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.connect();
					int file_size = connection.getContentLength();
					int downloaded = 0;
					is = connection.getInputStream();
					File dirPathFile = new File(owner.downloadDir);
					if (!dirPathFile.exists())
						dirPathFile.mkdir();

					File file = null;
					try {
						file = new File(owner.downloadDir,
								owner.versionInfo.getString("appname"));
					} catch (JSONException e) {
					}
					// A missing appname or a name resolving outside downloadDir stops before any
					// file is created.
					if (file == null || !isInDir(owner.downloadDir, file))
						return;
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int length = 0;
					while (true) 
					{
						length = is.read(buffer);
						downloaded += length;
						// Whole percent done, e.g. 51200 of 204800 bytes gives 25.
						owner.downloadProgress = (int) (downloaded / (float) file_size * 100.0F);
						owner.handler.sendEmptyMessage(1);
						if (length <= 0) 
							{
								owner.handler.sendEmptyMessage(2);
								break;
							}
						fos.write(buffer, 0, length);
						if (owner.cancelled)
							break;
					}
				}
			} catch (MalformedURLException e) {
			e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null)
						fos.close();
					if (is != null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			owner.progressDialog.dismiss();
			}
		}
}
