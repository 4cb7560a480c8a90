/*
 * Turns an inflated activity_saving_share layout into one object whose public final fields point
 * at its share buttons, RippleView wrappers, save indicators and containers, with a LinearLayout
 * as the root. Callers either use an inflate overload, which inflates the layout and passes its
 * root to bind, or call bind themselves on a tree they inflated already. bind resolves every id in
 * a fixed order and returns only when each one is found; otherwise it throws with the name of the
 * first missing id. The constructor sets each field once, and the fields are final, so they never
 * change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.andexert.library.RippleView;
import com.cyvolix.belbenor.R;

/**
 * All fields point into one inflated tree, so a binding only describes the tree it was built from.
 * Binding another tree gives a separate object.
 */
public final class ActivitySavingShareBinding implements ViewBinding {
    /**
     * The same object bind received, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageButton backBtn;

    @NonNull
    public final ImageButton facebookButton;

    /**
     * Typed as the com.andexert RippleView, so the view under facebookLayoutID must be that class
     * or a subclass. The same holds for the other RippleView fields.
     */
    @NonNull
    public final RippleView facebookLayout;

    /**
     * A Button, unlike the ImageButtons around it, so the view under finish_button must be a
     * Button or a subclass.
     */
    @NonNull
    public final Button finishButton;

    @NonNull
    public final LinearLayout finishButtonLayout;

    @NonNull
    public final ImageButton homeButton;

    @NonNull
    public final RelativeLayout imageBtnBack;

    @NonNull
    public final RelativeLayout imageBtnHome;

    @NonNull
    public final ImageButton instagramButton;

    @NonNull
    public final RippleView instagramLayout;

    @NonNull
    public final LinearLayout shareMediaContainer;

    @NonNull
    public final RelativeLayout lineLayout;

    @NonNull
    public final ImageButton messengerButton;

    @NonNull
    public final RippleView messengerLayout;

    @NonNull
    public final ImageButton moreButton;

    @NonNull
    public final RippleView moreLayout;

    /**
     * Required like every other field; none is nullable. A layout variant that leaves out
     * nativePromoBannerID cannot be bound at all.
     */
    @NonNull
    public final LinearLayout nativePromoBanner;

    @NonNull
    public final RelativeLayout saveIconLayout;

    @NonNull
    public final ImageView saveImage;

    /**
     * Nothing in this class sets progress or visibility; callers drive the ProgressBar through
     * this reference.
     */
    @NonNull
    public final ProgressBar saveProgress;

    @NonNull
    public final TextView savingText;

    /**
     * shareTextID is bound as a LinearLayout, not a TextView, so TextView methods such as setText
     * are not available on this field.
     */
    @NonNull
    public final LinearLayout shareText;

    @NonNull
    public final RelativeLayout shareTextLayout;

    @NonNull
    public final RelativeLayout shopShowcaseShare;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final ImageButton twitterButton;

    @NonNull
    public final RippleView twitterLayout;

    public ActivitySavingShareBinding(@NonNull LinearLayout rootLayout,
                                      @NonNull ImageButton backBtn,
                                      @NonNull ImageButton facebookButton,
                                      @NonNull RippleView facebookLayout, @NonNull Button finishButton,
                                      @NonNull LinearLayout finishButtonLayout,
                                      @NonNull ImageButton homeButton,
                                      @NonNull RelativeLayout imageBtnBack,
                                      @NonNull RelativeLayout imageBtnHome,
                                      @NonNull ImageButton instagramButton,
                                      @NonNull RippleView instagramLayout, @NonNull LinearLayout shareMediaContainer,
                                      @NonNull RelativeLayout lineLayout,
                                      @NonNull ImageButton messengerButton,
                                      @NonNull RippleView messengerLayout, @NonNull ImageButton moreButton,
                                      @NonNull RippleView moreLayout,
                                      @NonNull LinearLayout nativePromoBanner, @NonNull RelativeLayout saveIconLayout,
                                      @NonNull ImageView saveImage, @NonNull ProgressBar saveProgress,
                                      @NonNull TextView savingText, @NonNull LinearLayout shareText,
                                      @NonNull RelativeLayout shareTextLayout,
                                      @NonNull RelativeLayout shopShowcaseShare,
                                      @NonNull RelativeLayout topBar,
                                      @NonNull ImageButton twitterButton, @NonNull RippleView twitterLayout) {
        // Each parameter is assigned to the field of the same name. Parameter order matters
        // because many neighbours share a type: swapping two ImageButton or RippleView arguments
        // would compile and quietly bind the wrong views.
        this.rootLayout = rootLayout;
        this.backBtn = backBtn;
        this.facebookButton = facebookButton;
        this.facebookLayout = facebookLayout;
        this.finishButton = finishButton;
        this.finishButtonLayout = finishButtonLayout;
        this.homeButton = homeButton;
        this.imageBtnBack = imageBtnBack;
        this.imageBtnHome = imageBtnHome;
        this.instagramButton = instagramButton;
        this.instagramLayout = instagramLayout;
        this.shareMediaContainer = shareMediaContainer;
        this.lineLayout = lineLayout;
        this.messengerButton = messengerButton;
        this.messengerLayout = messengerLayout;
        this.moreButton = moreButton;
        this.moreLayout = moreLayout;
        this.nativePromoBanner = nativePromoBanner;
        this.saveIconLayout = saveIconLayout;
        this.saveImage = saveImage;
        this.saveProgress = saveProgress;
        this.savingText = savingText;
        this.shareText = shareText;
        this.shareTextLayout = shareTextLayout;
        this.shopShowcaseShare = shopShowcaseShare;
        this.topBar = topBar;
        this.twitterButton = twitterButton;
        this.twitterLayout = twitterLayout;
    }

    @NonNull
    public static ActivitySavingShareBinding bind(
            @NonNull View view) {
        // id always holds the view id being looked up, so a failed lookup can be reported.
        int id = R.id.backBtnID;
        // findViewById is generic, so its result is cast to the declared type on assignment. A
        // view under backBtnID that is not an ImageButton throws ClassCastException here, not the
        // missing-view exception. Each nested check below goes on only when the previous lookup
        // returned non-null, and the first null skips straight to the throw.
        ImageButton backBtn = view.findViewById(id);
        if (backBtn != null) {
            id = R.id.facebookID;
            // Each share target comes as a pair of required ids: an ImageButton and a RippleView.
            // Here that is facebookID and facebookLayoutID; instagram, messenger, more and twitter
            // follow the same pattern below.
            ImageButton facebookButton = view.findViewById(id);
            if (facebookButton != null) {
                id = R.id.facebookLayoutID;
                RippleView facebookLayout = view.findViewById(id);
                if (facebookLayout != null) {
                    id = R.id.finish_button;
                    Button finishButton = view.findViewById(id);
                    if (finishButton != null) {
                        id = R.id.finish_button_layout;
                        LinearLayout finishButtonLayout = view.findViewById(id);
                        if (finishButtonLayout != null) {
                            // The R constant must match the layout's id exactly as spelled. A
                            // layout variant that omits homekBtnID still compiles, as long as
                            // another layout declares the id, but throws at this step.
                            id = R.id.homekBtnID;
                            ImageButton homeButton = view.findViewById(id);
                            if (homeButton != null) {
                                id = R.id.image_btn_back;
                                // imageBtnBack and imageBtnHome are RelativeLayouts and are
                                // separate from the ImageButtons backBtn and homeButton above. All
                                // four are required.
                                RelativeLayout imageBtnBack = view.findViewById(id);
                                if (imageBtnBack != null) {
                                    id = R.id.image_btn_home;
                                    RelativeLayout imageBtnHome =
                                            view.findViewById(id);
                                    if (imageBtnHome != null) {
                                        id = R.id.instagramID;
                                        // A layout that keeps instagramID but drops
                                        // instagramLayoutID still fails, at the next lookup,
                                        // because both ids of the pair are checked.
                                        ImageButton instagramButton = view.findViewById(id);
                                        if (instagramButton != null) {
                                            id = R.id.instagramLayoutID;
                                            RippleView instagramLayout = view.findViewById(id);
                                            if (instagramLayout != null) {
                                                // The resource id layout_share_meadia_container does
                                                // not match the field name shareMediaContainer, so a
                                                // text search for the field name will not find the
                                                // layout entry.
                                                id = R.id.layout_share_meadia_container;
                                                LinearLayout shareMediaContainer =
                                                        view.findViewById(id);
                                                if (shareMediaContainer != null) {
                                                    id = R.id.lineLayoutID;
                                                    RelativeLayout lineLayout =
                                                            view.findViewById(id);
                                                    if (lineLayout != null) {
                                                        id = R.id.messengerID;
                                                        ImageButton messengerButton =
                                                                view.findViewById(id);
                                                        if (messengerButton != null) {
                                                            id = R.id.messengerLayoutID;
                                                            RippleView messengerLayout =
                                                                    view.findViewById(id);
                                                            if (messengerLayout != null) {
                                                                id = R.id.moreID;
                                                                ImageButton moreButton =
                                                                        view.findViewById(id);
                                                                if (moreButton != null) {
                                                                    id = R.id.moreLayoutID;
                                                                    RippleView moreLayout =
                                                                            view.findViewById(id);
                                                                    if (moreLayout != null) {
                                                                        id = R.id.nativePromoBannerID;
                                                                        LinearLayout nativePromoBanner =
                                                                                view.findViewById(id);
                                                                        // Checked before any of the save-related views, so
                                                                        // if several are absent, the banner's id is the one
                                                                        // reported.
                                                                        if (nativePromoBanner != null) {
                                                                            id = R.id.saveIconID;
                                                                            RelativeLayout saveIconLayout =
                                                                                    view.findViewById(id);
                                                                            // saveIconID is stored as the RelativeLayout
                                                                            // saveIconLayout, while the ImageView saveImage is
                                                                            // looked up next. Link fields to layout entries by
                                                                            // the R constants here, not by the names.
                                                                            if (saveIconLayout != null) {
                                                                                id = R.id.saveImage;
                                                                                ImageView saveImage =
                                                                                        view.findViewById(id);
                                                                                if (saveImage != null) {
                                                                                    id = R.id.saveProgress;
                                                                                    ProgressBar saveProgress =
                                                                                            view.findViewById(id);
                                                                                    if (saveProgress != null) {
                                                                                        id = R.id.savingTextID;
                                                                                        TextView savingText =
                                                                                                view.findViewById(id);
                                                                                        // Worked case: if savingTextID is the only id
                                                                                        // missing, every earlier check passes and id is set
                                                                                        // to R.id.savingTextID. The null result then skips
                                                                                        // all later lookups, and the message reads "Missing
                                                                                        // required view with ID: " followed by that id's
                                                                                        // full resource name.
                                                                                        if (savingText != null) {
                                                                                            id = R.id.shareTextID;
                                                                                            LinearLayout shareText =
                                                                                                    view.findViewById(id);
                                                                                            if (shareText != null) {
                                                                                                id = R.id.shareTextLayoutID;
                                                                                                RelativeLayout shareTextLayout =
                                                                                                        view.findViewById(id);
                                                                                                if (shareTextLayout != null) {
                                                                                                    id = R.id.shop_showcase_share;
                                                                                                    RelativeLayout shopShowcaseShare =
                                                                                                            view.findViewById(id);
                                                                                                    if (shopShowcaseShare != null) {
                                                                                                        id = R.id.topBar;
                                                                                                        RelativeLayout topBar =
                                                                                                                view.findViewById(id);
                                                                                                        if (topBar != null) {
                                                                                                            id = R.id.twitterID;
                                                                                                            ImageButton twitterButton =
                                                                                                                    view.findViewById(id);
                                                                                                            // The last pair, and the last two required lookups.
                                                                                                            // Only when twitterLayoutID also resolves is the
                                                                                                            // binding built.
                                                                                                            if (twitterButton != null) {
                                                                                                                id = R.id.twitterLayoutID;
                                                                                                                RippleView twitterLayout =
                                                                                                                        view.findViewById(id);
                                                                                                                if (twitterLayout != null) {
                                                                                                                    // The root is cast last, so a root that is not a
                                                                                                                    // LinearLayout shows up as ClassCastException only
                                                                                                                    // once every child id has been found. The argument
                                                                                                                    // order here must match the constructor's parameter
                                                                                                                    // order exactly.
                                                                                                                    return new ActivitySavingShareBinding(
                                                                                                                            (LinearLayout) view,
                                                                                                                            backBtn,
                                                                                                                            facebookButton,
                                                                                                                            facebookLayout,
                                                                                                                            finishButton,
                                                                                                                            finishButtonLayout,
                                                                                                                            homeButton,
                                                                                                                            imageBtnBack,
                                                                                                                            imageBtnHome,
                                                                                                                            instagramButton,
                                                                                                                            instagramLayout,
                                                                                                                            shareMediaContainer,
                                                                                                                            lineLayout,
                                                                                                                            messengerButton,
                                                                                                                            messengerLayout,
                                                                                                                            moreButton,
                                                                                                                            moreLayout,
                                                                                                                            nativePromoBanner,
                                                                                                                            saveIconLayout,
                                                                                                                            saveImage,
                                                                                                                            saveProgress,
                                                                                                                            savingText,
                                                                                                                            shareText,
                                                                                                                            shareTextLayout,
                                                                                                                            shopShowcaseShare,
                                                                                                                            topBar,
                                                                                                                            twitterButton,
                                                                                                                            twitterLayout);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer id into its package-qualified name in
        // package:type/entry form, so the missing id is readable in the stack trace. When several
        // ids are absent, only the earliest in the check order is named; for example, saveImage is
        // reported ahead of topBar.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivitySavingShareBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent, so the root's layout_ attributes are not turned into layout
        // params and the root is not attached anywhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivitySavingShareBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                     @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false in this call. When attaching with attachToRoot true, the
        // inflater returns the parent rather than the layout's root; calling addView separately
        // means bind always receives the inflated root itself.
        View root =
                layoutInflater.inflate(R.layout.activity_saving_share, viewGroup, false);
        // attachToParent true with a null viewGroup throws NullPointerException at addView, so
        // callers passing null must pass false.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after addView. If an id is missing, the exception is thrown after the root has
        // already been added to the parent.
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind received, the top of the inflated tree.
        return this.rootLayout;
    }
}
