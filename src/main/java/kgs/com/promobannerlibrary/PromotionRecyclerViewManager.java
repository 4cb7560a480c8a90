/*
 * Sets up a horizontal RecyclerView of promotion banners with page snapping, an auto-scroller and
 * a PromotionAdapter, and keeps two listeners told of the shown position and the item count.
 * Callers set both listeners and then call init, which builds the layout, seeds the adapter from
 * banners cached as JSON in shared preferences, and adds a divider on tablets. update swaps in a
 * list and, on its first call only, jumps to item 0 and centers it. addAd hands a native ad to the
 * adapter and calls update for certain list sizes. Lifecycle resume and pause start and pause the
 * auto-scroller.
 */
package kgs.com.promobannerlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import common.logging.AppLogger;

public class PromotionRecyclerViewManager implements LifecycleObserver, CustomPagerSnapHelper.SnapListener {

    public static final String TAG = PromotionRecyclerViewManager.class.getName();

    public static final int TARGET_POSITION = 0;
    public LinearLayoutManager layoutManager;
    public OrientationHelper orientationHelper;
    public CustomPagerSnapHelper snapHelper;
    public RecyclerView recyclerView;
    /**
     * The last position reported through onSnapped.
     */
    public int currentPosition;
    public SnapSelectListener snapSelectListener;

    public PromotionAdapter promotionAdapter;
    public float itemWidth;
    public float deviderWidth;
    public int deviceWidth;
    /**
     * Cleared by the first update call, so the initial positioning and centering run once per
     * manager.
     */
    public boolean isFirstUpdate = true;

    public Activity activity;
    public String deviderDrawableName;
    public boolean isPurchased;
    public boolean shouldShownativeAd;
    public PromoBannerCountListener promoBannerCountListener;

    public PromotionRecyclerViewManager(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }




    /**
     * setPromoBannerCountListener must be called first, because initRecyclerView reports the item
     * count through that listener without a null check. The RecyclerView's context must be a
     * FragmentActivity for the device-width lookup.
     */
    public void init(float itemWidth, float deviderWidth, int totalWidth,
                     String deviderDrawableName,
                     Activity activity,
                     boolean isPurchased,
                     boolean shouldShownativeAd,
                     boolean isLayoutSquare) {

        autoRecyclerScroller = new AutoRecyclerScroller(recyclerView);
        this.deviderDrawableName = deviderDrawableName;
        this.itemWidth = itemWidth;
        this.deviderWidth = deviderWidth;
        this.activity = activity;
        this.isPurchased = isPurchased;
        this.shouldShownativeAd = shouldShownativeAd;
        deviceWidth = ViewUtils.getDeviceWidth((FragmentActivity) recyclerView.getContext());

        initRecyclerView((int) itemWidth, totalWidth, deviderDrawableName, isLayoutSquare);
    }



    /**
     * getIdentifier returns 0 when this package has no drawable of that name, so 0 marks the name
     * as invalid.
     */
    public boolean isDeviderDrawableIdValid() {
        if (getDrawableId(recyclerView.getContext(), deviderDrawableName) == 0)
            return false;
        else
            return true;
    }

    /**
     * init must have run before the first resume or pause event, since init creates
     * autoRecyclerScroller.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResumeManager() {
        Log.d(TAG, "onResumeManager: ");
        startAutoScrolling();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPauseManager() {
        Log.d(TAG, "onPauseManager: ");
        pauseAutoScrolling();
    }

    private void initRecyclerView(int itemWidth, int totalWidth, String deviderDrawableName,
                                  boolean isLayoutSquare) {

        layoutManager = new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);

        snapHelper = new CustomPagerSnapHelper(orientationHelper, totalWidth, itemWidth,
                this);
        snapHelper.setSnapListener(this);
        snapHelper.attachToRecyclerView(recyclerView);
        // The dot of the shown item follows each scroll once it settles, the auto-scroll's too.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View shown = newState == RecyclerView.SCROLL_STATE_IDLE ? snapHelper.findSnapView(layoutManager) : null;
                if (shown != null) {
                    onSnapped(layoutManager.getPosition(shown));
                }
            }
        });

        SharedPreferences prefs = recyclerView.getContext().getSharedPreferences("BANNER_PREF",
                Context.MODE_PRIVATE);


        // An empty string, which is also the default when nothing is stored, keeps the empty list
        // the field starts with; otherwise Gson rebuilds the cached banners.
        String json = prefs.getString("PROMOTIONS", "");
        if (!json.equals("")) {


            Type type = new TypeToken<List<PromotionBanner>>() {
            }.getType();
            promotionBannerArrayList = new Gson().fromJson(json, type);

        }


        // The adapter receives this list object itself, so its later ad insertions also appear in
        // promotionBannerArrayList.
        this.promotionAdapter = new PromotionAdapter(recyclerView.getContext(),
                promotionBannerArrayList, totalWidth, itemWidth
                , (int) deviderWidth,
                isPurchased, shouldShownativeAd, isLayoutSquare);

        this.promoBannerCountListener.promobannercount(promotionAdapter.getItemCount());
        recyclerView.setAdapter(this.promotionAdapter);


        addDeviderItemDecoration(deviderDrawableName);
    }


    /**
     * Jumps to the item without animation and syncs the scroller and the snap listener to it.
     * After 50 ms it shifts and sizes the view through startAutoScrolling(count).
     */
    private void setInitialPositionAndStartAutoScroll(int count, int currentPosition) {

        layoutManager.scrollToPositionWithOffset(currentPosition, 0);

        autoRecyclerScroller.setCurrentPosition(currentPosition);
        onSnapped(currentPosition);
        new Handler().postDelayed(() -> startAutoScrolling(count),
                50);
    }

    /**
     * Called by the scroll listener and by setInitialPositionAndStartAutoScroll;
     * setSnapSelectListener must have been called before the first snap.
     */
    @Override
    public void onSnapped(int position) {
        Log.d(TAG, "onSnapped: ");
        currentPosition = position;
        snapSelectListener.setnappostion(position);

    }

    public interface SnapSelectListener {
        void setnappostion(int position);
    }

    private void addDeviderItemDecoration(String deviderDrawableName) {
        AppLogger.log("addDivider");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);


        // The shape is deviderWidth wide with no set height, and with no color it paints nothing,
        // so it only spaces the items apart.
        drawable.setSize((int) deviderWidth, -1);

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(),
                        DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(drawable);

        // Adding our Drawable as a Separator in RecyclerView
        if (ViewUtils.isDeviceisTablet(activity)) {
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    private int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName());
    }

    private void startAutoScrolling() {
        autoRecyclerScroller.startAutoScroll();
    }

    /**
     * Scrolls back by half the width left beside one item so that item sits centered: deviceWidth
     * 1080 and itemWidth 900 leave 180, giving scrollBy(-90, 0). With more than one item the view
     * fills its parent's width; a single item wraps its content.
     */
    private void startAutoScrolling(int count) {
        int total_space_left_for_drag = (int) (deviceWidth - itemWidth);
        int drawFromXpos = -(int) (total_space_left_for_drag / 2.0F);
        recyclerView.scrollBy(drawFromXpos, 0);
        recyclerView.setAlpha(1);
        if (count > 1) {
            recyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            recyclerView.requestLayout();
        } else {
            recyclerView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.requestLayout();
        }
    }

    private void pauseAutoScrolling() {
        autoRecyclerScroller.pauseAutoScrolling();
    }

    public AutoRecyclerScroller autoRecyclerScroller;

    public ArrayList<PromotionBanner> promotionBannerArrayList = new ArrayList<>();


    /**
     * Compares the list size before and after setNativeAd. update runs when the list now holds
     * exactly one entry, such as only the ad, or when it grew from one entry to more; for example,
     * one banner plus an inserted ad gives 2. Otherwise only the adapter's own insert notification
     * applies.
     */
    public void addAd(UnifiedNativeAd nativeAd) {


        int sizeBeforeAdObject = getPromotionList().size();

        this.promotionAdapter.setNativeAd(nativeAd, isPurchased, shouldShownativeAd);

        this.promoBannerCountListener.promobannercount(promotionAdapter.getItemCount());
        List<PromotionBanner> promotionBannerList = promotionAdapter.getPromotionBannerList();
        int sizeAfterAdObject = promotionBannerList.size();
        if (sizeAfterAdObject == 1) {
            update(promotionBannerList);
        } else if (sizeBeforeAdObject == 1 && sizeAfterAdObject > 1) {
            update(promotionBannerList);
        }

    }

    /**
     * The list is handed to the adapter as is. The positioning at TARGET_POSITION happens only on
     * the first call.
     */
    public void update(List<PromotionBanner> promotionBannerList) {

        this.promotionAdapter.setPromotionBannerList(promotionBannerList);
        this.promoBannerCountListener.promobannercount(promotionAdapter.getItemCount());
        Log.d(TAG, "update: ");

        if (isFirstUpdate) {
            isFirstUpdate = false;
            setInitialPositionAndStartAutoScroll(promotionAdapter.getItemCount(), TARGET_POSITION);
        }
    }


    /**
     * Returns the adapter's live list, so callers see ad insertions as they happen.
     */
    public List<PromotionBanner> getPromotionList() {
        return promotionAdapter.getPromotionBannerList();
    }

    public boolean hasAd() {
        return promotionAdapter.doesAdObjectExist();

    }

    public int getCurrentShowingItemCount() {
        return promotionAdapter.getPromotionBannerList().size();

    }

    public void setSnapSelectListener(SnapSelectListener snapSelectListener) {
        this.snapSelectListener = snapSelectListener;
    }

    public void setPromoBannerCountListener(PromoBannerCountListener promoBannerCountListener) {
        this.promoBannerCountListener = promoBannerCountListener;
    }

    public interface PromoBannerCountListener {
        void promobannercount(int count);
    }
}
