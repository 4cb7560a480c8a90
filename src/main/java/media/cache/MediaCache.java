/*
 * Process-wide store of ImageEntry objects, kept in one list on a single instance created when the
 * class loads. The companion exposes that instance, its list and addMedia, which appends without
 * checking for duplicates. The list itself is returned, not a copy, so callers change the shared
 * store directly.
 */
package media.cache;

import java.util.ArrayList;

import model.ImageEntry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MediaCache {
   public final ArrayList<ImageEntry> media = new ArrayList<ImageEntry>();
   public static final MediaCache instance;
   @NotNull
   public static final Companion companion = new Companion((DefaultConstructorMarker)null);

   static {
      instance = new MediaCache();
   }

   public static final MediaCache getInstance() {
      return instance;
   }

   /**
    * Static reader of the list field, used by the companion's methods.
    */
   public static final ArrayList getMedia(MediaCache cache) {
      return cache.media;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      @NotNull
      public final MediaCache getInstance() {
         return MediaCache.getInstance();
      }

      @NotNull
      public final ArrayList<ImageEntry> getMedia() {
         return MediaCache.getMedia(MediaCache.getInstance());
      }

      public final void addMedia(@NotNull ImageEntry media) {
         Intrinsics.checkNotNullParameter(media, "media");
         MediaCache.getMedia(MediaCache.getInstance()).add(media);
      }
   }
}
