/*
 * Checks the category grid opened from the home screen: its locks and prices, buying a picture
 * with coins, the ad offer for position 2, the refusal when coins fall short, and that rebound
 * rows take on their own state. Each test starts from launch, where the balance is 10 unless
 * launchWithCoins sets it. Outcomes are read both from the static state on MainActivity and from
 * the views.
 */
package slime.antisstres.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class GridTest extends AppTest {

    @Test
    public void gridShowsTheCategoryWithLocksAndPrices() {
        launch();
        click(R.id.b11);
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Slimes", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("10", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Seven pictures per category, laid out in two staggered columns.
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());

        assertEquals(View.GONE, item(0).findViewById(R.id.blocked_img).getVisibility());
        assertEquals(255, ((ImageView) item(0).findViewById(R.id.image)).getImageAlpha());
        // These are the prices of positions 1 to 6, indexed by position minus one. Position 0 is
        // open from the start and shows no lock or price.
        int[] prices = {100, 100, 300, 300, 500, 600};
        for (int position = 1; position < 7; position++) {
            View item = item(position);
            assertEquals(View.VISIBLE, item.findViewById(R.id.blocked_img).getVisibility());
            // A locked picture is drawn at alpha 100 of 255, an open one at the full 255.
            assertEquals(100, ((ImageView) item.findViewById(R.id.image)).getImageAlpha());
            assertEquals(String.valueOf(prices[position - 1]),
                    ((TextView) item.findViewById(R.id.textView)).getText().toString());
        }
    }

    @Test
    public void buyingWithEnoughCoinsOpensThePicture() {
        launchWithCoins(150);
        click(R.id.b11);
        item(1).performClick();
        idle();
        // 150 coins less the 100 that position 1 costs leaves 50, and the balance text follows.
        assertEquals(50, MainActivity.balance);
        assertEquals("50", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        assertTrue(MainActivity.booleanArrayList1.get(1));
        // Buying in category 1 marks only the first list; the second list keeps false at the same
        // index.
        assertFalse(MainActivity.booleanArrayList2.get(1));
        assertEquals(255, ((ImageView) item(1).findViewById(R.id.image)).getImageAlpha());
        assertEquals(0f, item(1).findViewById(R.id.lin).getAlpha(), 0f);

        // A second click on the row, now open, opens the picture rather than buying again.
        item(1).performClick();
        idle();
        assertTrue(shown() instanceof GifMain);
    }

    @Test
    public void buyingInTheSecondCategoryOpensItsOwnList() {
        launchWithCoins(300);
        click(R.id.b12);
        item(3).performClick();
        // 300 coins drop to exactly 0, so position 3 costs 300 in category 2 as it does in
        // category 1.
        assertEquals(0, MainActivity.balance);
        assertTrue(MainActivity.booleanArrayList2.get(3));
        assertFalse(MainActivity.booleanArrayList1.get(3));
    }

    @Test
    public void theThirdPictureOffersTheAdUnlock() {
        launch();
        click(R.id.b11);
        Fragment grid = shown();
        item(2).performClick();
        // With 10 coins, position 2 (100) cannot be bought. Instead of the no-coins message it
        // gets the ad offer, with a red positive button, while the launch ad is loaded and
        // waiting.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.text_notofication),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(Color.RED, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        assertTrue(MainActivity.mInterstitialAd.isLoaded());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming uses up the loaded ad and unlocks the picture without spending coins. The
        // grid is rebuilt as a new fragment, and row 2 no longer shows a lock.
        assertFalse(MainActivity.mInterstitialAd.isLoaded());
        assertTrue(MainActivity.booleanArrayList1.get(2));
        assertEquals(10, MainActivity.balance);
        assertNotSame(grid, shown());
        assertEquals(View.GONE, item(2).findViewById(R.id.blocked_img).getVisibility());
    }

    @Test
    public void tooFewCoinsOtherwiseChangesNothing() {
        launch();
        click(R.id.b11);
        item(2).performClick();
        // Declining the ad offer leaves everything as it was, so the next click is tested from the
        // same starting state.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        item(3).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Position 3 costs 300, far above 10, and gets the no-coins message rather than the ad
        // offer.
        assertEquals(activity.getString(R.string.text_nocoins),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(10, MainActivity.balance);
        // The list keeps its seven entries: a refused purchase adds or removes none, and neither
        // picture is marked open.
        assertEquals(7, MainActivity.booleanArrayList1.size());
        assertFalse(MainActivity.booleanArrayList1.get(2) || MainActivity.booleanArrayList1.get(3));
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
    }

    @Test
    public void recycledRowsShowTheirOwnLockAndPrice() {
        launchWithCoins(150);
        click(R.id.b11);
        item(1).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2)); // the unlock animation ends
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        CustomAdapter adapter = (CustomAdapter) grid.getAdapter();
        CustomAdapter.MyViewHolder opened = (CustomAdapter.MyViewHolder) grid.findViewHolderForAdapterPosition(1);
        CustomAdapter.MyViewHolder locked = (CustomAdapter.MyViewHolder) grid.findViewHolderForAdapterPosition(3);
        // The open row's holder is bound to locked position 2, and the locked row's holder to open
        // position 0. This checks that binding resets every property that a lock or the unlock
        // animation changed, rather than keeping the old row's values.
        adapter.bindViewHolder(opened, 2);
        adapter.bindViewHolder(locked, 0);

        assertEquals(1f, opened.blocked_img.getAlpha(), 0f);
        assertEquals(0f, opened.blocked_img.getRotation(), 0f);
        assertEquals(1f, opened.lin.getAlpha(), 0f);
        // Position 2 costs 100, the second entry of the price table in the first test.
        assertEquals("100", opened.coins.getText().toString());
        assertEquals(View.GONE, locked.blocked_img.getVisibility());
        assertEquals(View.GONE, locked.lin.getVisibility());
        assertEquals(255, locked.image.getImageAlpha());
    }
}
