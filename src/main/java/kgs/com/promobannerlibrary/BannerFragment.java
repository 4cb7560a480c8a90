/*
 * Shows promotion banners in a RecyclerView run by PromotionRecyclerViewManager, with up to ten
 * dot views as a page indicator on phones. newInstance packs the options, onCreate copies them
 * into fields and into ConstantVariables statics, and onCreateView collects the dots, starts
 * observing PromotionViewModel and builds the manager. Fetched promotions are saved as JSON in the
 * "BANNER_PREF" preferences and are passed to the manager only while nothing is stored there yet.
 * Between onResume and onPause the fragment listens on EventBus and for network broadcasts, and a
 * native-ad event inserts the ad into the list. The manager's count and snap callbacks drive which
 * dots show and which one is highlighted.
 */
package kgs.com.promobannerlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import common.logging.AppLogger;

import com.cyvolix.belbenor.R;

public class BannerFragment extends Fragment implements
        PromotionRecyclerViewManager.PromoBannerCountListener, PromotionRecyclerViewManager.SnapSelectListener {


    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static String ARG_PARAM3 = "param3";
    public static String isSquare = "isQuare";
    public boolean mParam1;

    /**
     * Packs the four options under their argument keys; onCreate reads them back with the same
     * keys, so a key changed here must change there too.
     */
    public static BannerFragment newInstance(boolean isPurchasedUser, String reload_banner, boolean shouldShowNativeAdRemoteConfig, boolean isSquareLayout) {
        BannerFragment fragment = new BannerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM1, isPurchasedUser);
        args.putBoolean(ARG_PARAM3, shouldShowNativeAdRemoteConfig);
        args.putString(ARG_PARAM2, reload_banner);
        args.putBoolean(isSquare, isSquareLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public RecyclerView recycler_banner;
    public PromotionRecyclerViewManager promotionRecyclerViewManager;
    public PromotionViewModel promotionViewModel;

    public int countr = 0;

    public boolean isPurchased = false;
    public boolean isLayoutsquare = false;

    public boolean shouldShowNativeAdRemoteConfiig = true;

    public LinearLayout snap_view_ll;

    /**
     * Rebuilds snapperList from the given view in dot order 1 to 10, clearing it first so a
     * repeated call leaves exactly ten entries rather than twenty.
     */
    private void intializeSnapper(View v) {
        snapper_view1 = v.findViewById(R.id.snapper_view1);
        snapper_view2 = v.findViewById(R.id.snapper_view2);
        snapper_view3 = v.findViewById(R.id.snapper_view3);
        snapper_view4 = v.findViewById(R.id.snapper_view4);
        snapper_view5 = v.findViewById(R.id.snapper_view5);
        snapper_view6 = v.findViewById(R.id.snapper_view6);
        snapper_view7 = v.findViewById(R.id.snapper_view7);
        snapper_view8 = v.findViewById(R.id.snapper_view8);
        snapper_view9 = v.findViewById(R.id.snapper_view9);
        snapper_view10 = v.findViewById(R.id.snapper_view10);

        snapperList.clear();
        snapperList.add(snapper_view1);
        snapperList.add(snapper_view2);
        snapperList.add(snapper_view3);
        snapperList.add(snapper_view4);
        snapperList.add(snapper_view5);
        snapperList.add(snapper_view6);
        snapperList.add(snapper_view7);
        snapperList.add(snapper_view8);
        snapperList.add(snapper_view9);
        snapperList.add(snapper_view10);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Registration here, the two network receivers' too, pairs with the unregister in onPause.
     * EventBus rejects a second register of the same subscriber.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        registerReceiver();
        registerBroadcastReceiverForNougat();
    }

    @Override
    public void onPause() {
        try {
            // All four steps share one try, so an exception in any step skips the steps after it,
            // including onPauseManager.
            EventBus.getDefault().unregister(this);
            getActivity().unregisterReceiver(internalNetworkChangeReceiver);
            getActivity().unregisterReceiver(networkChangeReceiver);
            promotionRecyclerViewManager.onPauseManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Returns true at the first item whose action type is 101; onAdreceived adds the native ad
     * only when this is false.
     */
    public boolean doesAdObjectExist() {
        for (PromotionBanner pro : promotionRecyclerViewManager.getPromotionList()) {
            if (pro.getActionType() == 101) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdreceived(AdManager.AdLoadedMessageEvent adLoadedMessageEvent) {
        // countr only counts delivered events for the log line below.
        countr++;
        AppLogger.log("nativeAd in Eventbus" + adLoadedMessageEvent + " " + doesAdObjectExist() + " " + countr);
        if (!doesAdObjectExist()) {
            promotionRecyclerViewManager.addAd(AdManager.getInstance().getNativeAd());
            // The scroll is posted on the main looper, since ThreadMode.MAIN runs this handler
            // there, and waits 1000 ms before returning the list to position 0.
            new Handler().postDelayed(() -> recycler_banner.smoothScrollToPosition(0), 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPuchasedEventFire(PurchaseEvents bean) {
        // Only the shared static flag changes; isPurchased and the flag the manager got in init
        // keep their values.
        ConstantVariables.isPurchasedUser = true;
    }

    public NetworkChangeReceiver networkChangeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults (not purchased, ads shown, not square,
        // reload_banner null) and the ConstantVariables statics are left as they were.
        if (getArguments() != null) {
            isPurchased = getArguments().getBoolean(ARG_PARAM1);
            reload_banner = getArguments().getString(ARG_PARAM2);
            shouldShowNativeAdRemoteConfiig = getArguments().getBoolean(ARG_PARAM3);
            isLayoutsquare = getArguments().getBoolean(isSquare);
            ConstantVariables.isPurchasedUser = isPurchased;
            ConstantVariables.shouldShowNativeAdRemoteConfig = shouldShowNativeAdRemoteConfiig;
        }
    }

    public String reload_banner;
    /**
     * Index j holds dot j+1; updateUIforsnapper and setnappostion rely on this order.
     */
    public ArrayList<View> snapperList = new ArrayList<>();
    public View snapper_view1, snapper_view2, snapper_view3, snapper_view4, snapper_view5
            , snapper_view6, snapper_view7, snapper_view8, snapper_view9, snapper_view10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_banner, container, false);

        AppLogger.log("banner_fragment");

        ButterKnife.bind(this, view);
        recycler_banner = view.findViewById(R.id.recycler_banner);
        snap_view_ll = view.findViewById(R.id.snap_view_ll);
        // Tablets hide the dot row, and the count and snap callbacks below skip their dot work on
        // tablets as well.
        if (ViewUtils.isDeviceisTablet(getActivity())) {
            snap_view_ll.setVisibility(View.GONE);
        }

        snapper_view1 = view.findViewById(R.id.snapper_view1);
        snapper_view2 = view.findViewById(R.id.snapper_view2);
        snapper_view3 = view.findViewById(R.id.snapper_view3);
        snapper_view4 = view.findViewById(R.id.snapper_view4);
        snapper_view5 = view.findViewById(R.id.snapper_view5);
        snapper_view6 = view.findViewById(R.id.snapper_view6);
        snapper_view7 = view.findViewById(R.id.snapper_view7);
        snapper_view8 = view.findViewById(R.id.snapper_view8);
        snapper_view9 = view.findViewById(R.id.snapper_view9);
        snapper_view10 = view.findViewById(R.id.snapper_view10);

        snapperList.clear();
        snapperList.add(snapper_view1);
        snapperList.add(snapper_view2);
        snapperList.add(snapper_view3);
        snapperList.add(snapper_view4);
        snapperList.add(snapper_view5);
        snapperList.add(snapper_view6);
        snapperList.add(snapper_view7);
        snapperList.add(snapper_view8);
        snapperList.add(snapper_view9);
        snapperList.add(snapper_view10);


        // Created here so that onResume, which runs after onCreateView, has a receiver to
        // register.
        networkChangeReceiver = new NetworkChangeReceiver();

        // The observer is bound to the fragment's lifecycle, so LiveData delivers to it only once
        // the fragment is started, which is after the manager below exists.
        fetchpromobanner();

        int itemWidth = (int) ViewUtils.getPixelForPercentage(92, getActivity());
        // The gap between items is 1 percent on tablets and 2 percent on phones, in the same units
        // ViewUtils.getPixelForPercentage uses for the 92 percent item width.
        int devider = (int) ViewUtils.getPixelForPercentage(ViewUtils.isDeviceisTablet(getActivity()) ? 1 : 2, getActivity());
        int totalWidth = ViewUtils.getDeviceWidth(getActivity()) - ViewUtils.dpToPx(0);

        Log.d("screen_size", ": " + totalWidth + "itemwidth: " + itemWidth +
                "devider: " + devider);

        promotionRecyclerViewManager =
                new PromotionRecyclerViewManager(recycler_banner);

        promotionRecyclerViewManager.setPromoBannerCountListener(this);

        promotionRecyclerViewManager.setSnapSelectListener(this);
        promotionRecyclerViewManager.init(itemWidth, devider, totalWidth,
                "promo_divider", getActivity(), isPurchased, shouldShowNativeAdRemoteConfiig, isLayoutsquare);
        // The manager also receives the fragment's lifecycle events from here on.
        getLifecycle().addObserver(promotionRecyclerViewManager);

        new BannerItemEvent(0);

        return view;
    }

    /**
     * networkChangeReceiver is registered for the system connectivity action only from API 23 (M)
     * up; below that neither check passes.
     */
    private void registerBroadcastReceiverForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getActivity().registerReceiver(networkChangeReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getActivity().registerReceiver(networkChangeReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public InternalNetworkChangeReceiver internalNetworkChangeReceiver = new InternalNetworkChangeReceiver();

    /**
     * Listens for NETWORK_CHANGE_ACTION, the action NetworkChangeReceiver rebroadcasts with its
     * status; an exception here is only printed, so onResume goes on.
     */
    private void registerReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(NetworkChangeReceiver.NETWORK_CHANGE_ACTION);
            getActivity().registerReceiver(internalNetworkChangeReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // region PromoBanner
    public void fetchpromobanner() {

        promotionViewModel = new ViewModelProvider(this).get(PromotionViewModel.class);
        promotionViewModel.getPromotionList().observe(this, promotionBanners -> {
            onPromotionFetched(promotionBanners);
        });


    }

    /**
     * An empty "PROMOTIONS" value means no list was saved yet, so only then is the list passed on;
     * either way the new list is written, so later fetches only update the stored copy.
     */
    private void onPromotionFetched(List<PromotionBanner> promotionBanners) {
        SharedPreferences sharedPreferences = getActivity()
                .getSharedPreferences("BANNER_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (sharedPreferences.getString("PROMOTIONS"
                , "").equals("")) {
            processUpdatedPromotions(promotionBanners);

        }
        editor.putString("PROMOTIONS",
                new Gson().toJson(promotionBanners)).apply();


    }

    /**
     * The list goes to AppDataController first; the recycler is updated only while the fragment is
     * attached to its activity.
     */
    private void processUpdatedPromotions(List<PromotionBanner> promotionBanners) {

        AppDataController.getInstance().setPromotionBanners(promotionBanners);
        List<PromotionBanner> list = new ArrayList<>();
        if (promotionBanners.size() > 0) {
            list.add(promotionBanners.get(0));
        }

        if (isAdded()) {
            updatePromotionList(promotionBanners);
        }
    }

    public LoadNativeADD loadNativeADD;


    public void setLoadNativeADD(LoadNativeADD handlernative) {
        loadNativeADD = handlernative;
    }

    /**
     * Unlike onAdreceived this does not check doesAdObjectExist, and it does nothing when
     * AdManager has no native ad yet.
     */
    public void setOrFetchAdToPromotionBanner(final Context context) {
        AppLogger.log("nativeAd in fragment 1");
        if (AdManager.getInstance().getNativeAd() != null) {
            Log.d("promommm", "" + AdManager.getInstance().getNativeAd());
            promotionRecyclerViewManager.addAd(AdManager.getInstance().getNativeAd());
            new Handler().postDelayed(() -> recycler_banner.smoothScrollToPosition(0), 1000);
        }
    }
// endregion


    private void updatePromotionList(List<PromotionBanner> promotions) {
        // Each condition that holds calls update on its own, so when reload_banner equals
        // "reload_banner" and AppDataController reports an update, the list is updated twice.
        if (promotions != null && getActivity() != null) {
            if (reload_banner.equals("reload_banner")) {
                promotionRecyclerViewManager.update(promotions);
            }
            if (AppDataController.getInstance().hasPromotionsUpdate()) {
                promotionRecyclerViewManager.update(promotions);
            }
        }
    }

    public void onButtonPressed(Uri uri) {

    }

    /**
     * Called by the manager with the number of banners; the dot row is touched only on phones.
     */
    @Override
    public void promobannercount(int count) {
        Log.d("nativeban", count + " ");
        if (!ViewUtils.isDeviceisTablet(getActivity())) {
            updateUIforsnapper(count);
        }
    }

    public int count;


    /**
     * Shows the first number dots, at most the ten of snapperList, and never hides any, so a
     * smaller later count leaves earlier dots visible.
     */
    private void updateUIforsnapper(int number) {
        if (!ViewUtils.isDeviceisTablet(getActivity())) {
            // Capped at the number of dots, so 14 banners give count 10; setnappostion and
            // setnonoverridesnapPosition loop only up to this count.
            count = Math.min(number, snapperList.size());
            for (int j = 0; j < count; j++) {
                if (snapperList.size() > 0)
                    snapperList.get(j).setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void setnappostion(int postion) {
        if (!ViewUtils.isDeviceisTablet(getActivity())) {

            // Positions past the visible dots are ignored: with count 4, position 2 marks dot 3
            // active and the rest inactive, position 4 changes nothing, and position -1 passes the
            // check and leaves all four inactive.
            if (postion + 1 <= count && snapperList.size() != 0) {
                for (int i = 0; i < count; i++) {
                    if (i == postion) {
                        snapperList.get(i).setBackground(getActivity().getResources().getDrawable(R.drawable.dot_active));
                    } else {
                        snapperList.get(i).setBackground(getActivity().getResources().getDrawable(R.drawable.dot_inactive));
                    }
                }
            }

        }
    }

    /**
     * Resets the highlight to the first dot; with count 0 the loop never runs.
     */
    public void setnonoverridesnapPosition() {
        if (!ViewUtils.isDeviceisTablet(getActivity())) {

            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    snapperList.get(i).setBackground(getActivity().getResources().getDrawable(R.drawable.dot_active));
                } else {
                    snapperList.get(i).setBackground(getActivity().getResources().getDrawable(R.drawable.dot_inactive));
                }
            }
        }
    }


    /**
     * Only logs the "status" extra that NetworkChangeReceiver attaches to its rebroadcast.
     */
    public class InternalNetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("status");
            AppLogger.log("network123: " + status);
        }
    }

    public interface LoadNativeADD {
        void shownativeadAnimation();
    }
}
