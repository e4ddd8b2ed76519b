/*
 * Checks the picture screen that a grid row opens. It covers which image each position shows, the
 * hint toast, holding the picture to animate it and earn coins, the earn button with its
 * fifty-coin reward and fifteen-minute cooldown, sharing, rating, going back, and the counting
 * thread ending when the screen goes away. Images load on Picasso's and Glide's own threads, so
 * tests that look at pixels wait in real time through waitReal while idling the main looper in
 * step. resetGlide runs before each test so that no Glide instance carries over.
 */
package slime.antisstres.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

public class PictureTest extends AppTest {
    static final String STORE_LINK = "https://play.google.com/store/apps/details?id=slime.antisstres.games";

    /** Glide's singleton outlives Robolectric's reset between tests. */
    @Before
    public void resetGlide() throws Exception {
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        // Setting the static field to null makes the next use of Glide build a fresh instance for
        // this test's application.
        glide.set(null, null);
    }

    void openPicture(int button, int position) {
        click(button);
        item(position).performClick();
        idle();
    }

    /** Lets Picasso's and Glide's threads finish and post their results. */
    static void waitReal(int millis) throws InterruptedException {
        // Each round sleeps 100 ms so the loader threads can work, then runs 100 ms of looper time
        // so their posted results land. A 1000 ms wait is ten such rounds.
        for (int waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    ImageView picture() {
        return activity.findViewById(R.id.imageView);
    }

    int colourShown() throws InterruptedException {
        waitReal(1000);
        // By this point the drawable must be a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) picture().getDrawable()).getBitmap().getPixel(1, 1);
    }

    String balance() {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    Button earn() {
        return activity.findViewById(R.id.earn);
    }

    @Test
    public void openingAPictureShowsItWithTheHint() throws Exception {
        // Three coins is below five, the count from which, as the next test shows, the hint toast
        // is not shown.
        launchWithCoins(3);
        openPicture(R.id.b12, 0);
        assertTrue(shown() instanceof GifMain);
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Squishies", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("3", balance());
        assertEquals(activity.getString(R.string.tutorial_play), ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFD81B60, colourShown()); // g8_new
    }

    @Test
    public void eachPositionOpensItsOwnPictureAndNoHintFromFiveCoins() throws Exception {
        // Saving all seven flags as open under array1 before launch makes position 6 of category 1
        // openable without buying it.
        MainActivity.saveArray(RuntimeEnvironment.getApplication(), "array1",
                new ArrayList<>(Collections.nCopies(7, true)));
        launchWithCoins(5);
        openPicture(R.id.b11, 6);
        assertEquals(0xFF8E24AA, colourShown()); // g7_new
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void holdingThePictureAnimatesItAndEarnsACoinASecond() throws Exception {
        launch();
        openPicture(R.id.b11, 0);
        // A press with no release keeps the picture held while time passes.
        picture().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitReal(2500);
        // While the picture is held, the view's tag is a Glide Request, so the moving image comes
        // through Glide.
        assertTrue(picture().getTag() instanceof Request);
        // Held for 2.5 s from 10 coins at one coin a second gives 12, or 13 if thread timing lets
        // a third tick land.
        assertTrue(MainActivity.balance >= 12 && MainActivity.balance <= 13);
        assertEquals(String.valueOf(MainActivity.balance), balance());

        picture().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        int held = MainActivity.balance;
        // After release, the still image is loaded again through Picasso.
        assertEquals(0xFFE53935, colourShown()); // g1_new again, through Picasso
        waitReal(1500);
        // No coins are added once the finger lifts.
        assertEquals(held, MainActivity.balance);
    }

    @Test
    public void earningAddsFiftyAndStartsTheCooldown() {
        launch();
        openPicture(R.id.b11, 0);
        click(R.id.earn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the dialog adds nothing and leaves the button enabled.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(10, MainActivity.balance);
        assertTrue(earn().isEnabled());

        click(R.id.earn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(60, MainActivity.balance);
        assertEquals("60", balance());
        assertFalse(earn().isEnabled());
        // Accepting adds 50 to 10, disables the button and starts it counting down from 15:00.
        assertEquals("15:00", earn().getText().toString());
        MainActivity.reward(); // paid once per grant
        assertEquals(60, MainActivity.balance);

        // 146 s after 15:00, the button shows 12:34, since 900 − 146 = 754 s, which is 12 min 34
        // s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(146));
        assertEquals("12:34", earn().getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(13));
        // Thirteen more minutes outlast the remaining 754 s, so the button is enabled again and
        // shows the reward, 50.
        assertEquals("50", earn().getText().toString());
        assertTrue(earn().isEnabled());
    }

    @Test
    public void shareAndLikeSendTheStoreLink() {
        launch();
        openPicture(R.id.b11, 0);
        click(R.id.button1);
        // Share starts a chooser that wraps a plain-text send whose text names the app and carries
        // the store link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Slime Antistress"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));

        click(R.id.button3);
        // Like opens the store link itself with a view intent.
        Intent like = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals(Uri.parse(STORE_LINK), like.getData());
    }

    @Test
    public void menuAndUpGoBackOneScreen() {
        launch();
        openPicture(R.id.b11, 0);
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        // button2 returns to the grid and shows the interstitial loaded earlier, so the ad is no
        // longer loaded.
        click(R.id.button2);
        assertTrue(shown() instanceof Main);
        assertFalse(MainActivity.mInterstitialAd.isLoaded());

        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        idle();
        assertTrue(shown() instanceof Buttons);
        // On Buttons, Up is still reported as handled and leaves the home screen in place.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        idle();
        assertTrue(shown() instanceof Buttons);
    }

    @Test
    public void leavingThePictureWhileHoldingItEndsItsCounter() throws Exception {
        launch();
        openPicture(R.id.b11, 0);
        GifMain gif = (GifMain) shown();
        Throwable[] crash = new Throwable[1];
        // Any exception on the counting thread lands here instead of failing elsewhere, so the
        // last assertion can prove none happened.
        gif.t.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new Buttons()).addToBackStack(null).commit();
        idle();
        activity.onBackPressed(); // the picture comes back from the back stack with a new view
        idle();
        // The press on the view restored from the back stack must still reach the counting logic.
        picture().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitReal(500);
        activity.onBackPressed();
        idle();
        // Leaving the screen while the picture is held must end the thread within two seconds,
        // without an exception.
        gif.t.join(2000);
        assertFalse(gif.t.isAlive());
        assertNull(crash[0]);
    }
}
