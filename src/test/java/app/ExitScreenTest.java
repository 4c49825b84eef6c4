/*
 * Tests the exit screen that the launch screen's back opens. Its four-column app grid opens store
 * pages. A promo shown on resume leads to the rating dialog once declined. Back asks whether to
 * exit, where yes also finishes the launch screen through a broadcast.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.Ids;

import com.belnotor.oldage.oldify.your.face.AdViewExitActivity;
import com.belnotor.oldage.oldify.your.face.MyApplication;
import com.belnotor.oldage.oldify.your.face.R;
import com.belnotor.oldage.oldify.your.face.TapToStartActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ExitScreenTest extends AppTestBase {

    TapToStartActivity launcher;

    /** The exit screen as the launch screen's back opens it, once the app list has arrived. */
    AdViewExitActivity openExitScreen() throws InterruptedException {
        launcher = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        // Waits for the app list so that the exit screen's grid has cells to show.
        await(() -> MyApplication.apps.size() > 0);
        launcher.onBackPressed();
        // Robolectric records a started intent instead of launching it, so the exit screen is
        // built from that intent here.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(AdViewExitActivity.class, intent).setup().get();
    }

    @Test
    public void theGridOpensTheTappedAppsStorePage() throws Exception {
        AdViewExitActivity exit = openExitScreen();
        RecyclerView grid = exit.findViewById(R.id.ad_recycle_view_trending);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Child 1 is the second cell, so the store link must carry the second app's package.
        grid.getChildAt(1).performClick();

        assertEquals("market://details?id=" + MyApplication.apps.get(1).packageName,
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void thePromoShowsOnResumeAndItsDismissalLeadsToTheRatingDialog() throws Exception {
        AdViewExitActivity exit = openExitScreen();
        // The promo arrives later; its dialog is recognised by the ad image view it holds.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(Ids.img_interad) != null);
        Dialog promo = ShadowDialog.getLatestDialog();

        promo.findViewById(Ids.declineButton).performClick();
        assertFalse(promo.isShowing());
        // Moves the looper's clock on 1.5 s, so that a delayed showing of the rating dialog runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotSame(promo, rating);
        assertTrue(rating.isShowing());
        rating.findViewById(R.id.rate_click).performClick();
        assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        assertFalse(rating.isShowing());

        // The rating dialog can also be opened directly, which checks the close button on a fresh
        // dialog.
        AdViewExitActivity.showRatingDialog(exit);
        rating = ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.close).performClick();
        assertFalse(rating.isShowing());
    }

    @Test
    public void backAsksToExitYesLeavesTheAppNoGoesBack() throws Exception {
        AdViewExitActivity exit = openExitScreen();
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // windowAnimations holds the style the dialog's window uses for its animations.
        assertEquals(R.style.DialogTheme, dialog.getWindow().getAttributes().windowAnimations);
        dialog.findViewById(R.id.exit_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(exit.isFinishing());
        // No finishes only the exit screen; the launch screen stays.
        assertFalse(launcher.isFinishing());

        exit = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        // The ACTION_CLOSE broadcast is delivered through the main looper, so the looper must run
        // before the launch screen shows as finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.isFinishing());
        assertTrue(launcher.isFinishing());
    }
}
