/*
 * The dictionary's main screen: it prepares the bundled database, fills a list from an empty-query
 * search, filters that list as the user types, and opens DetailActivity for a tapped word through
 * the ad manager. onCreate runs the startup check, consent request, StartApp setup for non-premium
 * users, rating prompt and ad binding, then copyDatabase, which must come before any
 * DictionaryHelper query. Billing follows the bookmark screen's pattern: a client connects in
 * onCreate to restore or clear premium status, launchRemoveAds reuses or rebuilds it, and results
 * arrive in onPurchasesUpdated. The menu offers ad removal, rating and the bookmark list.
 */
package id.web.luqman.dev.kamushukum.activity;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.kamus.hukum.common.core.database.DictionaryHelper;
import app.kamus.hukum.common.core.model.WordItem;
import app.kamus.hukum.common.core.util.ads.AdManager;
import app.kamus.hukum.common.core.util.ads.AdViewBinder;
import app.kamus.hukum.common.core.util.billing.BillingManager;
import app.kamus.hukum.common.core.util.ads.ConsentHelper;
import app.kamus.hukum.common.core.util.NavigationUtil;
import app.kamus.hukum.common.core.util.PremiumStatus;
import vendor.rating.prompt.RatingPrompt;
import vendor.startup.check.core.StartupChecker;

import id.web.luqman.dev.kamushukum.R;

import java.io.IOException;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
	/**
	 * The manager wraps the client, so launchRemoveAds replaces both together.
	 */
	private BillingManager billingManager;
	private BillingClient billingClient;
	private AdManager adManager;
	DictionaryHelper dbHelper;

    EditText searchInput;
    ListView listView;
    TextView statusView;
    List<WordItem> results;
    /**
     * Replaced by a new adapter on every search that finds words; a search with no results keeps
     * the old one behind the hidden list.
     */
    ArrayAdapter<WordItem> adapter = null;

    /**
     * Sets dbHelper, so it must run before any search. A failed copy is thrown on, so no empty
     * database is opened in its place. An SQLException from openDatabase propagates out of
     * onCreate.
     */
    public void copyDatabase() {
        dbHelper = new DictionaryHelper(this);
        try {
            dbHelper.createDatabase();
        } catch(IOException e) {
            throw new RuntimeException(e);
        }
        // dbHelper then holds the handle from openDatabase, which every later search uses.
        dbHelper.close();
        try {
            dbHelper.openDatabase();
        } catch(SQLException sqle) {
            throw sqle;
        }
    }

    public void launchRemoveAds() {
        // A client that is not ready is replaced instead of reconnected, and the purchase flow
        // starts only when the new setup reports OK.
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
                        // A failed setup only reports the debug message; the user must pick the
                        // menu item again to retry.
                        Toast.makeText(MainActivity.this,
                                "Error " + billingResult.getDebugMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }

                // A dropped connection is not retried; the next launchRemoveAds finds isReady
                // false and rebuilds.
                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // OK with a null list ends in the generic error toast; ITEM_ALREADY_OWNED restores the
        // item by re-reading every owned in-app purchase.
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
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new StartupChecker(this).start();

        new ConsentHelper(this).requestConsent();

        // This reads the flag stored by an earlier session; the billing check further down sets it
        // later and asynchronously, so its result affects StartApp only on a later launch.
        if (!PremiumStatus.isPremium(this)) {
            StartAppSDK.init(this, getString(R.string.ads_startapp_id), true);
            StartAppAd.disableSplash();
        }

        adManager = new AdManager(this);
        adManager.loadInterstitial();

        RatingPrompt.recordLaunch(this);
        RatingPrompt.configure(new RatingPrompt.RatingConfig(3, 5));
        RatingPrompt.showIfNeeded(this);

        // Load ads
        TemplateView templateView = findViewById(R.id.adView_native);
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        AdViewBinder.bindAds(this, templateView, startAppBanner);

        // Must precede the first searchWords call below, since copyDatabase is what assigns
        // dbHelper.
        copyDatabase();
        searchInput     = findViewById(R.id.txtText);
        statusView   = findViewById(R.id.lblStatus);
        listView    = findViewById(R.id.lvResult);

        // The starting list comes from a search with an empty query; the status text stays hidden
        // until a search matches nothing.
        results = dbHelper.searchWords("");
        statusView.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        adapter = new ArrayAdapter<WordItem>(this,R.layout.list_item_layout, results);
        listView.setAdapter(adapter);

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs on every key event, and returning false lets the key still reach the
                // EditText.
                NavigationUtil.hideKeyboard(MainActivity.this);
                return false;
            }
        });

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(Html.fromHtml("<small><font color='#FFFFFF' >" + getString(R.string.app_name) + "</font></small>"));

            if (PremiumStatus.isPremium(this)) {
                ab.setSubtitle(Html.fromHtml("<small><font color='#FFFFFF'>Versi Berbayar</font></small>"));
            }
            else {
                ab.setSubtitle(Html.fromHtml("<small><font color='#FFFFFF'>Versi Gratis</font></small>"));
            }
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    // Apostrophes are stripped before searching, so typing d'arc searches darc;
                    // the no-match message still shows the text as typed.
                    results = dbHelper.searchWords(s.toString().replaceAll("'",""));
                    if (results.size() == 0) {
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText("Your search - '" + s.toString() + "' - did not match any documents!");
                        // INVISIBLE rather than GONE keeps the list's space in the layout while
                        // the message shows.
                        listView.setVisibility(View.INVISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.INVISIBLE);
                        adapter = new ArrayAdapter<WordItem>(MainActivity.this,R.layout.list_item_layout, results);
                        listView.setAdapter(adapter);
                    }
                } catch(Exception e) {}
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                // The cast relies on each row being a TextView; its text comes from WordItem's
                // toString via ArrayAdapter and is passed as the value_kata extra DetailActivity
                // reads.
                String kata = ((TextView) view).getText().toString();
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtra("value_kata",kata);
                adManager.showInterstitialAndStart(MainActivity.this, intent);
            }
        });

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingManager = new BillingManager(this, billingClient);

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // Only an OK setup changes premium state: owned purchases go to
                    // handlePurchases, and a null or empty list clears premium.
                    List<Purchase> allPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

                    if (allPurchases != null && allPurchases.size() > 0) {
                        billingManager.handlePurchases(allPurchases);
                    } else {
                        PremiumStatus.setPremium(MainActivity.this, false);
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
        inflater.inflate(R.menu.action_overflow, menu);
        // The flag is read when the menu is built, so a purchase made afterwards hides the item
        // only once the menu is built again.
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
                // The market scheme with this package name opens the store app on this app's own
                // listing.
                NavigationUtil.openUrl(MainActivity.this, "market://details?id=" + getPackageName());
                return true;
            case R.id.mnShowBookmark:
                startActivity(new Intent(MainActivity.this, BookmarkActivity.class));
                return true;
        }
        // Items not matched above are also reported as handled.
        return true;
    }
}
