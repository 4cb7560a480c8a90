/*
 * Exposes promotion banners as LiveData. Construction registers onPromotionFetched with the shared
 * PromotionsFetcher and starts a fetch, and each delivered list replaces the LiveData value. The
 * fetcher holds only one listener, so the most recently built view model receives the results.
 */
package kgs.com.promobannerlibrary;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public class PromotionViewModel extends AndroidViewModel {

    public MutableLiveData<List<PromotionBanner>> promotionList = new MutableLiveData<>();

    public PromotionViewModel(@NonNull Application application) {
        super(application);
        PromotionsFetcher.getInstance().setPromotionFetchedListener(this::onPromotionFetched);
        fetchPromotions();
    }

    private void onPromotionFetched(List<PromotionBanner> promotionBanners) {
        promotionList.setValue(promotionBanners);
    }


    public void fetchPromotions() {
        PromotionsFetcher.getInstance().fetchPromotions();
    }

    public MutableLiveData<List<PromotionBanner>> getPromotionList() {
        return promotionList;
    }

}
