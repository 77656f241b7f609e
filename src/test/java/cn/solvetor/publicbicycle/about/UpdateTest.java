/*
 * Robolectric tests for the update check behind the 检查更新 row of About. Each test gets a temporary
 * folder, served by the update stub, that holds a copied pubBike.apk and a ver.txt written by
 * writeVersion. The installed version counts as 1: verCode 1 is reported current and 2 offers an
 * update. The tests cover the download and installer intent, the up-to-date toast, and a ver.txt
 * that moves later checks to another server.
 */
package cn.solvetor.publicbicycle.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import cn.solvetor.publicbicycle.R;
import cn.solvetor.publicbicycle.StubServers;
import cn.solvetor.publicbicycle.servers.HttpStubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the update check from About's 检查更新 row, the download and the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    public TemporaryFolder folder = new TemporaryFolder();
    public StubServers servers = new StubServers(() -> folder.getRoot().toPath(), 0);
    @Rule
    public RuleChain rules = RuleChain.outerRule(folder).around(servers);
    String url;
    About about;

    @Before
    public void openAbout() throws Exception {
        // The same prefix StubServers stores in the "itcast" preference; ver.txt repeats it as
        // serverUrl.
        url = HttpStubs.address(servers.update) + "/fileOperate/download.do?storeName=";
        Files.copy(StubServers.DATA.resolve("pubBike.apk"), folder.getRoot().toPath().resolve("pubBike.apk"));
        about = Robolectric.buildActivity(About.class).setup().get();
    }

    /**
     * Writes ver.txt as one JSON object with verCode as a quoted string and appname fixed to
     * new.apk. That is the name the installer test expects the downloaded file to have.
     */
    static void writeVersion(Path folder, String serverUrl, int verCode) throws Exception {
        Files.writeString(folder.resolve("ver.txt"),
                "{\"serverUrl\":\"" + serverUrl + "\",\"verCode\":\"" + verCode + "\",\"appname\":\"new.apk\"}");
    }

    @Test
    public void newerVersionDownloadsTheApkAndStartsItsInstaller() throws Exception {
        writeVersion(folder.getRoot().toPath(), url, 2);
        // Marks external storage as mounted so the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        about.findViewById(R.id.L_check).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("软件更新", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download finishes asynchronously, so this polls. peek leaves the intent in place for
        // getNextStartedActivity below.
        StubServers.await(() -> shadowOf(about).peekNextStartedActivity() != null);
        assertEquals("正在更新", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data is a file URI whose path names the saved APK; its bytes must match
        // the copy that was served.
        File apk = new File(install.getData().getPath());
        assertEquals("new.apk", apk.getName());
        assertArrayEquals(Files.readAllBytes(StubServers.DATA.resolve("pubBike.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void equalVersionGivesToast() throws Exception {
        writeVersion(folder.getRoot().toPath(), url, 1);
        about.findViewById(R.id.L_check).performClick();
        assertEquals("目前已经是最新版本", ShadowToast.getTextOfLatestToast());
        // An up-to-date check shows only a toast, never a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void changedServerUrlIsAskedAtTheNextCheck() throws Exception {
        // A second update stub serving its own folder; it is not under the rule, so it is stopped
        // at the end.
        Path other = folder.newFolder("other").toPath();
        HttpServer otherServer = HttpStubs.update(0, other);
        String otherUrl = HttpStubs.address(otherServer) + "/fileOperate/download.do?storeName=";
        // The main folder reports version 1 but names the other server as serverUrl; the other
        // folder reports version 2.
        writeVersion(folder.getRoot().toPath(), otherUrl, 1);
        writeVersion(other, otherUrl, 2);
        about.findViewById(R.id.L_check).performClick();
        // The first check finds nothing newer, yet still stores the new serverUrl in the
        // preference.
        assertEquals(otherUrl, about.getSharedPreferences("itcast", Context.MODE_PRIVATE).getString("name", null));

        // The second check reads from the other server and offers the update.
        about.findViewById(R.id.L_check).performClick();
        assertEquals("软件更新", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        otherServer.stop(0);
    }
}
