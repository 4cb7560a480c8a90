/*
 * Wraps reads of parcelables from an Intent or Bundle so that, for the length of one read, a
 * shared class loader and optional version number are stored in static fields that other code can
 * consult through N2, O2 and J2. K2, L2 and M2 store the caller's loader and version, read, then
 * clear both fields whether the read returns or throws. The nested helper runs those reads while
 * holding the same lock the setters use, so one caller's set-read-clear sequence is not
 * interleaved with another's. On the write side, Q2 asks the parcel to check itself against a
 * version or class loader before putting it in a bundle.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Base parcel whose instances carry a downgraded flag, plus static state shared by every subclass
 * for the duration of one guarded read.
 */
public abstract class DowngradeableSafeParcel extends AbstractSafeParcelable implements ReflectedParcelable {
    /**
     * Loader and version for the read in progress; both are written only by T2 and read by N2 and
     * O2, all under lock b.
     */
    public static ClassLoader c = null;
    public static Integer d = null;
    public static final Object b = new Object();
    public boolean a = false;

    /**
     * Subclass decides from an explicit version number whether it can be written; used by U2 when
     * a version is supplied.
     */
    public abstract boolean P2(int version);

    /**
     * With no stored loader this returns true without checking; otherwise the class is loaded
     * through the stored loader and tested with V2, and any failure to load counts as false.
     */
    public static boolean J2(String str) {
        ClassLoader storedClassLoader = N2();
        if (storedClassLoader == null) {
            return true;
        }
        try {
            return V2(storedClassLoader.loadClass(str));
        } catch (Exception e) {
            return false;
        }
    }

    public void R2(boolean downgraded) {
        this.a = downgraded;
    }

    public boolean S2() {
        return this.a;
    }

    public static Object W2() {
        return b;
    }

    /**
     * Lock b is reentrant, so this also works when called from K2, L2 or M2 while the nested
     * helper already holds b.
     */
    public static void T2(ClassLoader loader, Integer num) {
        synchronized (b) {
            c = loader;
            d = num;
        }
    }

    // A class counts as safe when it exposes the NULL marker field.
    public static boolean V2(Class<?> cls) {
        // Reads static field NULL reflectively; a missing or inaccessible field yields false.
        try {
            return "SAFE_PARCELABLE_NULL_STRING".equals(cls.getField("NULL").get(null));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return false;
        }
    }

    public static ClassLoader N2() {
        ClassLoader loader;
        synchronized (b) {
            loader = c;
        }
        return loader;
    }

    public static Integer O2() {
        Integer num;
        synchronized (b) {
            num = d;
        }
        return num;
    }

    /**
     * The extras are copied into a fresh Bundle, so the result is not the intent's own extras
     * object; a null context or missing extras gives null. The stored loader is cleared on every
     * exit, and the catch clears it before rethrowing.
     */
    public static Bundle K2(Intent intent, Context context, Integer num) {
        Bundle bundle;
        if (context != null) {
            try {
                T2(context.getClassLoader(), num);
                if (intent.getExtras() != null) {
                    bundle = new Bundle();
                    bundle.putAll(intent.getExtras());
                } else {
                    bundle = null;
                }
            } catch (Throwable e) {
                T2(null, null);
                throw e;
            }
        } else {
            bundle = null;
        }
        T2(null, null);
        return bundle;
    }

    /**
     * Same set-read-clear pattern as K2, for a single parcelable extra; a null context gives null
     * without reading.
     */
    public static <T extends Parcelable> T L2(Intent intent, String str, Context context, Integer num) {
        T t;
        if (context != null) {
            try {
                T2(context.getClassLoader(), num);
                t = intent.getParcelableExtra(str);
            } catch (Throwable e) {
                T2(null, null);
                throw e;
            }
        } else {
            t = null;
        }
        T2(null, null);
        return t;
    }

    public static <T extends Parcelable> T M2(Bundle bundle, String str, Context context, Integer num) {
        T t;
        if (context != null) {
            try {
                T2(context.getClassLoader(), num);
                t = bundle.getParcelable(str);
            } catch (Throwable e) {
                T2(null, null);
                throw e;
            }
        } else {
            t = null;
        }
        T2(null, null);
        return t;
    }

    /**
     * Refuses only when both context and version are absent; otherwise U2 decides, and the parcel
     * is added to the bundle only on success.
     */
    public static boolean Q2(Bundle bundle, String str, DowngradeableSafeParcel downgradeableSafeParcel, Context context, Integer num) {
        if (context == null && num == null) {
            return false;
        }
        if (!downgradeableSafeParcel.U2(context, num)) {
            return false;
        }
        bundle.putParcelable(str, downgradeableSafeParcel);
        return true;
    }

    /**
     * A version goes straight to P2; without one, the parcel's own class is reloaded through the
     * context's loader and the downgraded flag is set to the inverse of V2. Any load failure
     * returns false and leaves the flag unchanged.
     */
    private final boolean U2(Context context, Integer num) {
        if (num != null) {
            return P2(num.intValue());
        }
        try {
            R2(!V2(context.getClassLoader().loadClass(getClass().getCanonicalName())));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Thin entry points; a, b and c hold the shared lock across the whole read, while d calls Q2
     * without locking.
     */
    public static final class a_2 {
        public static boolean d(Bundle bundle, String str, DowngradeableSafeParcel downgradeableSafeParcel, Context context, Integer num) {
            return DowngradeableSafeParcel.Q2(bundle, str, downgradeableSafeParcel, context, num);
        }

        public static Bundle a(Intent intent, Context context, Integer num) {
            synchronized (DowngradeableSafeParcel.W2()) {
                return DowngradeableSafeParcel.K2(intent, context, num);
            }
        }

        public static <T extends Parcelable> T b(Intent intent, String str, Context context, Integer num) {
            T t;
            synchronized (DowngradeableSafeParcel.W2()) {
                t = DowngradeableSafeParcel.L2(intent, str, context, num);
            }
            return t;
        }

        public static <T extends Parcelable> T c(Bundle bundle, String str, Context context, Integer num) {
            T t;
            synchronized (DowngradeableSafeParcel.W2()) {
                t = DowngradeableSafeParcel.M2(bundle, str, context, num);
            }
            return t;
        }
    }
}
