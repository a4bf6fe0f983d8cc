/*
 * Robolectric tests that drive whole screens: the launcher's splash and its hand-off to
 * MainActivity, the premium state that follows owned purchases, purchase updates after remove ads,
 * the rate-us link and the rating prompt. BillingClient keeps owned purchases in a static list
 * shared by all tests, so ownNothing empties it after each test. premiumScreen treats the subtitle
 * as the definition of premium and asserts that the menu item and both ad views agree with it, so
 * a screen cannot pass while only half premium.
 */
package id.web.luqman.dev.kamushukum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.kamus.hukum.common.core.util.PremiumStatus;
import id.web.luqman.dev.kamushukum.activity.BookmarkActivity;
import id.web.luqman.dev.kamushukum.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start, remove ads, ads, rate us and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * A purchased remove-ads entry; passing it to ownForTest makes BillingClient report it as
     * owned.
     */
    private final Purchase removeAds = new Purchase("remove_ads", Purchase.PurchaseState.PURCHASED, false);

    @After
    public void ownNothing() {
        // The owned list is static, so without clearing it a purchase from one test would make the
        // next test start premium.
        BillingClient.ownForTest();
    }

    private MainActivity start(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the billing, ad and
        // dialog work done at start-up has already run when the test looks.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private boolean premiumScreen(MainActivity main) {
        // A fresh RoboMenu reads the remove-ads item as onCreateOptionsMenu sets it now, not as it
        // was at start-up.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        boolean premium = main.getSupportActionBar().getSubtitle().toString().equals("Versi Berbayar");
        assertEquals(premium, !menu.findItem(R.id.mnRemoveAds).isVisible());
        assertEquals(premium ? View.GONE : View.VISIBLE, main.findViewById(R.id.startAppBanner).getVisibility());
        assertEquals(premium ? View.GONE : View.VISIBLE, main.findViewById(R.id.adView_native).getVisibility());
        return premium;
    }

    /** The README's start command runs this test: it starts the app as the launcher does. */
    @Test
    public void launcherShowsSplashThenMainScreen() throws Exception {
        // The launcher activity is found through the package manager rather than named directly,
        // so the test follows whatever the manifest declares.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("id.web.luqman.dev.kamushukum");
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Three seconds of main-looper time is not yet enough for the hand-off, but one more
        // second is, so the splash delay lies after 3s and no later than 4s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The started intent is replayed into a fresh MainActivity, as the system would do.
        MainActivity main = start(shadowOf(splash).getNextStartedActivity());
        System.out.println("Launcher: " + launcher + "\nNext screen: " + main.getClass().getName()
                + "\nTitle: " + main.getSupportActionBar().getTitle() + "\nSubtitle: "
                + main.getSupportActionBar().getSubtitle() + "\nRows: " + DictionaryTest.rows(main));
        assertFalse(premiumScreen(main));
        // A second splash, paused right after setup, stands for a user who left; four seconds
        // later it must not have started the main screen.
        Activity left = Robolectric.buildActivity(splash.getClass()).setup().pause().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("left within the delay", shadowOf(left).getNextStartedActivity());
        ListView list = main.findViewById(R.id.lvResult);
        // The looper is not idled after the tap, so for a free user the detail intent is still
        // held back by the interstitial path.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull("waits for the interstitial to close", shadowOf(main).getNextStartedActivity());
        // No update or rating dialog on the first start, and ad consent was asked for.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // NOT_REQUIRED can only appear once a consent request has been answered, which shows that
        // start-up asked for consent.
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED,
                UserMessagingPlatform.getConsentInformation(main).getConsentStatus());
    }

    @Test
    public void ownedPurchaseAtStartMakesPremiumAndNoneMakesFree() {
        // Starts twice: the first start turns the owned purchase into the stored flag, and the
        // flag shows only on the next start, which is the one checked.
        BillingClient.ownForTest(removeAds);
        start(null);
        MainActivity main = start(null);
        assertTrue(premiumScreen(main));
        // For premium users, tapping the first row starts the detail intent straight away; its
        // value_kata extra holds the word.
        assertEquals("straight to the word", "abolisi", DictionaryTest.tapRow(main, 0).getStringExtra("value_kata"));
        // With nothing owned, one start clears the flag, so the screen after it is free again.
        BillingClient.ownForTest();
        start(null);
        assertFalse(premiumScreen(start(null)));
    }

    @Test
    public void removeAdsEndsUnpaidAndPurchaseUpdatesApplyOwnedAndReportPendingAndErrors() {
        MainActivity main = start(null);
        // This BillingClient never takes payment: launchBillingFlow reports USER_CANCELED, which
        // MainActivity shows as "Purchase Canceled".
        shadowOf(main).clickMenuItem(R.id.mnRemoveAds);
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        BillingResult owned = new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, "");
        BillingClient.ownForTest(new Purchase("remove_ads", Purchase.PurchaseState.PENDING, false));
        // The purchase list argument is null, yet the owned purchases are still applied, so
        // ITEM_ALREADY_OWNED makes MainActivity read them from the client; a pending purchase only
        // toasts.
        main.onPurchasesUpdated(owned, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase is pending"));
        assertFalse(PremiumStatus.isPremium(main));
        BillingClient.ownForTest(removeAds);
        main.onPurchasesUpdated(owned, null);
        assertTrue(PremiumStatus.isPremium(main));
        // A plain error code is shown as "Error " followed by the debug message.
        main.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ERROR, "Service down"), null);
        assertEquals("Error Service down", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsOpensStorePage() {
        // The same menu id is checked on both the main and the bookmark screen, and each must open
        // this package's store page.
        for (Activity screen : new Activity[] {start(null),
                Robolectric.buildActivity(BookmarkActivity.class).setup().get()}) {
            shadowOf(screen).clickMenuItem(R.id.mnRateUs);
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=id.web.luqman.dev.kamushukum", intent.getDataString());
        }
    }

    @Test
    public void ratingPromptShowsOnFifthStartUntilDeclined() {
        // Four starts pass without a rating dialog, and the fifth shows one, so the start count
        // survives from one activity to the next.
        for (int i = 0; i < 4; i++) {
            start(null);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the click's posted work finish before Robolectric's record of the last
        // dialog is reset, so a null afterwards proves that the sixth start showed nothing new.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        start(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
