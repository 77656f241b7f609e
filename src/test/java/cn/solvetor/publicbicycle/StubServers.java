/*
 * JUnit rule holding the HTTP stubs the app talks to. before() starts them, then writes their
 * addresses into the system properties the app reads and into the "itcast" preference the update
 * check uses. after() stops them. The update folder is a Supplier that is only called in before(),
 * so a TemporaryFolder rule can create the folder first.
 */
package cn.solvetor.publicbicycle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.solvetor.publicbicycle.servers.HelpServer;
import cn.solvetor.publicbicycle.servers.HttpStubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * A rule that runs the stub servers on stubs/data (the update server on updateFolder) and points
 * the settings at them: the system properties and the update server's preference.
 */
public final class StubServers extends ExternalResource {
    public static final Path DATA = Paths.get("stubs/data");
    private final Supplier<Path> updateFolder;
    private final int updatePort;
    public HttpServer station;
    public HttpServer weather;
    public HttpServer update;
    public HelpServer help;

    public StubServers(Supplier<Path> updateFolder, int updatePort) {
        this.updateFolder = updateFolder;
        this.updatePort = updatePort;
    }

    public StubServers() {
        // Port 0 lets the system pick a free port.
        this(() -> DATA, 0);
    }

    @Override
    public void before() throws IOException {
        station = HttpStubs.station(0, DATA.resolve("stations.txt"));
        weather = HttpStubs.weather(0, DATA.resolve("weather.properties"));
        update = HttpStubs.update(updatePort, updateFolder.get());
        // HelpServer is bound to the fixed port 9999, so help.server below is given only the host.
        help = new HelpServer(9999);
        System.setProperty("station.server", HttpStubs.address(station));
        // The station stub also serves the availability images, so gif.server shares its address.
        System.setProperty("gif.server", HttpStubs.address(station));
        System.setProperty("weather.server", HttpStubs.address(weather));
        System.setProperty("help.server", "127.0.0.1");
        // commit writes synchronously, so the value is in place before a test's first check reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("itcast", Context.MODE_PRIVATE).edit()
                .putString("name", HttpStubs.address(update) + "/fileOperate/download.do?storeName=").commit();
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the ten-second limit. Idling after each sleep runs whatever
        // background threads posted to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited ten seconds", condition.getAsBoolean());
    }

    @Override
    public void after() {
        station.stop(0);
        weather.stop(0);
        update.stop(0);
        try {
            help.close();
        } catch (IOException e) {
            // after() can't throw checked exceptions, so a failed close is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
