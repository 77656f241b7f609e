/*
 * Fetches the station list as text, skips a fixed twelve-character prefix, and parses the JSON
 * array "station" into parallel id and name arrays. The names fill a plain list. Tapping a row
 * builds an availability panel for that station; if a panel comes back, it is shown in a dialog
 * whose 地图 button hands the row position to StationMapListener.
 */
package cn.solvetor.publicbicycle.array;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.solvetor.publicbicycle.util.StationPanelBuilder;
import cn.solvetor.publicbicycle.weather.HttpTextFetcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the stations of the station server; a chosen station shows its available bikes and free
 * docks, and can be opened on the map.
 */
public class Array extends ListActivity {
	/** Station names in the server's order, the order of StationOverlay.stations **/
	public String[] stationNames = {};
	/** Station ids in the same order **/
	public int[] stationIds = {};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadStationNames();
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, stationNames));
	}

	/**
	 * Reads the station list; works on a bare new Array() too, as it needs no screen.
	 */
	public void loadStationNames() {
		// The server base comes from the station.server system property, which the tests point at
		// a stub.
		String httpString = new HttpTextFetcher().fetchText(
				System.getProperty("station.server", "http://203.0.113.1:85")
						+ "/map/zjmap/ibikestation.asp", this);
		// Any failure is caught and printed, including a null or too-short response. The arrays
		// keep whatever was set before the failure, so the list may be empty.
		try {
			// skip the response prefix that precedes the JSON body
			JSONArray jsonArray = new JSONObject(httpString.substring(12)
					.trim()).getJSONArray("station");
			stationNames = new String[jsonArray.length()];
			stationIds = new int[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				stationIds[i] = jsonArray.getJSONObject(i).getInt("id");
				stationNames[i] = jsonArray.getJSONObject(i).getString("name");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		View panel = new StationPanelBuilder().buildView(this,
				stationIds[position], stationNames[position], 0,
				new ProgressBar(this));
		// A null panel shows no dialog; StationTest expects this when the image server can't be
		// reached.
		if (panel != null)
			new AlertDialog.Builder(this).setTitle(stationNames[position])
					.setView(panel)
					.setPositiveButton("地图", new StationMapListener(this, position))
					.setNegativeButton("返回", null).show();
	}
}
