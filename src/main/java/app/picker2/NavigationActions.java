package app.picker2;

import b.z.c0;

import app.picker.AppResources;

import m.q2.t.v;

import org.jetbrains.annotations.NotNull;

public final class NavigationActions {
   @NotNull
   public static final NavigationActions.Companion companion = new NavigationActions.Companion((v)null);

   public static final class Companion {
      /**
       * Builds a new action object on every call from the picker-to-camera action id in
       * AppResources.
       */
      @NotNull
      public final c0 toCameraFragment() {
         return new b.z.a_2(AppResources.IdRes.action_pickerFragment_to_cameraFragmentKot);
      }

      public Companion() {
      }

      public Companion(v marker) {
         this();
      }
   }
}
