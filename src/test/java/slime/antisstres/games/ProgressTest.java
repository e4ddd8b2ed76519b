/*
 * Checks what survives a stop or a close: the coin balance, both unlock lists and the earn
 * cooldown. Progress is written to SharedPreferences when the app goes to the background, or by
 * ClosingService when the task is removed, and read back on the next launch. The cooldown is
 * stored as the time left plus the clock time of the stop, so a relaunch subtracts the time away.
 */
package slime.antisstres.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class ProgressTest extends AppTest {

    void closeApp() {
        // Setting controller to null stops the @After close from destroying this activity again;
        // the next launch builds a new one.
        controller.pause().stop().destroy();
        controller = null;
    }

    SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    void stoppedWithCooldownLeft(long left, long closedFor) {
        // Fakes a stop that happened closedFor ms ago with left ms of cooldown remaining, under
        // the keys the app reads at start.
        prefs("sharedPreferences").edit().putLong("timeleft", left)
                .putLong("sysstoptime", System.currentTimeMillis() - closedFor).commit();
    }

    /** Seconds that the earn button counts down, after a second's tick. */
    int cooldownShown() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        String[] text = ((Button) activity.findViewById(R.id.earn)).getText().toString().split(":");
        // Turns "m:ss" into seconds; for example, "2:58" gives 178.
        return Integer.parseInt(text[0]) * 60 + Integer.parseInt(text[1]);
    }

    @Test
    public void closingAndStartingAgainKeepsCoinsAndPurchases() {
        launchWithCoins(150);
        click(R.id.b11);
        item(1).performClick();
        closeApp();

        launch();
        assertEquals(50, MainActivity.balance);
        assertTrue(MainActivity.booleanArrayList1.get(1));
        assertFalse(MainActivity.booleanArrayList2.get(1));
        click(R.id.b11);
        assertEquals(View.GONE, item(1).findViewById(R.id.blocked_img).getVisibility());
    }

    @Test
    public void aRunningCooldownResumesLessTheTimeAway() {
        // 5 minutes left and 2 minutes away leave about 180 s. The one-second tick and the time
        // spent launching put the shown value between 171 and 180.
        stoppedWithCooldownLeft(300_000, 120_000);
        launch();
        click(R.id.b11);
        item(0).performClick();
        idle();
        int left = cooldownShown();
        assertTrue(left + " s left", left > 170 && left <= 180);
        assertFalse(activity.findViewById(R.id.earn).isEnabled());

        // Three minutes run out the remaining cooldown. Earning again restarts the full fifteen
        // minutes, which cooldownShown reads as 900 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(3));
        click(R.id.earn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(15 * 60, cooldownShown());
    }

    @Test
    public void aCooldownThatRanOutWhileClosedStartsOverInFull() {
        // Only 100 s were left but 120 s passed, so instead of a negative remainder the countdown
        // returns to the full fifteen minutes.
        stoppedWithCooldownLeft(100_000, 120_000);
        launch();
        assertEquals(15 * 60 * 1000, MainActivity.countdownTime);
    }

    @Test
    public void swipingTheTaskAwaySavesTheProgress() {
        launchWithCoins(150);
        click(R.id.b12);
        item(1).performClick();
        // Buying starts a service, and resolveService finds it only if the manifest declares it.
        Intent started = shadowOf(activity).getNextStartedService();
        assertNotNull(activity.getPackageManager().resolveService(started, 0));

        ClosingService service = Robolectric.buildService(ClosingService.class, started).create().get();
        // Removing the task writes the balance, the stop time and both lists, including array1's
        // size key, and then the service stops itself.
        service.onTaskRemoved(started);
        assertEquals(50, prefs("your_prefs").getInt("your_int_key", 0));
        assertTrue(prefs("sharedPreferences").getLong("sysstoptime", 0) > 0);
        assertTrue(prefs("array2").getBoolean("Status_1", false));
        assertEquals(7, prefs("array1").getInt("Status_size_array1", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void goingToTheBackgroundSavesTheProgress() {
        launchWithCoins(150);
        click(R.id.b11);
        item(1).performClick();
        // Stopping without destroying is enough to save. Destroy and the null assignment come
        // after, so the @After close does not close the activity twice.
        controller.pause().stop();
        assertEquals(50, prefs("your_prefs").getInt("your_int_key", 0));
        assertTrue(prefs("array1").getBoolean("Status_1", false));
        assertTrue(prefs("sharedPreferences").getLong("sysstoptime", 0) > 0);
        controller.destroy();
        controller = null;
    }
}
