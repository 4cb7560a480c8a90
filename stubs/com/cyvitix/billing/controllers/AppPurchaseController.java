// Stand-in for the in-house billing library (com.cyvitix.billing, not served): there is no store,
// so every product answers unpaid and a purchase flow buys nothing. Only a test's own call to
// setPurchased marks a product bought.
package com.cyvitix.billing.controllers;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

import java.util.HashSet;
import java.util.Set;

public class AppPurchaseController implements LifecycleObserver {

    private static final Set<String> purchased = new HashSet<>();

    public AppPurchaseController(Activity activity) {
    }

    public static boolean isPurchased(String productId, Activity activity) {
        return purchased.contains(productId);
    }

    public void launchPurchaseFlow(String productId, String productType) {
    }

    public static void setPurchased(String productId, boolean isPurchased) {
        if (isPurchased) {
            purchased.add(productId);
        } else {
            purchased.remove(productId);
        }
    }
}
