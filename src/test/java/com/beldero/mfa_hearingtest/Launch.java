package com.beldero.mfa_hearingtest;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import com.beldero.mfa_hearingtest.activity.MainActivity;
import com.beldero.mfa_hearingtest.activity.SplashActivity;
import com.beldero.mfa_hearingtest.standin.AudiogramService;
import com.beldero.mfa_hearingtest.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the phone would: `mvn -q test -Dtest=Launch`. The audiogram service
 * stand-in runs on 127.0.0.1, the launcher screen uploads the queue and opens the main screen,
 * whose title and buttons are printed and whose picture is saved to target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        AudiogramService service = new AudiogramService();
        // Points the app at the local service before the splash screen starts uploading.
        Settings.server = service.base();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Waits for the splash screen's worker to start the next screen, then builds that
            // screen.
            MainActivity main = Screens.open(MainActivity.class, Screens.nextStarted(splash));
            System.out.println("Title: " + main.getActionBar().getTitle());
            for (int id : new int[] { R.id.exam, R.id.record, R.id.edit, R.id.email }) {
                System.out.println("Button: " + ((Button) main.findViewById(id)).getText());
            }

            View root = main.getWindow().getDecorView();
            // The decor view has a size after setup; createBitmap throws for a width or height of
            // 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target", "main.png"))) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            // Stopped even when a step fails, so the service does not outlive the test.
            service.stop();
        }
    }
}
