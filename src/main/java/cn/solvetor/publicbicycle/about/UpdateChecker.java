/*
 * Compares the installed version code with one read from a JSON file on the update server and,
 * when the server's is higher, asks the user whether to download. checkForUpdate drives the flow;
 * the package-private fields are shared with the listeners, DownloadThread and UpdateHandler
 * created from here, which exchange progress, the cancel flag and the dialogs through them.
 * checkVersion must have run before a download starts, since it fills serverUrl and versionInfo.
 */
package cn.solvetor.publicbicycle.about;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.solvetor.publicbicycle.R;
import cn.solvetor.publicbicycle.weather.HttpTextFetcher;

import org.json.JSONException;
import org.json.JSONObject;

/** Check if there is an new version **/
public final class UpdateChecker {
	/** Version information read from server in JSON format **/
	JSONObject versionInfo;
	/** Share reference for storing data */
	SharedPreferences prefs;

	/** Context **/
	Context context;
	/** Version code in last release **/
	int serverVersionCode;
	/** Version code in this release **/
	int localVersionCode;
	/** URL of ducuments on server **/
	String serverUrl;

	/** Set when the user cancels the download **/
	boolean cancelled = false;
	/** Directory for saving downloaded apk file **/
	String downloadDir;
	/** Progress of downloading **/
	int downloadProgress;
	/** Progress bar for downloading **/
	ProgressBar progressBar;
	/** Dialog for downloading **/
	Dialog progressDialog;
	/** Handler for massage **/
	Handler handler = new UpdateHandler(this);
	

	/**
	 * Class constructor
	 * 
	 * @param context
	 *            Context for this activity
	 * */
	public UpdateChecker(Context context) {
		// The context serves preferences, package info, the fetch, dialogs, toasts and starting
		// the installer, so it must be able to show dialogs.
		this.context = context;
	}

	/**
	 * Get local version code of APK
	 * 
	 * @return Version code
	 * */
	private static int getLocalVersionCode(Context context) {
		// Stays 0 when this package cannot be found, so any positive server code then counts as
		// newer.
		int localVersionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			localVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return localVersionCode;
	}

	/**
	 * Check if there is a newer version
	 * 
	 * @return 1 if there is newer version, 0 if this is the newest version and
	 *         -1 if fail to check server version file.
	 * */
	private int checkVersion() {
		try {
			prefs = context
					.getSharedPreferences("itcast", Context.MODE_PRIVATE);
			// The server base URL comes from preferences with a built-in fallback; ver.txt and
			// pubBike.apk are appended to it.
			serverUrl = prefs.getString("name",
					"http://203.0.113.10:8090/fileOperate/download.do?storeName=");
			// Check local version code
			localVersionCode = getLocalVersionCode(context);

			// Check version code on server
			String textResult = new HttpTextFetcher().fetchText(
					serverUrl + "ver.txt", context);
			// An empty or null reply means the fetch failed and is reported as -1.
			if (TextUtils.isEmpty(textResult))
				return -1;
			versionInfo = new JSONObject(textResult);
			String server = versionInfo.getString("serverUrl");
			// A new base URL sent by the server is stored for later checks only; this run keeps
			// using serverUrl as read.
			if (!TextUtils.isEmpty(server)&&!server.equals(serverUrl)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("name", server);
				editor.commit();
			}
			// verCode arrives as a string, and a non-numeric value throws NumberFormatException,
			// which this method does not catch.
			serverVersionCode = Integer.parseInt(versionInfo
					.getString("verCode"));

		} catch (JSONException e) {
			return -1;
		}
		// E.g. server 5 and local 4 gives 1, while equal codes give 0.
		return serverVersionCode > localVersionCode ? 1 : 0;
	}

	/**
	 * Check for update, and ask the user whether to download a newer
	 * version if there is one.
	 * */
	public void checkForUpdate() {
		// Check if there is an newer version on server
		if (checkVersion() == 1) {
			// The positive button starts the download flow, and the negative one only closes this
			// prompt.
			AlertDialog.Builder updateDialogBuilder = new AlertDialog.Builder(
					context);
			updateDialogBuilder.setTitle(R.string.soft_update_title);
			updateDialogBuilder.setMessage(R.string.soft_update_info);
			updateDialogBuilder.setPositiveButton(R.string.soft_update_updatebtn,
					new UpdateConfirmListener(this));
			updateDialogBuilder.setNegativeButton(R.string.soft_update_later,
					new LaterClickListener(this));
			Dialog updateDialog = updateDialogBuilder.create();
			// Show update dialog
			updateDialog.show();

		} 
		
		else if (checkVersion() == 0) {
			// Reached after a second checkVersion call, which fetches the version file again; a
			// result of -1 shows nothing.
			Toast.makeText(context, "目前已经是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
