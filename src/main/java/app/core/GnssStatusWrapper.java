/*
 * Wraps a platform GNSS status object so it can be handled through the shared status base type,
 * with equality and hashing delegated to the wrapped object. Nested holder classes route the newer
 * per-satellite queries, baseband carrier-to-noise density and carrier frequency, through separate
 * methods marked DoNotInline.
 */
package app.core;

import android.location.GnssStatus;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;
import androidx.annotation.RestrictTo;

@RequiresApi
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
class GnssStatusWrapper extends GnssStatusBase {
    public final GnssStatus status;

    public GnssStatusWrapper(Object status) {
        // The argument is cast, so an object of another type fails with ClassCastException, and
        // null is rejected just after the cast.
        this.status = (GnssStatus) status;
        if (this.status == null) {
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = true;
        if (this == other) {
            return true;
        }

        // Only another wrapper can be equal; a raw GnssStatus never equals a wrapper.
        if (!(other instanceof GnssStatusWrapper)) {
            return false;
        }

        if (!this.status.equals(((GnssStatusWrapper) other).status)) {
            equal = false;
        }

        return equal;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, because two equal wrappers hold equal statuses.
        return this.status.hashCode();
    }

    @RequiresApi
    public static class BasebandCn0Api {
        /**
         * Kept as a separate, non-inlined method so the reference to the newer API is not copied
         * into its callers.
         */
        @DoNotInline
        public static float getBasebandCn0DbHz(GnssStatus status, int index) {
            return status.getBasebandCn0DbHz(index);
        }

        @DoNotInline
        public static boolean hasBasebandCn0DbHz(GnssStatus status, int index) {
            return status.hasBasebandCn0DbHz(index);
        }
    }

    @RequiresApi
    public static class CarrierFrequencyApi {
        @DoNotInline
        public static float getCarrierFrequencyHz(GnssStatus status, int index) {
            return status.getCarrierFrequencyHz(index);
        }

        @DoNotInline
        public static boolean hasCarrierFrequencyHz(GnssStatus status, int index) {
            return status.hasCarrierFrequencyHz(index);
        }
    }
}
