/*
 * Extracts the foreground of a bitmap with the Huawei ML Kit image segmentation analyzer and
 * publishes one resulting bitmap. analyze puts a new analyzer in the static field and starts
 * asynchronous analysis. Each outcome listener stores a copy in result, posts it to resultLive,
 * then stops and destroys the analyzer. Success uses the foreground. A null segmentation or a
 * failure copies the source instead, and a null source gives a blank 300 by 300 bitmap.
 */
package app.viewmodel;

import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import app.util2.SingleLiveEvent2;

import java.io.IOException;

public class SegmentationStore {
    public SingleLiveEvent2<Bitmap> resultLive = new SingleLiveEvent2<>();
    public Bitmap result;
    public static MLImageSegmentationAnalyzer analyzer;
    public static SegmentationStore instance = null;

    public SegmentationStore(){

    }


    public static void stopAnalysis(SegmentationStore store) {
        store.releaseAnalyzer();
    }

    /**
     * An IOException from stop is ignored, so destroy still runs and the field is cleared; once
     * cleared, a second call does nothing.
     */
    private void releaseAnalyzer() {
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {

            }
            analyzer.destroy();
            analyzer = null;
        }
    }

    public static SegmentationStore getInstance() {
        if (instance == null) {
            synchronized (SegmentationStore.class) {
                if (instance == null) {
                    instance = new SegmentationStore();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the static analyzer, and a result arriving later stops whichever analyzer
     * the field holds at that moment.
     */
    public void analyze(Bitmap sourceBitmap) {

        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(0)
                .create();

        MLFrame frame = MLFrame.fromBitmap(sourceBitmap);

        analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);

        analyzer.asyncAnalyseFrame(frame).addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override public void onSuccess(MLImageSegmentation imageSegmentation) {
                if(imageSegmentation == null){
                    Log.d("image analyzer", "task success null");
                    // Example: a null segmentation with a 640 by 480 source yields a mutable 640
                    // by 480 copy of that source.
                    if(sourceBitmap != null)
                        result = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                    else
                        result = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                    resultLive.postValue(getResult());
                    stopAnalysis(SegmentationStore.this);
                    return;
                }

                Bitmap foreground = imageSegmentation.getForeground();
                // A null foreground falls back to a blank 300 by 300 ARGB_8888 bitmap, not to the
                // source.
                if(foreground != null)
                    result = foreground.copy(foreground.getConfig(), true);
                else result = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                resultLive.postValue(getResult());
                stopAnalysis(SegmentationStore.this);
            }}).addOnFailureListener(new OnFailureListener() {
            @Override public void onFailure(Exception e) {
                Log.d("image analyzer", "task failure");
                if(sourceBitmap != null)
                    result = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                else
                    result = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                resultLive.postValue(getResult());
                stopAnalysis(SegmentationStore.this);
            }
        });

    }

    private Bitmap getResult() {
        return result;
    }

    public LiveData<Bitmap> getResultLive() {
        return resultLive;
    }

}
