/*
 * Handles the one-time remove-ads product with Play Billing. launchPurchaseFlow asks for the
 * product's details, and onSkuDetailsResponse opens the payment sheet for the first product
 * returned. Purchase results are not received here: the caller passes them to handlePurchases,
 * which maps each remove-ads purchase onto PremiumStatus. An unacknowledged purchase is
 * acknowledged first, and only onAcknowledgePurchaseResponse then sets the flag.
 */
package app.kamus.hukum.common.core.util.billing;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import app.kamus.hukum.common.core.util.PremiumStatus;

import java.util.Collections;
import java.util.List;

/**
 * Buys the "remove ads" product and turns owned purchases into the stored premium flag. It does
 * not recreate the screen: the flag shows on the next start. It is the listener for the product
 * query and the acknowledgement.
 */
public class BillingManager implements SkuDetailsResponseListener, AcknowledgePurchaseResponseListener {
    /**
     * This id is both the one product queried and the only id that handlePurchases acts on;
     * purchases with any other id are skipped.
     */
    public static final String SKU_REMOVE_ADS = "remove_ads";

    private final Activity activity;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingClient billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    public void launchPurchaseFlow() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU_REMOVE_ADS))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // Nothing here starts a connection or checks isReady, so the caller is expected to have
        // connected the client already; the answer comes back through onSkuDetailsResponse.
        billingClient.querySkuDetailsAsync(params, this);
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A null or empty list counts as a failure, just like a non-OK code, so launchBillingFlow
        // always receives a real product.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
        } else {
            // The debug message is appended after "Error "; when the message is empty, the toast
            // reads just "Error ".
            toast("Error " + billingResult.getDebugMessage());
        }
    }

    /**
     * A purchased remove-ads product sets the flag, once acknowledged; a pending one is only
     * reported; any other state clears the flag.
     */
    public void handlePurchases(List<Purchase> purchases) {
        // An empty list changes nothing, so it does not clear the flag.
        for (Purchase purchase : purchases) {
            if (!SKU_REMOVE_ADS.equals(purchase.getSku())) {
                continue;
            }
            // Pending is tested before the not-purchased branch; otherwise a pending purchase
            // would fall into that branch and clear the flag.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                toast("Purchase is pending. Please complete the transaction.");
            } else if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                PremiumStatus.setPremium(activity, false);
            } else if (purchase.isAcknowledged()) {
                PremiumStatus.setPremium(activity, true);
            } else {
                // Unacknowledged: the flag waits for onAcknowledgePurchaseResponse, so a failed
                // acknowledgement leaves the flag as it was.
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(params, this);
            }
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Any non-OK code leaves the flag unchanged without a message; a later handlePurchases
        // call with the still-unacknowledged purchase sends the acknowledgement again.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PremiumStatus.setPremium(activity, true);
        }
    }

    /**
     * Uses the activity given at construction, including for callbacks that arrive later.
     */
    private void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
