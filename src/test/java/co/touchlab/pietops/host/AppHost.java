/*
 * Runs the whole app against a local WebServicesStandIn so that its screens can be seen without a
 * device. The status step time comes from the standin.statusStepMillis property and the run time
 * from host.seconds. The server is stopped in finally, even when launching or drawing fails. print
 * walks the view tree depth first and writes one line per view.
 */
package co.touchlab.pietops.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.touchlab.pietops.AppTestSupport;
import co.touchlab.pietops.view.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.webservices.WebServicesStandIn;

/**
 * The app in its host: the web services' stand-in on a free local port, the launcher activity run
 * to resumed against it, the main looper run for host.seconds (default 3), then the view tree
 * printed and a screenshot saved to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost
{
    @Test
    public void run() throws Exception
    {
        WebServicesStandIn standIn = WebServicesStandIn.start(0, new File("stubs/webservices"),
                Long.getLong("standin.statusStepMillis", 60000));
        try
        {
            String url = standIn.baseUrl();
            // One URL for all four services, so every call reaches the same server.
            AppTestSupport.pointServicesAt(url, url, url, url);
            MainActivity activity = AppTestSupport.launch().get();
            // Example: with host.seconds=5 the looper runs until 5000 ms after this line.
            long end = System.currentTimeMillis() + 1000 * Long.getLong("host.seconds", 3);
            AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);

            View root = activity.getWindow().getDecorView();
            print(root, "");
            // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode makes draw
            // fill it with real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must exist
            // there.
            try (OutputStream out = new FileOutputStream("target/screenshot.png"))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screenshot.png");
        }
        finally
        {
            standIn.stop();
        }
    }

    private static void print(View view, String indent)
    {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are looked up as resource entry names.
        if (view.getId() != View.NO_ID && view.getId() > 0)
            line.append(" @").append(view.getResources().getResourceEntryName(view.getId()));
        // Also matches subclasses such as Button and EditText.
        if (view instanceof TextView)
            line.append(" \"").append(((TextView) view).getText()).append('"');
        // INVISIBLE and GONE both count as hidden.
        if (view.getVisibility() != View.VISIBLE)
            line.append(" (hidden)");
        System.out.println(line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
