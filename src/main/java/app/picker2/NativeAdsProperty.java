/*
 * Exposes a NativeAdsFragment's native ads manager through get and set. Both cast the inherited b
 * field to NativeAdsFragment. get returns getNativeAdsManager. set casts the value to
 * NativeAdLoader and passes it to setNativeAdsManager, so a value of any other type throws
 * ClassCastException.
 */
package app.picker2;

import com.lantanor.kgspicker.ui.NativeAdsFragment;

import app.image.NativeAdLoader;

import m.q2.t.r0;

import org.jetbrains.annotations.Nullable;

public final class NativeAdsProperty extends r0 {
   public NativeAdsProperty(NativeAdsFragment fragment) {
      super(fragment, NativeAdsFragment.class, "nativeAdsManager", "getNativeAdsManager()Lcom/lantanor/kgspicker/util/PickerAdsManager;", 0);
   }

   @Override
   @Nullable
   public Object get() {
      return ((NativeAdsFragment)this.b).getNativeAdsManager();
   }

   @Override
   public void set(@Nullable Object value) {
      ((NativeAdsFragment)this.b).setNativeAdsManager((NativeAdLoader)value);
   }
}
