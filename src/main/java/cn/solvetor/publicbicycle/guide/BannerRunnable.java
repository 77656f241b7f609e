/*
 * Advances the Guide banner by one slide and reschedules itself every 4000 ms while
 * guide.autoSlide is true.
 */
package cn.solvetor.publicbicycle.guide;

final class BannerRunnable implements Runnable {
	final Guide guide;

	BannerRunnable(Guide guide) {
		super();
		this.guide = guide;
	}

	public final void run() {
		guide.imageView1.setBackgroundResource(guide.slideImages[(guide.slideIndex)
				% guide.slideImages.length]);
		// imageView1 gets the current slide, while imageView2 and the text get the next one; with
		// slideIndex 2 of three slides, imageView1 shows image 2 and the others show entry 0.
		guide.slideIndex++;
		guide.imageView2.setBackgroundResource(guide.slideImages[(guide.slideIndex)
				% guide.slideImages.length]);
		guide.textView.setText(guide.slideTexts[(guide.slideIndex) % guide.slideTexts.length]);
		if (guide.autoSlide)
			guide.handler.postDelayed(guide.slideRunnable, 4000L);
	}

}
