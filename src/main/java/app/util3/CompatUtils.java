package app.util3;

import common.LoadingBindings;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.WeakHashMap;

import helpers.UrlResolver;

import compat.ViewAnimation;
import compat.ViewHelper;

import shapes.OfflineBindings;

public class CompatUtils {
    public static CompatUtils instance;

    public final static int EMPTY_INT_ARRAY[] = new int[0];
    public final static Object EMPTY_OBJECT_ARRAY[] = new Object[0];

    /**
     * The argument must be a builders.BuilderSet, or the cast throws. checkMutable runs before
     * readOnly is set. The same set object is returned.
     */
    public static final Set markImmutable(Set<?> marker) {
        builders.BuilderSet set = (builders.BuilderSet) marker;
        builders.BuilderMap builder = set.backing;
        builder.checkMutable();
        builder.readOnly = true;
        return set;
    }

    /**
     * Only 1 selects AltCornerStyle. 0 and every other value give DefaultCornerStyle.
     */
    public static corners.CornerStyle createStrategy(int i) {
        return i == 0 ? new shapes.DefaultCornerStyle() : i == 1 ? new shapes.AltCornerStyle() : new shapes.DefaultCornerStyle();
    }

    public static final Set setOf(Object... elements) {
        // The set is sized from the element count. Duplicates are dropped, and first-insertion
        // order is kept.
        LinkedHashSet<Object> linkedHashSet = new LinkedHashSet<Object>(UrlResolver.capacityFor(elements.length));
        for (Object element : elements)
            linkedHashSet.add(element);

        return linkedHashSet;
    }

    /**
     * Backgrounds that are null or not OfflineBindings are ignored.
     */
    public static void updateShadowElevation(View layerPlacementCheck) {
        Drawable background = layerPlacementCheck.getBackground();
        if (background instanceof OfflineBindings) {
            updateShadowOffset(layerPlacementCheck, (OfflineBindings) background);
        }
    }

    /**
     * Refreshes the drawable only when its overlay is enabled and the summed ancestor elevation
     * has changed.
     */
    public static void updateShadowOffset(View layerPlacementCheck, OfflineBindings materialShapeDrawable) {
        boolean isElevationOverlayEnabled = false;

        overlay.ElevationOverlay elevationOverlayProvider = materialShapeDrawable.state.elevationOverlay;
        if (elevationOverlayProvider != null && elevationOverlayProvider.enabled) {
            isElevationOverlayEnabled = true;
        }
        if (isElevationOverlayEnabled) {
            float parentAbsoluteElevation = 0.0F;
            // The walk stops at the first parent that is not a View.
            for (ViewParent p = layerPlacementCheck.getParent(); p instanceof View; p = p.getParent()) {
                View parent = (View) p;
                // Reading this field makes sure the helper class is initialized.
                WeakHashMap<View, ViewAnimation> animators = ViewHelper.animatorMap;
                parentAbsoluteElevation = parentAbsoluteElevation + ViewHelper.Impl.getElevation(parent);
            }
            float currentParentAbsoluteElevation = materialShapeDrawable.state.parentAbsoluteElevation;
            boolean areElevationsDifferent = currentParentAbsoluteElevation != parentAbsoluteElevation;
            if (areElevationsDifferent) {
                materialShapeDrawable.state.parentAbsoluteElevation = parentAbsoluteElevation;
                materialShapeDrawable.refresh();
            }
        }
    }

    /**
     * Requires the first size entries sorted ascending. Returns a match index, or ~insertion point
     * when absent. For example, [1,3,5] searching 4 gives ~2 = -3.
     */
    public static int binarySearchInt(int val[], int size, int val2) {
        int i, j;

        i = 0;
        j = size - 1;

        while (i <= j) {
            // The unsigned shift keeps the midpoint correct even if i + j overflows int.
            int k = (i + j) >>> 1;
            int val3 = val[k];

            if (val3 < val2) {
                i = k + 1;
            } else if (val3 > val2) {
                j = k - 1;
            } else {
                return k;
            }
        }

        return ~i;
    }

    /**
     * Same contract as binarySearchInt, for long values.
     */
    public static int binarySearchLong(long val[], int size, long val2) {
        int i, j;

        i = 0;
        j = size - 1;

        while (i <= j) {
            int k = (i + j) >>> 1;
            long val3 = val[k];

            if (val3 < val2) {
                i = k + 1;
            } else if (val3 > val2) {
                j = k - 1;
            } else {
                return k;
            }
        }

        return ~i;
    }

    public static boolean objectsEqual(Object obj1, Object obj2) {
        // Two nulls are equal. A null first argument with a non-null second is not.
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }

    /**
     * Rounds i*4 bytes up to the first 2^j - 12 that fits, then back to elements. For example, 5
     * gives 5 and 6 gives 13.
     */
    public static int ceilingCapacity4(int i) {
        i *= 4;
        for (int j = 4; j < 32; j++) {
            int k = (1 << j) - 12;
            if (i <= k) {
                i = k;
                break;
            }
        }

        return i / 4;
    }

    /**
     * Same rounding with 8-byte elements. For example, 3 becomes 24, rounds to 52, and returns 6.
     */
    public static int ceilingCapacity8(int i) {
        i *= 8;
        for (int j = 4; j < 32; j++) {
            int k = (1 << j) - 12;
            if (i <= k) {
                i = k;
                break;
            }
        }

        return i / 8;
    }

    public static final Set singletonSet(Object obj) {
        Set<Object> set = Collections.singleton(obj);
        LoadingBindings.checkNotNullValue(set, "singleton(element)");
        return set;
    }
}
