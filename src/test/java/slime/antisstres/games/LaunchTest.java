/*
 * Checks the app's start and the way between the home screen and the category grids. A launch ends
 * with Buttons in the content frame, the progress bar hidden, the banner loaded, 10 coins, and
 * only the first picture of each category open. One test takes the network away so the launch ad
 * fails, and checks that the home screen still comes up when that failure arrives while the
 * activity is stopped. Another builds the grid and picture screens through their factories.
 */
package slime.antisstres.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

public class LaunchTest extends AppTest {

    @Test
    public void launchShowsTheAdThenTheHomeScreen() {
        launch();
        assertTrue(shown() instanceof Buttons);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        assertEquals(10, MainActivity.balance);
        // On a fresh install only position 0 is open; both categories start with equal lists.
        assertEquals(Arrays.asList(true, false, false, false, false, false, false), MainActivity.booleanArrayList1);
        assertEquals(MainActivity.booleanArrayList1, MainActivity.booleanArrayList2);
        assertEquals("Slime Antistress", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void homeButtonsOpenTheGridOfTheirCategory() {
        launch();
        click(R.id.b12);
        assertTrue(shown() instanceof Main);
        assertEquals("2", shown().getArguments().getString("id"));
        assertEquals("Squishies", activity.getSupportActionBar().getTitle());
        // Opening a grid adds one back stack entry, which the pop below removes to return to
        // Buttons.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.getSupportFragmentManager().popBackStack();
        idle();
        click(R.id.b11);
        assertEquals("Slimes", activity.getSupportActionBar().getTitle());
        // Going back and opening a grid again leaves the unlock list filled.
        assertFalse(MainActivity.booleanArrayList1.isEmpty());
    }

    @Test
    public void aLaunchAdThatFailsOpensTheHomeScreenOnce() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the ad load posted to the main looper reports onAdFailedToLoad
        // instead of onAdLoaded.
        shadowOf(network).setActiveNetworkInfo(null);
        // The launch ad fails after the app has gone to the background.
        controller = Robolectric.buildActivity(MainActivity.class)
                .create().start().postCreate(null).resume().pause().stop();
        activity = controller.get();
        // The failure is delivered here, while the activity is stopped; the assertions after the
        // restart check that Buttons is still the screen shown and the progress bar is hidden.
        idle();
        controller.restart().resume().visible();
        idle();
        assertTrue(shown() instanceof Buttons);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // The network is restored so that the ad loaded on the Up press below succeeds.
        shadowOf(network).setActiveNetworkInfo(online);
        click(R.id.b11);
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        idle(); // Up loads the next ad, which waits for the next Up
        assertTrue(shown() instanceof Buttons);
        // The ad loaded on Up stays loaded instead of being shown at once.
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
    }

    @Test
    public void theFactoriesOpenTheScreensOfTheirArguments() {
        launch();
        // Main.newInstance with category "2" gives the Squishies grid of seven, and
        // GifMain.newInstance with category "1" titles itself Slimes, without passing through the
        // home buttons.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, Main.newInstance("2", null)).commit();
        idle();
        assertEquals("Squishies", activity.getSupportActionBar().getTitle());
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, GifMain.newInstance("1", "1")).commit();
        idle();
        assertEquals("Slimes", activity.getSupportActionBar().getTitle());
    }
}
