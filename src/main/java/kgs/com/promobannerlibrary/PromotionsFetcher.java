/*
 * Reads promotion banners from the Firebase Realtime Database node Promotion/Promotions and passes
 * them as a list to one registered listener. A single, eagerly created instance is shared through
 * getInstance, and its listener field decides who receives each result.
 */
package kgs.com.promobannerlibrary;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class PromotionsFetcher {

    public static final String TAG = PromotionsFetcher.class.getName();
    public static PromotionsFetcher instance = new PromotionsFetcher();

    public static PromotionsFetcher getInstance() {
        return instance;
    }

    public DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
    public PromotionFetchListener promotionFetchListener;

    /**
     * addValueEventListener keeps listening: onDataChange fires once with the current data and
     * again on every change. Each call of this method attaches one more listener, so each change
     * is delivered once per call made.
     */
    public void fetchPromotions() {

        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                Log.d("promotionAD 2", snapshot.getChildrenCount() +"");


                Log.d(TAG, "onDataChange: " + snapshot.toString());

                List<PromotionBanner> promotionBannerList = new ArrayList<>();
                // Children are mapped in snapshot order, one PromotionBanner per child.
                for (DataSnapshot child : snapshot.getChildren()) {
                    try {
                        promotionBannerList.add(child.getValue(PromotionBanner.class));
                    } catch (Exception e) {
                        // entries that cannot be mapped are skipped
                    }

                }

                // With no listener set, the list is built and then dropped.
                if (promotionFetchListener != null) {
                    promotionFetchListener.onPromotionsFetched(promotionBannerList);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d(TAG, "onCancelled: ");
            }
        };

        mDatabase.child("Promotion").child("Promotions").addValueEventListener(eventListener);

    }


    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    public void setPromotionFetchedListener(PromotionFetchListener promotionFetchListener) {
        this.promotionFetchListener = promotionFetchListener;
    }

    public interface PromotionFetchListener {
        void onPromotionsFetched(List<PromotionBanner> promotionBannerList);
    }

}
