/*
 * Shows the activity_example layout with a purchase controller that is built in onCreate and
 * observes this activity's lifecycle, and the free-trial click handler starts a purchase flow for
 * one fixed product id with type "subs".
 */
package com.cyvitix.billing.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvolix.belbenor.R;

import com.cyvitix.billing.controllers.AppPurchaseController;

public class ExampleActivity extends AppCompatActivity {
    public AppPurchaseController purchaseController;

    public void initPurchaseController() {
        purchaseController = new AppPurchaseController(this);
        // addObserver accepts only a LifecycleObserver, so the controller receives this activity's
        // lifecycle events from here on.
        getLifecycle().addObserver(purchaseController);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);
        initPurchaseController();
    }

    public void onFreeTrialCliked(View view) {
        purchaseController.launchPurchaseFlow("com.kitegames.blurphoto.background.monthly", "subs");
    }
}
