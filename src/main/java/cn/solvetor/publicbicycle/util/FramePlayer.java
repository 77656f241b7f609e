package cn.solvetor.publicbicycle.util;

final class FramePlayer implements Runnable {

	FramePlayer(GifImageView gifImageView) {
		this.owner = gifImageView;
	}

	final GifImageView owner;

	@Override
	public final void run() {
		int i = owner.decoder.getFrameCount();
		int j = owner.decoder.getLoopCount();
		int k = 0;
		do {
			for (int m = 0; m < i; ++m) {
				owner.bitmap = owner.decoder.getFrame(m);
				int n = owner.decoder.getDelay(m);
				owner.handler.post(owner.updateTask);
				try {
					Thread.sleep(n);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A loop count of 0 repeats for as long as the view stays loaded
			if (j != 0)
				++k;
		} while ((owner.loaded) && (k <= j));
	}
}
