/*
 * Holds per-property animation data keyed by property name: the value holders of each animator and
 * a timing record with delay, duration, interpolator and repeat settings. Specs are built from a
 * list of animators, each of which must be an ObjectAnimator, or from an animator resource by
 * taking a set's child animators or a single animator. createAnimator clones the stored holders
 * for a name, binds them to a target and Property, and applies the stored timing. Equality and
 * hash use the timings only, so two specs with equal timings but different value holders compare
 * equal.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Property;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import androidx.collection.SimpleArrayMap;
import com.google.android.material.animation.AnimationUtils;

public class MotionSpec {
    public final SimpleArrayMap propertyValuesHolders = new SimpleArrayMap();
    public final SimpleArrayMap timings = new SimpleArrayMap();

    /**
     * Returns null when the attribute at index i is absent or resolves to resource id 0; otherwise
     * loads the spec from that resource.
     */
    public static MotionSpec createFromAttributes(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                return createFromResource(context, resourceId);
            }
            return null;
        }
        return null;
    }

    /**
     * The property name keys both maps, so a later animator for the same property replaces the
     * earlier entry in each.
     */
    public static MotionSpec createFromAnimators(ArrayList arrayList) {
        MotionSpec motionSpec = new MotionSpec();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) arrayList.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                motionSpec.putPropertyValuesHolders(objectAnimator.getPropertyName(), objectAnimator.getValues());
                String propertyName = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                // Platform interpolators are replaced by the shared instances
                if ((interpolator instanceof AccelerateDecelerateInterpolator) || interpolator == null) {
                    interpolator = AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR;
                } else if (interpolator instanceof AccelerateInterpolator) {
                    interpolator = AnimationUtils.FAST_OUT_LINEAR_IN_INTERPOLATOR;
                } else if (interpolator instanceof DecelerateInterpolator) {
                    interpolator = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR;
                }
                AnimationTiming animationTiming = new AnimationTiming();
                animationTiming.repeatCount = 0;
                animationTiming.repeatMode = 1;
                animationTiming.delay = startDelay;
                animationTiming.duration = duration;
                animationTiming.interpolator = interpolator;
                animationTiming.repeatCount = objectAnimator.getRepeatCount();
                animationTiming.repeatMode = objectAnimator.getRepeatMode();
                motionSpec.timings.put(propertyName, animationTiming);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return motionSpec;
    }

    /**
     * Any exception during inflation, such as a missing resource, is caught and yields null, as
     * does an inflated null.
     */
    public static MotionSpec createFromResource(Context context, int i) {
        try {
            Animator loadAnimator = AnimatorInflater.loadAnimator(context, i);
            if (loadAnimator instanceof AnimatorSet) {
                // Only the direct children of the set are read; a nested AnimatorSet fails the
                // ObjectAnimator check in createFromAnimators, and the catch below turns that into
                // null.
                return createFromAnimators(((AnimatorSet) loadAnimator).getChildAnimations());
            }
            if (loadAnimator != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(loadAnimator);
                return createFromAnimators(arrayList);
            }
            return null;
        } catch (Exception e) {
            Integer.toHexString(i);
            return null;
        }
    }

    /**
     * Throws IllegalArgumentException when str has no stored holders or no stored timing.
     */
    public final ObjectAnimator createAnimator(String str, Object obj, Property property) {
        ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(obj, clonePropertyValuesHolders(str));
        ofPropertyValuesHolder.setProperty(property);
        getTiming(str).apply(ofPropertyValuesHolder);
        return ofPropertyValuesHolder;
    }

    /**
     * Each animator gets its own copies, so the stored holders stay untouched when an animator
     * changes its holders.
     */
    public final PropertyValuesHolder[] clonePropertyValuesHolders(String str) {
        if (hasProperty(str)) {
            PropertyValuesHolder[] propertyValuesHolderArr = (PropertyValuesHolder[]) this.propertyValuesHolders.getOrDefault(str, null);
            PropertyValuesHolder[] propertyValuesHolderArr2 = new PropertyValuesHolder[propertyValuesHolderArr.length];
            for (int i = 0; i < propertyValuesHolderArr.length; i++) {
                propertyValuesHolderArr2[i] = propertyValuesHolderArr[i].clone();
            }
            return propertyValuesHolderArr2;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    public final AnimationTiming getTiming(String str) {
        // A missing name and a name mapped to null both throw.
        if (this.timings.getOrDefault(str, null) != null) {
            return (AnimationTiming) this.timings.getOrDefault(str, null);
        }
        throw new IllegalArgumentException();
    }

    public final boolean hasProperty(String str) {
        return this.propertyValuesHolders.getOrDefault(str, null) != null;
    }

    public final void putPropertyValuesHolders(String str, PropertyValuesHolder[] propertyValuesHolderArr) {
        this.propertyValuesHolders.put(str, propertyValuesHolderArr);
    }

    @Override
    public final int hashCode() {
        // Matches equals, which also compares timings alone.
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        return "\n" + getClass().getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
