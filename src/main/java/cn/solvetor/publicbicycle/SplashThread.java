/*
 * Waits two seconds on its own thread, then starts MainActivity from the Logo activity and
 * finishes Logo. If the sleep is interrupted, the exception is only printed and the switch happens
 * early.
 */
package cn.solvetor.publicbicycle;

import android.content.Intent;

/**
 * Keeps the logo on screen for a moment, then opens the main menu and closes the logo.
 */
final class SplashThread extends Thread {
    final Logo logo;

    SplashThread(Logo logo) {
        this.logo = logo;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(logo, MainActivity.class);
        logo.startActivity(intent);
        logo.finish();
    }
}
