/*
 * Dispatches about-screen clicks by view id: return finishes the owning activity, two rows open
 * detail screens, one opens the help screen, one runs an update check and one offers a chooser for
 * sending text.
 */
package cn.solvetor.publicbicycle.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.solvetor.publicbicycle.R;
import cn.solvetor.publicbicycle.about.detil.AboutDetil;
import cn.solvetor.publicbicycle.about.detil.AboutDetil2;
import cn.solvetor.publicbicycle.about.help.Help_MainActivity;

/* Class implements OnClickListener */
final class AboutClickListener implements android.view.View.OnClickListener {

	AboutClickListener(About about) {
		this.owner = about;
	}

	final About owner;

	@Override
	public final void onClick(View v) {
		// One blank Intent is built per click, and only the rows that open screens fill in its
		// target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		default:
			break;
		case R.id.aboutusreturnback:
			owner.finish();
			break;
		case R.id.L_about:
			intent.setClass(owner, AboutDetil2.class);
			owner.startActivity(intent);
			break;
		case R.id.L_contact:

			intent.setClass(owner, AboutDetil.class);
			owner.startActivity(intent);
			break;
		case R.id.L_problem:
			intent.setClass(owner, Help_MainActivity.class);
			owner.startActivity(intent);
			break;
		case R.id.L_check:
			// Any exception from the check, such as from its network fetch or number parsing, ends
			// here as a short toast instead of a crash.
			try {
				new UpdateChecker(owner).checkForUpdate();
			} catch (Exception e) {
				Toast.makeText(owner, "网络数据异常", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.L_help:
			// ACTION_SEND with text/plain lists apps able to send text, and
			// ActivityNotFoundException is caught when none exists.
			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			mailIntent.setType("text/plain");
			String[] tos = { "To" };
			mailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
			try {
				owner.startActivity(Intent.createChooser(mailIntent, "欢迎你和我们联系"));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(owner, "无法发\ufffd?电子邮件", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
