/*
 * Starts BaiduMap with the list position as the int extra "data". BaiduMap resolves that position
 * against its overlay and a freshly loaded station list, so both must keep the server's order.
 */
package cn.solvetor.publicbicycle.array;

import android.content.DialogInterface;
import android.content.Intent;

import cn.solvetor.publicbicycle.baidumap.BaiduMap;

/**
 * Opens the map on the station at position.
 */
final class StationMapListener implements DialogInterface.OnClickListener {
	final Array owner;
	final int position;

	StationMapListener(Array array, int position) {
		this.owner = array;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(owner, BaiduMap.class);
		intent.putExtra("data", position);
		owner.startActivity(intent);
	}
}
