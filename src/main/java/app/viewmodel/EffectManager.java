/*
 * Runs two RenderScript effects and publishes each output, paired with its view, on observable
 * streams. The adjustment path, applyFilter, copies the bitmap into FilterParams and creates the
 * shared RenderScript context and ImageFilter on first use. It rebuilds the input and output
 * allocations only when disabled or dirty, then sets brightness, contrast and opacity, runs the
 * kernel and sends a copy on copyResult. The mask path, blurImage, builds a new context and
 * allocations per call, runs MaskFilter with the mask bitmap, sends the output on result and
 * destroys them. Both paths publish with setValue, so they belong on the main thread.
 */
package app.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;

import androidx.annotation.NonNull;


import app.ImageFilter;
import app.MaskFilter;
import app.download.ImageUtils;
import app.sticker2.ImageAdjustments;
import app.sticker2.ViewBitmapPair;
import app.util2.SingleLiveEvent2;

import java.util.ArrayList;

public class EffectManager {
    public static RenderScriptFilter renderScriptFilter;
    /**
     * Set by setEnabled(true) and cleared once applyFilter has rebuilt the allocations; while
     * enabled is true and dirty is false, later calls reuse the allocations they find.
     */
    public boolean dirty = false;
    public boolean enabled = false;
    public int mode = 0;
    public @NonNull SingleLiveEvent2<ViewBitmapPair> copyResult = new SingleLiveEvent2<>();

    public SingleLiveEvent2<ViewBitmapPair> result = new SingleLiveEvent2<>();
    public static EffectManager instance = null;
    public ImageFilter renderer;
    public static ArrayList<View> views = new ArrayList<>();

    /**
     * Assigns the static filter holder, so each new manager replaces the holder that every other
     * manager reads.
     */
    public EffectManager(){
        this.renderScriptFilter = new RenderScriptFilter();
    }

    public class FilterParams{
        public Bitmap bitmap;
        public View view;
        public Context context;
        public ImageAdjustments options;

        public FilterParams(Bitmap bitmap1, View view1, Context context1, ImageAdjustments options1){
            // Copies the bitmap as mutable with the same config, so the filter later works on and
            // recycles this copy rather than the caller's bitmap.
            this.bitmap = bitmap1.copy(bitmap1.getConfig(), true);
            this.view = view1;
            this.context = context1;
            this.options = options1;
        }
    }

    public class RenderScriptFilter{
        public RenderScript mRs = null;
        public FilterParams params;
        public ImageFilter filter;
        public Allocation aIn;
        public Allocation aOut;

        //creates the renderscript context and the filter script
        private void createRenderScript() {
            // Reads the context from the current params, so setParams has to come first; the
            // manager's applyFilter keeps that order.
            mRs = RenderScript.create(params.context);
            filter = new ImageFilter(mRs);
        }

        public void createAllocations(){
            //assign input and output allocations to the filter
            Log.d("allocation", "changing");
            // The input allocation is bound to params.bitmap; the output allocation takes its size
            // and config from a bitmap created from it.
            aIn = Allocation.createFromBitmap(mRs, params.bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Bitmap bitmapCopy = Bitmap.createBitmap(params.bitmap);
            aOut = Allocation.createFromBitmap(mRs, bitmapCopy);
        }

        /**
         * Runs the kernel from aIn into aOut, copies aOut into a fresh mutable bitmap and
         * publishes that through setCopyResult, then recycles the two working copies. It uses
         * filter, aIn and aOut directly, so createRenderScript and createAllocations must have
         * run; if filter is null, nothing is published or recycled.
         */
        public void applyFilter(){
            Bitmap result = params.bitmap.copy(params.bitmap.getConfig(), true);
            ImageAdjustments options = params.options;
            View view = params.view;
            if(result == null)
                return;
            Log.d("flter test", "aplly filter");
            Bitmap bitmapCopy = result.copy(result.getConfig(), true);
            if(filter != null && bitmapCopy != null) {
                filter.setBrightness(options.getBrightness());
                filter.setContrast(options.getContrast());
                filter.setOpacity(options.getOpacity());

                filter.apply(aIn, aOut);
                aOut.copyTo(bitmapCopy);
                EffectManager.this.setCopyResult(bitmapCopy, view);
                ImageUtils.recycleBitmap(result);
                ImageUtils.recycleBitmap(params.bitmap);
            }
        }

        /**
         * aIn and aOut start null, so this needs createAllocations to have run at least once.
         */
        public void destroyAllocations(){
            aIn.destroy();
            aOut.destroy();
        }

        public RenderScript getRenderScript(){
            return mRs;
        }

        public void setParams(FilterParams params1){
            params = params1;
        }
    }

    public static EffectManager getInstance() {
        if (instance == null) {
            synchronized (EffectManager.class) {
                if (instance == null) {
                    instance = new EffectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without work when bitmap or view is null. Example: after setEnabled(true), the first
     * call rebuilds the allocations and clears dirty; a second call with enabled still true skips
     * the rebuild.
     */
    public void applyFilter(Context context, Bitmap bitmap, ImageAdjustments options, View view){
        if(bitmap == null || view == null)
            return;
        FilterParams params = new FilterParams(bitmap, view, context, options);

        renderScriptFilter.setParams(params);

        if(renderScriptFilter.getRenderScript() == null)
            renderScriptFilter.createRenderScript();

        if(!enabled || dirty)
        {
            renderScriptFilter.createAllocations();
            dirty = false;
        }

        renderScriptFilter.applyFilter();

    }

    /**
     * Frees only the adjustment allocations; the RenderScript context held by the filter holder is
     * kept for later calls.
     */
    public void release(){
        if(renderScriptFilter != null)
            renderScriptFilter.destroyAllocations();
    }

    public @NonNull
    LiveData<ViewBitmapPair> getCopyResult() {
        return copyResult;
    }

    public LiveData<ViewBitmapPair> getResult() {
        return result;
    }

    /**
     * Publishes a further copy, so the observer never holds the caller's bitmap instance;
     * setCopyResultRaw is the variant that sends the bitmap as given.
     */
    public void setCopyResult(Bitmap bitmap, View view) {
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        ViewBitmapPair pair = new ViewBitmapPair(view, copy);
        copyResult.setValue(pair);
    }

    public void setResult(Bitmap bitmap, View view) {
        ViewBitmapPair pair = new ViewBitmapPair(view, bitmap);
        result.setValue(pair);
    }

    public class BlurParams {
        public Bitmap sourceBitmap;
        public Bitmap maskBitmap;
        public View view;
        public Context context;

        public BlurParams(Bitmap src, Bitmap mask, View view1, Context cntx) {
            // Source and mask are both copied as mutable bitmaps, and runBlur recycles these
            // copies after use.
            this.sourceBitmap = src.copy(src.getConfig(), true);
            this.maskBitmap = mask.copy(mask.getConfig(), true);
            this.view = view1;
            this.context = cntx;
        }
    }

    public class BlurTask {

        public RenderScript renderScript;
        public Allocation inAllocation;
        public Allocation outAllocation;
        public Allocation tmpAllocation;
        public MaskFilter blurScript;

        /**
         * Each call gets its own context. The mask bitmap backs outAllocation, which MaskFilter
         * receives as its mask, and tmpAllocation shares that type so it can receive the output.
         */
        private void initAllocations(BlurParams params) {

            //initialze renderscript with context
            renderScript = RenderScript.create(params.context);

            //create bitmap with same attributes and size as sourceBitmap
            Bitmap tmpBitmap = Bitmap.createBitmap(params.sourceBitmap);

            //assign input and output allocations to the blurScript
            inAllocation = Allocation.createFromBitmap(renderScript, params.sourceBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            outAllocation = Allocation.createFromBitmap(renderScript, params.maskBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            tmpAllocation = Allocation.createTyped(renderScript, outAllocation.getType());

            //assign input allocation to blur blurScript
            blurScript = new MaskFilter(renderScript);
            blurScript.setMask(outAllocation);
        }

        /**
         * Reads only params[0], so a call with no arguments throws. The kernel writes from the
         * source allocation into tmpAllocation, which is copied into a bitmap made from the source
         * and sent with setResult.
         */
        public Void runBlur(BlurParams... params) {

            Bitmap sourceBitmap = params[0].sourceBitmap;
            View view = params[0].view;

            initAllocations(params[0]);

            Bitmap tmpBitmap = Bitmap.createBitmap(sourceBitmap);

            if (blurScript != null && tmpBitmap != null) {
                blurScript.apply(inAllocation, tmpAllocation);
                tmpAllocation.copyTo(tmpBitmap);
                setResult(tmpBitmap, view);
                ImageUtils.recycleBitmap(params[0].sourceBitmap);
                ImageUtils.recycleBitmap(params[0].maskBitmap);
            }

            // Each call makes its own context and allocations, so they go once used.
            inAllocation.destroy();
            outAllocation.destroy();
            tmpAllocation.destroy();
            renderScript.destroy();
            return null;
        }
    }

    /**
     * Runs synchronously on the calling thread; because setResult uses setValue, that thread has
     * to be the main thread.
     */
    public void blurImage(Context context, Bitmap sourceBitmap, Bitmap maskBitmap, View view) {
        BlurTask task = new EffectManager.BlurTask();
        BlurParams params = new BlurParams(sourceBitmap, maskBitmap, view, context);
        task.runBlur(params);
    }

    public void setCopyResultRaw(Bitmap bitmap, View view) {
        ViewBitmapPair pair = new ViewBitmapPair(view, bitmap);
        copyResult.setValue(pair);
    }

    /**
     * Enabling also marks dirty, so the next applyFilter rebuilds the allocations once; while
     * disabled, applyFilter rebuilds them on every call whatever dirty holds.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.dirty = enabled;
    }
}
