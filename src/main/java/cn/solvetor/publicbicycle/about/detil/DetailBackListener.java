package cn.solvetor.publicbicycle.about.detil;

import android.view.View;

/* Class implements OnClickListener */
final class DetailBackListener implements android.view.View.OnClickListener {

	DetailBackListener(AboutDetil paramAboutDetil) {
		this.owner = paramAboutDetil;
	}

	final AboutDetil owner;

	@Override
	public final void onClick(View paramView) {
		owner.finish();
	}
}
