/*
 * Sets up the navigation drawer. It builds a fixed list of five menu items, shows them in a
 * vertical RecyclerView through MenuAdapter, and maps each tapped position to an action: a review
 * page, a device-info mail, a developer page, terms or privacy. The constructor's steps must stay
 * in this order, because the adapter is built from the list created just before it. A
 * DeviceInfoHelper, built last from a storage image path and the purchased product ids, serves the
 * contact row. Drawer closing and sliding both go through the static runClose to reset.
 */
package app.navigation;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvolix.belbenor.R;

import app.download.AppHelper;
import app.download.StorageUtils;
import app.fragment.DeviceInfoHelper;

import java.util.ArrayList;

public class DrawerController {

    public static final String TAG = "d";
    public FragmentActivity activity;

    public ArrayList<MenuItem> menuItems;


    public MenuAdapter adapter;
    public DrawerLayout drawerLayout;

    public RecyclerView recyclerView;
    public ImageView headerImage;
    public TextView titleView, subtitleView;

    public DrawerController(FragmentActivity activity, DrawerLayout drawerLayout, RecyclerView recyclerView, RelativeLayout layout, ImageView headerImage, TextView titleView, TextView subtitleView) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.recyclerView = recyclerView;
        this.headerImage = headerImage;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.initBase();
        this.initMenuItems();
        this.setupDrawer();
        this.setupExtras();
        // Created after the click handler is installed; the handler reads it only when the contact
        // row is tapped.
        this.processor = new DeviceInfoHelper((AppCompatActivity) activity, StorageUtils.getDeviceInfoImagePath(), AppHelper.getPurchasedProductIds(activity));
    }

    public static void runProcessImage(DrawerController controller) {
        controller.processImage();
    }

    private void initMenuItems() {
        // The first argument is an id that the click handler does not read. Actions are chosen by
        // list position, so reordering these adds changes which action each row runs.
        MenuItem reviewItem = new MenuItem(1, R.drawable.menu_review, R.string.review);
        MenuItem contactItem = new MenuItem(2, R.drawable.menu_contact, R.string.contact);
        MenuItem moreAppsItem = new MenuItem(3, R.drawable.menu_moreapps, R.string.more_apps);
        MenuItem termsItem = new MenuItem(4, R.drawable.menu_terms, R.string.terms);
        MenuItem privacyItem = new MenuItem(5, R.drawable.menu_privacy, R.string.privacy);

        this.menuItems = new ArrayList<>();
        this.menuItems.add(reviewItem);
        this.menuItems.add(contactItem);
        this.menuItems.add(moreAppsItem);
        this.menuItems.add(termsItem);
        this.menuItems.add(privacyItem);
    }

    private void initBase() {
        this.reset();
    }

    private void setupDrawer() {
        // The items are not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new MenuAdapter(this.activity, this.menuItems);
        this.adapter.setItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DrawerController.this.logDebug("navigationDrawerAdapterView : " + position);
                DrawerController.this.drawerLayout.closeDrawers();
                // Position is the adapter position: 0 review, 1 contact, 2 developer page, 3
                // terms, 4 privacy. Any other value, such as -1 from a row that is no longer
                // bound, only closes the drawer.
                if (position == 0) {
                    AppHelper.openReviewPage(DrawerController.this.activity);
                } else if (position == 1) {
                    DrawerController.runProcessImage(DrawerController.this);
                } else if (position == 2) {
                    DrawerController.this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=EXAMPLE+DEVELOPER")));
                } else if (position == 3) {
                    AppHelper.openTermsPage(DrawerController.this.activity);
                } else if (position == 4) {
                    AppHelper.openPrivacyPolicy(DrawerController.this.activity);
                    DrawerController.this.drawerLayout.closeDrawers();
                }

            }
        });

        this.recyclerView.setAdapter(this.adapter);
        // Both a close and every slide movement call runClose, so reset runs again and again while
        // the drawer is dragged.
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View view) {
                DrawerController.runClose(DrawerController.this);
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
            }

            @Override
            public void onDrawerStateChanged(int state) {
            }

            @Override
            public void onDrawerSlide(@NonNull View view, float slideOffset) {
                DrawerController.runClose(DrawerController.this);
            }
        });
    }

    private void setupExtras() {
    }

    public static void runClose(DrawerController controller) {
        controller.reset();
    }

    private void reset() {
    }

    public void logDebug(String message) {
        Log.d(TAG, message);
    }

    public void refreshMenu() {
        // Re-binds the same list object and redraws every row through notifyDataSetChanged;
        // changes to menuItems appear only after this call.
        this.adapter.setItems(this.menuItems);
    }

    public void setCallback(DrawerController.ActionCallback callback) {
        this.callback = callback;
    }

    public DrawerController.ActionCallback callback;
    public DeviceInfoHelper processor;

    /**
     * The image at getDeviceInfoImagePath is produced once and then reused (mailDeviceInfo).
     */
    private void processImage() {
        this.processor.mailDeviceInfo(this.drawerLayout);
    }

    /**
     * Static accessors give code that holds only a controller its activity and drawer.
     */
    public static FragmentActivity getActivity(DrawerController controller) {
        return controller.activity;
    }

    public static DrawerLayout getDrawerLayout(DrawerController controller) {
        return controller.drawerLayout;
    }

    /**
     * Single-method callback stored by setCallback.
     */
    public interface ActionCallback {
        void onAction();
    }
}
