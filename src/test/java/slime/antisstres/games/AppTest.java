/*
 * Shared base for the Robolectric tests that drive the whole app. A test starts MainActivity
 * through launch or launchWithCoins, acts through click and item, and reads the current screen
 * through shown. Each action is followed by idle, which runs what was posted to the main looper,
 * so ad callbacks and fragment transactions have landed before any assertion. The controller field
 * is what close tears down after each test, so tests that build the activity themselves must
 * assign it.
 */
package slime.antisstres.games;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a person does: MainActivity, the launch ad, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    void launchWithCoins(int coins) {
        // The coins are written before setup so the activity reads them at start; commit makes the
        // write finish before launch runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("your_prefs", 0).edit()
                .putInt("your_int_key", coins).commit();
        launch();
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    View item(int position) {
        // Only rows already laid out have a view holder, so a position off screen gives null and
        // the next line throws.
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @After
    public void close() {
        // Tests that close the app themselves set controller to null so the activity is not
        // destroyed twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }
}
