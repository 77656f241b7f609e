/*
 * Robolectric tests for the help section against the HelpServer that StubServers starts before
 * each test. Static helpers drive each screen through its exposed fields. register fills Regedit
 * and submits. logIn fills the login form and returns the intent it started, or null. report fills
 * stationProblem and submits. The tests check the empty-field and wrong-account toasts, login
 * after registering, the problem list before and after a report, behaviour with the server closed,
 * and the report form's checks.
 */
package cn.solvetor.publicbicycle.about.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import cn.solvetor.publicbicycle.R;
import cn.solvetor.publicbicycle.StubServers;
import cn.solvetor.publicbicycle.about.About;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 to 13: login, register, the problem list and a station problem's report. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Rule
    public StubServers servers = new StubServers();

    static Help_MainActivity openFromAbout() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        about.findViewById(R.id.L_problem).performClick();
        // The About row's recorded intent is replayed, so Help_MainActivity starts with whatever
        // the row put in it.
        return Robolectric.buildActivity(Help_MainActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
    }

    static void register(String name, String password) {
        Regedit regedit = Robolectric.buildActivity(Regedit.class).setup().get();
        regedit.userNameInput.setText(name);
        regedit.passwordInput.setText(password);
        regedit.emailInput.setText(name + "@example.com");
        regedit.submitButton.performClick();
    }

    static Intent logIn(Help_MainActivity help, String name, String password) {
        help.nameInput.setText(name);
        help.passwordInput.setText(password);
        help.loginButton.performClick();
        // Null means the login started nothing, which these tests read as refused.
        return shadowOf(help).getNextStartedActivity();
    }

    static void report(String text) {
        stationProblem report = Robolectric.buildActivity(stationProblem.class).setup().get();
        report.contentInput.setText(text);
        report.addButton.performClick();
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongAccount() {
        Help_MainActivity help = openFromAbout();
        // An empty name or an empty password gets the same toast. "li" is unknown until
        // registered, so the full form gets the wrong-account toast.
        assertNull(logIn(help, "", "secret"));
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(help, "li", ""));
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(logIn(help, "li", "secret"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredAccountLogsIn() {
        Help_MainActivity help = openFromAbout();
        help.registerButton.performClick();
        assertEquals(Regedit.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        register("li", "secret");
        assertNull(logIn(help, "li", "wrong"));
        assertEquals(ListViewShow.class.getName(), logIn(help, "li", "secret").getComponent().getClassName());
    }

    @Test
    public void problemListShowsServerProblemsAndReloadsAfterReport() {
        report("车锁坏了");
        ListViewShow list = Robolectric.buildActivity(ListViewShow.class).setup().get();
        // The rule builds a new HelpServer before every test, so the list holds only this test's
        // one report.
        assertEquals(1, list.listView.getAdapter().getCount());
        list.addButton.performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(stationProblem.class.getName(), add.getComponent().getClassName());

        report("站点无车");
        // Result code 1 from the add screen makes the list reload. It now holds both reports in
        // the order they were sent, each under the key "name".
        shadowOf(list).receiveResult(add, 1, null);
        ListAdapter adapter = list.listView.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("车锁坏了", ((Map<?, ?>) adapter.getItem(0)).get("name"));
        assertEquals("站点无车", ((Map<?, ?>) adapter.getItem(1)).get("name"));
    }

    @Test
    public void withoutHelpServerRegisterAndProblemListStayOpen() throws Exception {
        // With the help server closed first, register and the list must survive their failed
        // requests; the list ends up with no rows.
        servers.help.close();
        register("li", "secret");
        ListViewShow list = Robolectric.buildActivity(ListViewShow.class).setup().get();
        assertEquals(0, list.listView.getAdapter().getCount());
    }

    @Test
    public void reportRefusesEmptyTextAndConfirmsSentText() {
        stationProblem report = Robolectric.buildActivity(stationProblem.class).setup().get();
        // Blank text, here two spaces, counts as empty and is refused.
        report.contentInput.setText("  ");
        report.addButton.performClick();
        assertEquals("你没有熟人问题的内容", ShadowToast.getTextOfLatestToast());
        report.contentInput.setText("车锁坏了");
        report.addButton.performClick();
        assertEquals("您的输入的问题已提交", ShadowToast.getTextOfLatestToast());
        // A sent report finishes the form, and a new list then shows it.
        assertTrue(report.isFinishing());
        ListViewShow list = Robolectric.buildActivity(ListViewShow.class).setup().get();
        assertEquals(1, list.listView.getAdapter().getCount());
    }
}
