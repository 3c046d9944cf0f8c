/*
 * Seeds the database from a JSON file, checks that App picked up the seeded wallet number, then
 * starts LoginActivity and writes its drawn window to a PNG, printing the file's path. Native
 * graphics mode makes the drawing produce real pixels.
 */
package com.zenrilix.desires;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenrilix.desires.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The start run (README): the App of the manifest with the database seeded from stubs/seed.json,
 * then the launcher screen, saved as target/start.png. Run with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Map<?, ?> seed = new ObjectMapper().readValue(new File("stubs/seed.json"), Map.class);
        // Writing at the root replaces the whole database with the seed.
        TestSupport.db("/").setValue(seed);
        // Running the looper lets App's settings listener see the seed before the check.
        TestSupport.idle();
        App app = (App) RuntimeEnvironment.getApplication();
        // Walks seed.settings.address.walletnumber to compare it with what App read.
        assertEquals(((Map<?, ?>) ((Map<?, ?>) seed.get("settings")).get("address")).get("walletnumber"),
                app.mysettings.walletnumber);

        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        TestSupport.idle();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File picture = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen saved to " + picture.getAbsolutePath());
    }
}
