/*
 * Applies the same scoring and comparison scheme to shared-album items, buckets and media.
 * getDistance and matches have branches for BucketItem, MediumItem and MediumModel. convert maps
 * MediumGridItem, BucketModel and MediumModel to their ids. BucketModel and MediumGridItem are
 * listed as supported but have no branch in getDistance or matches, so they score -1 and are
 * compared with equals. isSame recurses through lists and arrays and delegates single objects to
 * matches.
 */
package com.quavarex.lego.factory;

import com.lorrenia.quasato.shared.album.ui.component.BucketItemAdapter;
import com.lorrenia.quasato.shared.album.ui.component.BucketItemDelegate;
import com.lorrenia.quasato.shared.album.ui.component.MediumGridAdapter;
import com.lorrenia.quasato.shared.album.ui.component.MediumItemAdapter;
import com.lorrenia.quasato.shared.album.ui.component.MediumItemDelegate;

import java.lang.reflect.Array;
import java.util.List;

import adapter.ValueScorer;

/**
 * Lego 对象比较工厂类, 所有比较在这里面方法里
 */
public final class LegoFactory_shared_album implements ValueScorer {

    /**
     * Sums one term per compared field, as in matches. For a MediumItem with a null coverUri,
     * disabled false, selected true and sequence 2, the result is 12345 + 1214 + 2335 + 2000 =
     * 17894.
     */
    @Override
    public double getDistance(Object value, Class valueType) {
        // Null scores 0 before the type is examined.
        if (value == null) {
            return 0;
        }

        double distance = 0;
          if (BucketItemAdapter.BucketItem.class.equals(valueType)) {
            BucketItemAdapter.BucketItem data = (BucketItemAdapter.BucketItem) value;
            distance += data.coverUri == null ? 12345 : data.coverUri.hashCode();
            distance += data.headline == null ? 12345 : data.headline.hashCode();
            distance += data.totality * 1000L;
            distance += data.selected ? 2335 : 1214;
        } else  if (MediumItemAdapter.MediumItem.class.equals(valueType)) {
            MediumItemAdapter.MediumItem data = (MediumItemAdapter.MediumItem) value;
            distance += data.coverUri == null ? 12345 : data.coverUri.hashCode();
            distance += data.disabled ? 2335 : 1214;
            distance += data.selected ? 2335 : 1214;
            distance += data.sequence * 1000;
        } else  if (MediumItemDelegate.MediumModel.class.equals(valueType)) {
            MediumItemDelegate.MediumModel data = (MediumItemDelegate.MediumModel) value;
            // A MediumModel's score depends only on duration, so two models with different
            // mediumId values and the same duration score alike.
            distance += data.duration * 1000L;
        } else {
            // BucketModel, MediumGridItem and any unlisted class end here with -1.
            return -1;
        }

        return distance;
    }

    /**
     * Names five classes, two of which are handled only by convert.
     */
    @Override
    public Class[] getSupportedTypes() {
        return new Class[] {
                MediumItemAdapter.MediumItem.class,
                BucketItemAdapter.BucketItem.class,
                BucketItemDelegate.BucketModel.class,
                MediumItemDelegate.MediumModel.class,
                MediumGridAdapter.MediumGridItem.class,
        };
    }

    /**
     * Extracts the identifying field of the three handled types. Other types give null, and value
     * must be non-null for the handled ones.
     */
    @Override
    public Object convert(Object value, Class valueType) {
          if (MediumGridAdapter.MediumGridItem.class.equals(valueType)) {
            MediumGridAdapter.MediumGridItem data = (MediumGridAdapter.MediumGridItem) value;
            return data.id;
        } else  if (BucketItemDelegate.BucketModel.class.equals(valueType)) {
            BucketItemDelegate.BucketModel data = (BucketItemDelegate.BucketModel) value;
            return data.bucketId;
        } else  if (MediumItemDelegate.MediumModel.class.equals(valueType)) {
            MediumItemDelegate.MediumModel data = (MediumItemDelegate.MediumModel) value;
            return data.mediumId;
        } else {
            return null;
        }
    }

    /**
     * Dispatches on the exact runtime class, so only instances whose class equals one of the
     * branch types score above the -1 fallback.
     */
    @Override
    public double getScore(Object value) {
        if (value == null) {
            return 0;
        }

        Class valueType = value.getClass();
        return getDistance(value, valueType);
    }

    /**
     * Expects two non-null instances of valueType and returns false at the first differing field.
     * MediumModel compares duration only and ignores mediumId, mirroring getDistance.
     */
    @Override
    public boolean matches(Object lhs, Object rhs, Class valueType) {
          if (MediumItemAdapter.MediumItem.class.equals(valueType)) {
            MediumItemAdapter.MediumItem newData = (MediumItemAdapter.MediumItem) lhs;
            MediumItemAdapter.MediumItem oldData = (MediumItemAdapter.MediumItem) rhs;
            if (!isSame(newData.coverUri, oldData.coverUri)) {
                return false;
            }
            if (newData.disabled != oldData.disabled) {
                return false;
            }
            if (newData.selected != oldData.selected) {
                return false;
            }
            if (newData.sequence != oldData.sequence) {
                return false;
            }
            return true;
        } else  if (BucketItemAdapter.BucketItem.class.equals(valueType)) {
            BucketItemAdapter.BucketItem newData = (BucketItemAdapter.BucketItem) lhs;
            BucketItemAdapter.BucketItem oldData = (BucketItemAdapter.BucketItem) rhs;
            if (!isSame(newData.coverUri, oldData.coverUri)) {
                return false;
            }
            if (!isSame(newData.headline, oldData.headline)) {
                return false;
            }
            if (newData.totality != oldData.totality) {
                return false;
            }
            if (newData.selected != oldData.selected) {
                return false;
            }
            return true;
        } else  if (MediumItemDelegate.MediumModel.class.equals(valueType)) {
            MediumItemDelegate.MediumModel newData = (MediumItemDelegate.MediumModel) lhs;
            MediumItemDelegate.MediumModel oldData = (MediumItemDelegate.MediumModel) rhs;
            if (newData.duration != oldData.duration) {
                return false;
            }
            return true;
        } else {
            // BucketModel and MediumGridItem instances are compared here by equals.
            return lhs.equals(rhs);
        }
    }

    /**
     * The order of checks matters: identity, then null, then exact class, then list or array
     * recursion, then matches.
     */
    @Override
    public boolean isSame(Object lhs, Object rhs) {
        if (lhs == rhs) {
            return true;
        }

        if (lhs == null || rhs == null) {
            return false;
        }

        if (!lhs.getClass().equals(rhs.getClass())) {
            return false;
        }

        if (lhs instanceof List) {
            List l = (List) lhs;
            List r = (List) rhs;
            if (l.size() != r.size()) {
                return false;
            }

            for (int i = 0, N = l.size(); i < N; i++) {
                if (!isSame(l.get(i), r.get(i))) {
                    return false;
                }
            }

            return true;
        } else if (lhs.getClass().isArray()){
            int l = Array.getLength(lhs);
            int r = Array.getLength(rhs);
            if (l != r) {
                return false;
            }

            for (int i = 0; i < l; i++) {
                if (!isSame(Array.get(lhs, i), Array.get(rhs, i))) {
                    return false;
                }
            }

            return true;
        } else {
            // Passing the runtime class selects the field-by-field branch in matches for supported
            // item types.
            return matches(lhs, rhs, lhs.getClass());
        }
    }
}
