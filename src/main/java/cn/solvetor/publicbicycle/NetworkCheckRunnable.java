/*
 * Runnable posted through MainActivity's handler; running it only calls checkNetwork on the
 * activity it was built with.
 */
package cn.solvetor.publicbicycle;

final class NetworkCheckRunnable implements Runnable {
    final MainActivity activity;

    NetworkCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.checkNetwork();
    }
}
