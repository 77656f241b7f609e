package cn.solvetor.publicbicycle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.solvetor.publicbicycle.servers.HelpServer;
import cn.solvetor.publicbicycle.servers.HttpStubs;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Runs the stub servers on stubs/data (the update server on updateFolder) and points the
 * settings at them: the system properties and the update server's preference.
 */
public final class StubServers implements Closeable {
    public static final Path DATA = Paths.get("stubs/data");
    public final HttpServer station;
    public final HttpServer weather;
    public final HttpServer update;
    public final HelpServer help;

    public StubServers(Path updateFolder, int updatePort) throws IOException {
        station = HttpStubs.station(0, DATA.resolve("stations.txt"));
        weather = HttpStubs.weather(0, DATA.resolve("weather.properties"));
        update = HttpStubs.update(updatePort, updateFolder);
        help = new HelpServer(9999);
        System.setProperty("station.server", HttpStubs.address(station));
        System.setProperty("gif.server", HttpStubs.address(station));
        System.setProperty("weather.server", HttpStubs.address(weather));
        System.setProperty("help.server", "127.0.0.1");
        RuntimeEnvironment.getApplication().getSharedPreferences("itcast", Context.MODE_PRIVATE).edit()
                .putString("name", HttpStubs.address(update) + "/fileOperate/download.do?storeName=").commit();
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited ten seconds", condition.getAsBoolean());
    }

    @Override
    public void close() throws IOException {
        station.stop(0);
        weather.stop(0);
        update.stop(0);
        help.close();
    }
}
