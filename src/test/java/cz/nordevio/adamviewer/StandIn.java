package cz.nordevio.adamviewer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cz.nordevio.adamviewer.activity.MainActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubs.ContentServer;

/**
 * Runs the app against the content server stand-in, which serves a copy of stubs/data at the
 * server_url's port, once for the whole test run.
 */
public final class StandIn {
    private static final String FOLDER_PROPERTY = "adamviewer.standin";

    public static Path folder() {
        // A system property, since each Robolectric sandbox loads this class anew.
        String folder = System.getProperty(FOLDER_PROPERTY);
        if (folder != null) {
            return Paths.get(folder);
        }
        try {
            Path copy = Files.createTempDirectory("standin");
            Path data = Paths.get("stubs/data");
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, copy.resolve(data.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            ContentServer.start(copy, 8080);
            System.setProperty(FOLDER_PROPERTY, copy.toString());
            return copy;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Replaces what the stand-in serves under this name. */
    public static void serve(String name, String body) throws IOException {
        Files.write(folder().resolve(name), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves stubs/data's file under this name again. */
    public static void restore(String name) throws IOException {
        Files.copy(Paths.get("stubs/data", name), folder().resolve(name), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Runs the main looper, and the clock in small steps, until the condition holds, as answers
     * arrive from other threads.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts MainActivity as the host does, with this intent, and waits until it shows the main tab. */
    public static MainActivity start(Intent intent) {
        folder();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.list) != null && activity.<ListView>findViewById(R.id.list).getAdapter() != null);
        return activity;
    }

    public static MainActivity start() {
        return start(null);
    }

    /** Opens the popup with its button and waits until its rows are laid out. */
    public static ListView openPopup(MainActivity activity) {
        activity.findViewById(R.id.popup_button).performClick();
        ListView popup = activity.findViewById(R.id.popup_menu);
        idleUntil(() -> popup.getChildCount() > 0);
        return popup;
    }

    /** Opens the popup and clicks the row with this title. */
    public static void clickPopupRow(MainActivity activity, String title) {
        ListView popup = openPopup(activity);
        for (int i = 0; i < popup.getChildCount(); i++) {
            if (title.equals(((TextView) popup.getChildAt(i).findViewById(R.id.text)).getText())) {
                popup.getChildAt(i).findViewById(R.id.container).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
