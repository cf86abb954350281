package com.galrabex.HotelSecretary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrabex.HotelSecretary.Activity.HomeActivity;
import com.galrabex.HotelSecretary.widget.AutoScrollPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start (mvn -q test -Pstart): runs the backend stand-in, starts the app under Robolectric with
 * HomeActivity, its launcher screen, waits for the banner's pictures, then opens the side menu from the
 * action bar's left button. Writes what the window shows under target/start/: home.txt (the texts on
 * screen, before and with the menu open), home.png and home_menu.png (the window drawn natively).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends AppTest {

    @Test
    public void start() throws IOException {
        File out = new File("target/start");
        out.mkdirs();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View window = home.getWindow().getDecorView();
        AutoScrollPager banner = (AutoScrollPager) home.findViewById(R.id.vp);
        await(() -> HomeTest.loadedPages(banner) == banner.getChildCount());
        // Picasso fades each picture in over 200 ms of the looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        StringBuilder texts = new StringBuilder("== home\n");
        texts(window, texts);
        draw(window, new File(out, "home.png"));

        home.findViewById(R.id.lv_actionBar_Left).performClick();
        await(() -> home.findViewById(R.id.menu_Order).isShown());
        texts.append("== home with the side menu open\n");
        texts(window, texts);
        draw(window, new File(out, "home_menu.png"));
        Files.write(new File(out, "home.txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(texts);
    }

    /** Each text on screen, with its view's id name. */
    private static void texts(View view, StringBuilder into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            into.append(id).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void draw(View window, File png) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
