/*
 * Plays decoded frames on a worker thread: for each one it stores the bitmap on the view, posts
 * the view's updateTask to its handler and sleeps for that frame's delay.
 */
package cn.solvetor.publicbicycle.util;

final class FramePlayer implements Runnable {

	FramePlayer(GifImageView gifImageView) {
		this.owner = gifImageView;
	}

	final GifImageView owner;

	@Override
	public final void run() {
		int frameCount = owner.decoder.getFrameCount();
		int loopCount = owner.decoder.getLoopCount();
		int loopsPlayed = 0;
		// With loopCount 2, loopsPlayed reaches 1, 2 and 3, so the frames play three times unless
		// loaded turns false.
		do {
			for (int i = 0; i < frameCount; ++i) {
				owner.bitmap = owner.decoder.getFrame(i);
				int delay = owner.decoder.getDelay(i);
				owner.handler.post(owner.updateTask);
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A loop count of 0 repeats for as long as the view stays loaded
			if (loopCount != 0)
				++loopsPlayed;
		} while (owner.loaded && loopsPlayed <= loopCount);
	}
}
