/*
 * Shows the saved bookmarks from DictionaryHelper in a list, opens DetailActivity for a tapped
 * entry through the ad manager, and offers a menu to buy ad removal, rate the app or clear every
 * bookmark. onCreate builds the views, ads and first list, then connects a BillingClient and
 * passes owned in-app purchases to BillingManager, or marks the user non-premium when there are
 * none. launchRemoveAds reuses that client when ready, otherwise rebuilds client and manager
 * first, and purchase outcomes come back through onPurchasesUpdated. onRestart swaps in a fresh
 * instance, so onCreate reloads the list after returning from a detail screen.
 */
package id.web.luqman.dev.kamushukum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.startapp.sdk.ads.banner.Banner;

import app.kamus.hukum.common.core.database.DictionaryHelper;
import app.kamus.hukum.common.core.model.Bookmark;
import app.kamus.hukum.common.core.util.ads.AdManager;
import app.kamus.hukum.common.core.util.ads.AdViewBinder;
import app.kamus.hukum.common.core.util.billing.BillingManager;
import app.kamus.hukum.common.core.util.NavigationUtil;
import app.kamus.hukum.common.core.util.PremiumStatus;

import id.web.luqman.dev.kamushukum.R;

import java.util.ArrayList;
import java.util.List;

public class BookmarkActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * The manager is built around the client, so launchRemoveAds always replaces both together and
     * they stay paired.
     */
    private BillingManager billingManager;
    private BillingClient billingClient;
    private AdManager adManager;

    /**
     * Set in onCreate; loadBookmarks needs dbHelper, statusView and listView assigned, and its
     * click listener needs adManager by the time a row is tapped.
     */
    DictionaryHelper dbHelper;
    TextView statusView;
    ListView listView;
    ArrayList<Bookmark> bookmarks;
    /**
     * Stays null until the first non-empty load; when the list later turns empty the old adapter
     * stays attached but the list is hidden.
     */
    ArrayAdapter<Bookmark> adapter = null;

    public void launchRemoveAds() {
        // isReady is false when the connection from onCreate failed or dropped; then a new client
        // is built rather than the old one reconnected, and the purchase flow starts only once
        // setup reports OK.
        if (billingClient.isReady()) {
            billingManager.launchPurchaseFlow();
        } else {
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingManager = new BillingManager(this, billingClient);
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        billingManager.launchPurchaseFlow();
                    } else {
                        // A failed setup only shows the debug message; nothing retries, so the
                        // user has to pick the menu item again.
                        Toast.makeText(BookmarkActivity.this,
                                "Error " + billingResult.getDebugMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                // A dropped connection is left alone here; the next launchRemoveAds finds isReady
                // false and rebuilds the client.
                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    public void loadBookmarks() {
        bookmarks = dbHelper.getBookmarks();
        // The list is hidden first and made visible only in the non-empty branch below.
        listView.setVisibility(View.GONE);
        // With no bookmarks only the status text shows; the adapter is not replaced, so the hidden
        // list may still hold the previous entries.
        if (bookmarks.size() == 0) {
            statusView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new ArrayAdapter<Bookmark>(this, R.layout.list_item_layout, bookmarks);
            listView.setAdapter(adapter);
        }
        // Set again on every load, replacing the earlier listener. The cast relies on each row of
        // list_item_layout being a TextView, whose text ArrayAdapter takes from Bookmark's
        // toString.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                String kata = ((TextView) view).getText().toString();
                Intent intent = new Intent(BookmarkActivity.this, DetailActivity.class);
                // value_kata is the extra key DetailActivity reads to pick the word.
                intent.putExtra("value_kata", kata);
                // The intent goes to adManager, which starts the detail screen instead of a direct
                // startActivity call here.
                adManager.showInterstitialAndStart(BookmarkActivity.this, intent);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK result with a null list falls through to the final error toast. ITEM_ALREADY_OWNED
        // restores the item by re-reading every owned in-app purchase, and only a user cancel gets
        // its own message.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            billingManager.handlePurchases(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            List<Purchase> allPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (allPurchases != null) {
                billingManager.handlePurchases(allPurchases);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls that follow, or they return null.
        setContentView(R.layout.layout_bookmark);
        listView = findViewById(R.id.lvResult);
        statusView = findViewById(R.id.lblStatus);
        dbHelper = new DictionaryHelper(this);

        TemplateView templateView = findViewById(R.id.adView_native);
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        AdViewBinder.bindAds(this, templateView, startAppBanner);

        adManager = new AdManager(this);
        adManager.loadInterstitial();

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(Html.fromHtml("<small><font color='#FFFFFF' >Bookmark</font></small>"));
            ab.setSubtitle(Html.fromHtml("<small><font color='#FFFFFF'>" + getString(R.string.app_name) + "</font></small>"));
        }

        // Runs after dbHelper, both views and adManager are set, since the list load and its click
        // listener use all of them.
        loadBookmarks();

        // Each creation of the screen builds its own client and manager, and onRestart recreates
        // the screen, so a return from the detail screen connects again.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingManager = new BillingManager(this, billingClient);

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only an OK setup touches premium state: owned purchases go to
                    // handlePurchases, and a null or empty list clears premium. A failed setup
                    // leaves the stored flag as it was.
                    List<Purchase> allPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

                    if (allPurchases != null && allPurchases.size() > 0) {
                        billingManager.handlePurchases(allPurchases);
                    } else {
                        PremiumStatus.setPremium(BookmarkActivity.this, false);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_overflow_bookmark, menu);
        // The flag is read when the menu is built, so a purchase finished later does not hide the
        // item until the menu is built again.
        if (PremiumStatus.isPremium(this)) {
            menu.findItem(R.id.mnRemoveAds).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mnRemoveAds:
                launchRemoveAds();
                return true;
            case R.id.mnRateUs:
                // The market scheme with this package name points the store app at this app's own
                // listing.
                NavigationUtil.openUrl(BookmarkActivity.this, "market://details?id=" + getPackageName());
                return true;
            case R.id.mnReset:
                // After clearing, the reload finds no bookmarks and so shows the status text and
                // hides the list.
                dbHelper.resetBookmarks();
                Toast.makeText(getApplicationContext(), "Reset!", Toast.LENGTH_SHORT).show();
                loadBookmarks();
                return true;
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Items not matched above are also reported as handled.
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Finishing and starting a new instance reruns onCreate, so bookmarks added or removed in
        // DetailActivity show up; it also rebinds ads and reconnects billing.
        finish();
        startActivity(new Intent(this, BookmarkActivity.class));
    }
}
