package slime.antisstres.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.Arrays;

public class LaunchTest extends AppTest {

    @Test
    public void launchShowsTheAdThenTheHomeScreen() {
        launch();
        assertTrue(shown() instanceof Buttons);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        assertEquals(10, MainActivity.i);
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
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.getSupportFragmentManager().popBackStack();
        idle();
        click(R.id.b11);
        assertEquals("Slimes", activity.getSupportActionBar().getTitle());
        assertFalse(MainActivity.booleanArrayList1.isEmpty());
    }
}
