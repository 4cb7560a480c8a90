/*
 * Supplies navigation directions for the picker screen through a stateless static companion. The
 * marker constructor only delegates to the no-argument one. Callers use
 * NavigationActions.companion.toCameraFragment() to get an action that carries no arguments.
 */
package app.picker2;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.cyvolix.belbenor.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class NavigationActions {
   @NotNull
   public static final NavigationActions.Companion companion = new NavigationActions.Companion((DefaultConstructorMarker)null);

   public static final class Companion {
      /**
       * Builds a new action object on every call from the picker-to-camera action id in
       * R.
       */
      @NotNull
      public final NavDirections toCameraFragment() {
         return new ActionOnlyNavDirections(R.id.action_pickerFragment_to_cameraFragmentKot);
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
