/*
 * Offers builder creation through a static companion object. createFactory returns a new
 * PickerBuilderFactory on every call, and it is the only method here that returns a value. The
 * placeholder and video builder methods throw NotImplementedError whenever they are called.
 */
package app.picker.config;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class PickerBuilders {
      @NotNull
      public static final Companion companion = new Companion((DefaultConstructorMarker)null);

      public static final class Companion {
            public Companion() {
            }

            /**
             * The marker argument is ignored; the static companion field is created through this
             * constructor.
             */
            public Companion(DefaultConstructorMarker constructorMarker) {
                  this();
            }

            @NotNull
            public final PickerBuilderFactory createFactory() {
                  return new PickerBuilderFactory();
            }

            @NotNull
            public final PlaceholderPickerBuilder createPlaceholderBuilder() {
                  throw new NotImplementedError("An operation is not implemented: " + "this must be implemented");
            }

            @NotNull
            public final StubVideoPickerBuilder createStubVideoBuilder() {
                  throw new NotImplementedError("An operation is not implemented: " + "this must be implemented");
            }
      }
}
