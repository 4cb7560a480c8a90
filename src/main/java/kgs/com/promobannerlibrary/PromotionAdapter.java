/*
 * Feeds a horizontal list of promotion banners and native-ad placeholders to a RecyclerView.
 * Entries with action type 101 are ad placeholders. getItemViewType maps them to view type 1,
 * which inflates an ad layout bound to the single stored UnifiedNativeAd. Every other entry is
 * bound from its own colors, texts and image link, and on tap opens an app, a store page or a
 * social page. setNativeAd stores the ad and, when isEligbileToAddAd allows, inserts a placeholder
 * at index 0. The adapter keeps the list object it was given, so its inserts also change the
 * caller's list.
 */
package kgs.com.promobannerlibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.makeramen.roundedimageview.RoundedImageView;

import common.logging.AppLogger;

import com.cyvolix.belbenor.R;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int FADE_DURATION = 2000;

    public List<PromotionBanner> promotionBannerList = new ArrayList<>();
    public Context context;
    public Activity activity;
    /**
     * Width basis in pixels for every row; onBindViewHolder derives each row's height, and on
     * tablets its width, from this value.
     */
    public final int itemWidth;
    public final int deviderWidth;
    public int totalwidth;
    /**
     * The one native ad that every ad row shows; it stays null until setNativeAd passes a non-null
     * ad.
     */
    public UnifiedNativeAd ad;
    /**
     * Together with shouldShowNativead, this must allow ads (not purchased, should show) before
     * addAdToList inserts a placeholder; setNativeAd overwrites both flags.
     */
    public boolean isPurchased;
    public boolean shouldShowNativead;
    public boolean isLayoutSqaure;


    public PromotionAdapter(Context context, List<PromotionBanner> promotionBannerList
            , int totalwidth, int itemWidth,
                            int deviderWidth, boolean isPurchased, boolean shouldShowNativead,
                            boolean isLayoutsquare) {
        this.promotionBannerList = promotionBannerList;
        this.context = context;
        this.totalwidth = totalwidth;
        // The context must be an Activity; any other Context fails this cast when the adapter is
        // built.
        this.activity = (Activity) context;
        this.itemWidth = itemWidth;
        this.deviderWidth = deviderWidth;
        this.isPurchased = isPurchased;
        this.shouldShowNativead = shouldShowNativead;
        this.isLayoutSqaure = isLayoutsquare;
    }

    /**
     * Linear scan that returns true as soon as one ad placeholder (action type 101) is found;
     * phones use it to keep the list to a single ad entry.
     */
    public boolean doesAdObjectExist() {
        for (PromotionBanner promotionBanner : promotionBannerList) {
            if (promotionBanner.getActionType() == 101) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the ad placeholders and reports whether there are two or more; tablets use it to
     * allow a second ad entry but no third.
     */
    private boolean doestwoAdObjectExist() {
        List<PromotionBanner> promotionBannerList = getPromotionBannerList();
        int i=0;
        for (PromotionBanner promotionBanner : promotionBannerList) {
            if (promotionBanner.getActionType() == 101) {
                i++;
            }
        }

        if(i>1){
            return true;
        }else{
            return false;
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 0 is a promotion row and any other type is an ad row. isLayoutSqaure picks the
        // square or rectangular variant of each layout, and the holder subtype created here must
        // match the cast in onBindViewHolder.
        if (viewType == 0) {
            AppLogger.log("viewtype0");

            View view;
            if (isLayoutSqaure) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_promotion, viewGroup, false);
            } else {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_promotion_rectangle, viewGroup, false);
            }

            return new ViewHolder(view);

        } else {
            AppLogger.log("viewtype1");
            View view;
            if (isLayoutSqaure) {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.new_native_ad_layout, viewGroup, false);
            } else {
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.new_native_ad_layout_rectangle, viewGroup, false);
            }


            return new AdViewHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount equals the list size, so for any valid position the modulo leaves the
        // position unchanged.
        int pos = position % promotionBannerList.size();
        PromotionBanner promotionBanner = promotionBannerList.get(pos);
        if (promotionBanner.getActionType() == 101) {
            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // Row sizing runs before the guards, so every bound row is sized. On a tablet the width is
        // itemWidth/2 plus two halves of the divider, and the height is itemWidth/2. For example,
        // itemWidth 600 and deviderWidth 21 give a width of 300+10+10 = 320, because integer
        // division drops the odd pixel, and a height of 300.
        if (ViewUtils.isDeviceisTablet(activity)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = (itemWidth / 2) + deviderWidth / 2 + deviderWidth / 2;
            holder.itemView.getLayoutParams().height = itemWidth / 2;
        } else if (!isLayoutSqaure) {
            // Rectangular phone rows are shorter: itemWidth 600 gives a height of (int)(600/1.2) =
            // 500, while square rows are itemWidth tall.
            holder.itemView.getLayoutParams().height = (int) (itemWidth / 1.2);
        } else {
            holder.itemView.getLayoutParams().height = itemWidth;
        }

        // Guard against positions outside the list
        if (promotionBannerList.isEmpty()) {
            return;
        }
        if (position > promotionBannerList.size() - 1) {
            return;
        }


        Context context = holder.itemView.getContext();
        final PromotionBanner promotionBanner = promotionBannerList.get(position);
        Log.d("===>", "Position: " + position + " onBindViewHolder: " + promotionBannerList.size() + " viewtype: " + (holder.getItemViewType()));

        // Dispatches by the holder's view type rather than by the entry, so the cast always
        // matches the holder made in onCreateViewHolder.
        if (holder.getItemViewType() == 1) {
            //native ad
            bindAdToViewHolder((AdViewHolder) holder);
        } else {
            bindPromotionToViewHolder((ViewHolder) holder, context, promotionBanner, position);
        }
    }

    @Override
    public int getItemCount() {
        return (promotionBannerList.size());
    }


    private void removeAllExceptAd() {

        List<PromotionBanner> copyList = new ArrayList<>();
        for (PromotionBanner promotionBanner : promotionBannerList) {
            if (promotionBanner.getActionType() != 101) {
                copyList.add(promotionBanner);
            }
        }
        promotionBannerList.removeAll(copyList);
    }

    /**
     * Stores the purchase and show flags even when ad is null. With a null ad nothing is inserted,
     * and existing ad rows show no ad content because bindAdToViewHolder skips a null ad.
     */
    public void setNativeAd(UnifiedNativeAd ad, boolean isPurchased,
                            boolean shouldShownativeAd) {
        Log.d("===>", "setNativeAd: " + promotionBannerList.size());
        this.isPurchased = isPurchased;
        this.shouldShowNativead = shouldShownativeAd;
        this.ad = ad;
        if (ad == null) {
            return;
        }
        addAdToList();


    }

    /**
     * Inserts the placeholder at index 0 and notifies only that insertion, so existing rows shift
     * right by one; for example, banners b1, b2, b3 become ad, b1, b2, b3.
     */
    private void addAdToList() {

        if (!isEligbileToAddAd()) {
            return;
        }

        if (!isPurchased && shouldShowNativead) {

            PromotionBanner adBannerPromotion = new PromotionBanner();
            adBannerPromotion.setActionType(101);
            promotionBannerList.add(0, adBannerPromotion);
            Log.d("dev1", this.promotionBannerList.size() + " size");
            notifyItemInserted(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                }
            }, 1000);

        }
    }

    private void bindPromotionToViewHolder(@NonNull ViewHolder holder, Context context
            , PromotionBanner promotionBanner, int position) {


        // Glide loads the background image asynchronously. Each following field sits in its own
        // try, so a bad or missing value, such as an unparsable color string, leaves only that one
        // field unchanged.
        Glide.with(context).load(promotionBanner.getBgContentLink()).into(holder.shopImageview);

        try {
            holder.titleTextView.setTextColor(Color.parseColor(promotionBanner.getTitleColor()));

        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            holder.titleTextView.setText(promotionBanner.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            holder.subTitleTextView.setText(promotionBanner.getSubtitle());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            holder.buyTextView.setText(promotionBanner.getActionTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The rounded background is tinted with the banner's action color using MULTIPLY, which
        // scales the drawable's own colors channel by channel.
        try {
            Drawable mDrawable =
                    context.
                            getResources().getDrawable(R.drawable.rounded_default_background);
            mDrawable.setColorFilter(new
                    PorterDuffColorFilter(Color.parseColor(promotionBanner.getActionBgColor()), PorterDuff.Mode.MULTIPLY));

            holder.buyTextView.setBackground(mDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            holder.buyTextView.setTextColor(Color.parseColor(promotionBanner.getActionTitleColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Taps go to handlePromotionClick with the banner captured at bind time, so a recycled
            // holder rebinds the listener to its new banner.
            holder.itemView.setOnClickListener(new OnSingleClickListenerBanner() {
                @Override
                public void onSingleClick(View v) {
                    handlePromotionClick(promotionBanner, context, holder);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Action type 1 opens the action link with ACTION_VIEW when the banner names this app's own
     * package, and otherwise launches the named app; if no activity handles the link, it falls
     * back to launching the package. Type 2 opens the package's store page, type 6 passes the app
     * store link to openFacebook, and any other type does nothing.
     */
    private void handlePromotionClick(PromotionBanner promotionBanner, Context context, @NonNull ViewHolder holder) {

        int actionType = promotionBanner.getActionType();

        Boolean openthisapp = false;
        if (context.getPackageName().contentEquals(promotionBanner.getPackageName())) {
            openthisapp = true;
        }


        switch (actionType) {
            case 1:
                try {
                    if (openthisapp) {

                        Intent intent =
                                new Intent(Intent.ACTION_VIEW, Uri.parse(promotionBanner.getActionLink()));
                        context.startActivity(intent);

                    } else {
                        ViewUtils.launchAnApp(holder.itemView.getContext()
                                , promotionBanner.getPackageName());
                    }

                } catch (ActivityNotFoundException activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                    ViewUtils.launchAnApp(holder.itemView.getContext()
                            , promotionBanner.getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    ViewUtils.openAppInPlaystore(holder.itemView.getContext(), promotionBanner.getPackageName());
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                try {
                    ViewUtils.openFacebook(holder.itemView.getContext(), promotionBanner.getAppStoreLink());
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Every ad row shows the same stored ad. The media view is set before setNativeAd because the
     * ad view uses its registered asset views when the ad is attached.
     */
    private void bindAdToViewHolder(@NonNull AdViewHolder holder) {


        if (this.ad != null) {
            Log.d("native_ad", "adapter" + this.ad.toString());

            holder.titleAdText.setText(this.ad.getHeadline());
            holder.actionAdText.setText(this.ad.getCallToAction());
            holder.subTitleAdText.setText(this.ad.getHeadline());
            holder.unifiedNativeAdView.setMediaView(holder.media_shop_ad);

            NativeAd.Image image = ad.getIcon();
            if (image != null) {
                holder.icon.setImageDrawable(image.getDrawable());
            }

            ad.getImages().size();


            holder.unifiedNativeAdView.setNativeAd(this.ad);


        }

    }


    /**
     * Tablets allow a new placeholder until two exist. Phones allow only one, and only while a
     * network connection is reported. For example, a phone list that already holds an ad entry
     * returns false, while a tablet list holding one returns true.
     */
    private boolean isEligbileToAddAd() {
        boolean isDeviceisTablet = ViewUtils.isDeviceisTablet(activity);
        if (isDeviceisTablet) {
            if (doestwoAdObjectExist()) {
                return false;
            } else {
                return true;
            }
        } else {
            if (doesAdObjectExist() || !Utils.haveNetworkConnection(context.getApplicationContext())) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Views of an ad row, looked up by id after ButterKnife.bind. The registrations at the end
     * tell the native-ad view which child shows the headline and which view counts as the call to
     * action, here the whole ad view.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView titleAdText;
        public TextView subTitleAdText;
        public Button actionAdText;

        public UnifiedNativeAdView unifiedNativeAdView;

        public MediaView media_shop_ad;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            media_shop_ad = itemView.findViewById(R.id.media_shop_ad);
            titleAdText = itemView.findViewById(R.id.txt_title_ad);
            subTitleAdText = itemView.findViewById(R.id.txt_sub_title_ad);
            actionAdText = itemView.findViewById(R.id.txt_buy_ad);
            icon = itemView.findViewById(R.id.icon);
            unifiedNativeAdView = itemView.findViewById(R.id.unifiedNativeAdView);

            unifiedNativeAdView.setHeadlineView(titleAdText);
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView);


        }
    }

    /**
     * Views of a promotion row, looked up by id after ButterKnife.bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public RoundedImageView shopImageview;
        public TextView titleTextView;
        public TextView subTitleTextView;
        public TextView buyTextView;
        public ConstraintLayout containerLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            shopImageview = itemView.findViewById(R.id.img_shop);
            titleTextView = itemView.findViewById(R.id.txt_title);
            subTitleTextView = itemView.findViewById(R.id.txt_sub_title);
            buyTextView = itemView.findViewById(R.id.txt_buy);
            containerLayout = itemView.findViewById(R.id.layout_shop_container);
        }
    }


    public List<PromotionBanner> getPromotionBannerList() {
        return promotionBannerList;
    }

    /**
     * Keeps the given list object itself rather than a copy, then redraws every row.
     */
    public void setPromotionBannerList(List<PromotionBanner> promotionBannerList
    ) {
        this.promotionBannerList = promotionBannerList;
        notifyDataSetChanged();
    }


    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }


}
