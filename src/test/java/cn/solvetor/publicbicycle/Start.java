/*
 * Does not assert anything; it brings the app up for a look. It starts the stub servers with the
 * update server on the fixed port 8090 and resolves the launcher activity through the package
 * manager. It then waits out the splash and launches whatever Logo started. Shown texts go to
 * standard output, and the decor view is drawn into target/start.png. NATIVE graphics mode is what
 * makes the drawing produce real pixels.
 */
package cn.solvetor.publicbicycle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn test -Dtest=Start): the host's part. Runs the stub servers on stubs/data, points
 * the settings at them, launches the launcher activity in Robolectric, lets the splash pass,
 * prints the texts on the screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // before() is called directly rather than through a rule, and after() is never called
        // here, so the servers run until the JVM exits.
        new StubServers(() -> StubServers.DATA, 8090).before();
        Context context = RuntimeEnvironment.getApplication();

        Activity logo = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The splash sleeps on a real thread, so a plain wait loop is enough; finishing is the
        // sign that the next activity was started.
        while (!logo.isFinishing())
            Thread.sleep(100);
        Activity screen = launch(shadowOf(logo).getNextStartedActivity());

        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The started intent names its class only as a string, so reflection turns it into an
        // Activity subclass for buildActivity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // isShown skips views that are hidden themselves or sit under a hidden parent. Buttons are
        // printed too, since they are TextViews.
        if (view instanceof TextView && view.isShown())
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
