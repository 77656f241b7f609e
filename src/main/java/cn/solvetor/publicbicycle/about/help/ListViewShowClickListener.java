/*
 * Routes the list screen's buttons. Back finishes ListViewShow. Add starts stationProblem for a
 * result with request code 1; its result code 1 makes ListViewShow reload its list.
 */
package cn.solvetor.publicbicycle.about.help;

import android.content.Intent;
import android.view.View;

import cn.solvetor.publicbicycle.R;

final class ListViewShowClickListener implements View.OnClickListener
{
	final ListViewShow owner;

	ListViewShowClickListener(ListViewShow listViewShow)
	{
		this.owner = listViewShow;
	}

	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
	{
	case R.id.help_list_returnback:
		owner.finish();
		
		break;
		
	case R.id.add:
		
		Intent intent = new Intent();
		intent.setClass(owner,stationProblem.class);
		owner.startActivityForResult(intent, 1);
		
		break;
		
	default:
		break;
		
	}
	}
}
