/*
 * Shows the view's current bitmap when run, skipping a bitmap that is null or already recycled.
 */
package cn.solvetor.publicbicycle.util;

final class FrameImageSetter implements Runnable {

	FrameImageSetter(GifImageView gifImageView) {
		this.owner = gifImageView;
	}

	final GifImageView owner;

	@Override
	public final void run() {
		if ((owner.bitmap == null) || (owner.bitmap.isRecycled()))
			return;
		owner.setImageBitmap(owner.bitmap);
	}
}
