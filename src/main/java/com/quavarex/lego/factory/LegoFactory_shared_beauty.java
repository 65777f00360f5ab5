/*
 * Provides lego.LegoFactory registry, hash and equality support for the beauty filter item model,
 * with no index keys. The hash sums a term for each of the model's 22 fields, and the per-class
 * equality compares those same 22 fields in the same order. Nested lists of filter items recurse
 * back through this factory, so child items are compared field by field as well.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.general.bean.VideoBeautyFiltersResp;
import com.lorrenia.quasato.shared.beauty.component.BeautyFilterItemComponent;
import com.lorrenia.quasato.shared.beauty.model.FilterParamModel;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class LegoFactory_shared_beauty implements LegoFactory {
    @Override // lego.LegoFactory
    public Class[] getDefineModels() {
        // FilterItemModel is the only registered model. Its items and childItems lists hold the
        // same type, so they reuse the branch below.
        return new Class[]{BeautyFilterItemComponent.FilterItemModel.class};
    }

    @Override // lego.LegoFactory
    public double getModelHash(Object obj) {
        if (obj == null) {
            return 0.0d;
        }
        return getModelHash(obj, obj.getClass());
    }

    @Override // lego.LegoFactory
    public Object getModelIndex(Object obj, Class cls) {
        // No model here has an index key, so every call returns null whatever its arguments.
        return null;
    }

    @Override // lego.LegoFactory
    public boolean isModelEquals(Object obj, Object obj2) {
        if (obj == obj2) {
            return true;
        }
        if (obj != null && obj2 != null) {
            if (!obj.getClass().equals(obj2.getClass())) {
                return false;
            }
            if (obj instanceof List) {
                List list = (List) obj;
                List list2 = (List) obj2;
                if (list.size() != list2.size()) {
                    return false;
                }
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (!isModelEquals(list.get(i), list2.get(i))) {
                        return false;
                    }
                }
                return true;
            } else if (obj.getClass().isArray()) {
                int length = Array.getLength(obj);
                if (length != Array.getLength(obj2)) {
                    return false;
                }
                for (int i2 = 0; i2 < length; i2++) {
                    if (!isModelEquals(Array.get(obj, i2), Array.get(obj2, i2))) {
                        return false;
                    }
                }
                return true;
            } else {
                return isModelEquals(obj, obj2, obj.getClass());
            }
        }
        return false;
    }

    @Override // lego.LegoFactory
    public double getModelHash(Object obj, Class cls) {
        if (obj == null) {
            return 0.0d;
        }
        // Uses the same term scheme as the other factories: 12345 for null, 2335 or 1214 for
        // booleans, 1000 times each number, and hashCode() for other references.
        if (BeautyFilterItemComponent.FilterItemModel.class.equals(cls)) {
            BeautyFilterItemComponent.FilterItemModel filterItemModel = (BeautyFilterItemComponent.FilterItemModel) obj;
            String str = filterItemModel.title;
            double hashCode = 0.0d + (str == null ? 12345.0d : str.hashCode());
            boolean z = filterItemModel.selected;
            // d starts as the false term so that the reverse check below only has to raise it to
            // 2335. It is then reassigned for hidden, so it does not carry over between flags.
            double d = 1214.0d;
            double d2 = z ? 2335.0d : 1214.0d;
            // The selected term and type * 1000 are added in one step. Example: title null,
            // selected true and type 3 give 12345 + 2335 + 3000 = 17680.
            hashCode = hashCode + d2 + (filterItemModel.type * 1000);
            String str2 = filterItemModel.icon;
            double hashCode2 = hashCode + (str2 == null ? 12345.0d : str2.hashCode());
            String str3 = filterItemModel.desc;
            double hashCode3 = hashCode2 + (str3 == null ? 12345.0d : str3.hashCode());
            List<VideoBeautyFiltersResp.FilterList.FilterModel.OriginalItem> list = filterItemModel.originalItems;
            double hashCode4 = hashCode3 + (list == null ? 12345.0d : list.hashCode());
            String str4 = filterItemModel.key;
            double hashCode5 = hashCode4 + (str4 == null ? 12345.0d : str4.hashCode());
            int i = filterItemModel.level;
            // The level term and the enabled term are added together.
            double d3 = hashCode5 + (i * 1000) + (filterItemModel.enabled ? 2335.0d : 1214.0d);
            int i2 = filterItemModel.step;
            double d4 = d3 + (i2 * 1000);
            if (filterItemModel.reverse) {
                d = 2335.0d;
            }
            // The reverse term d and defaultValue * 1000 are added here, before d is reused for
            // hidden.
            double d5 = d4 + d + (filterItemModel.defaultValue * 1000);
            d = filterItemModel.hidden ? 2335.0d : 1214.0d;
            double d6 = d5 + d;
            FilterParamModel filterParamModel = filterItemModel.paramModel;
            double hashCode6 = d6 + (filterParamModel == null ? 12345.0d : filterParamModel.hashCode());
            ArrayList<BeautyFilterItemComponent.FilterItemModel> arrayList = filterItemModel.items;
            double hashCode7 = hashCode6 + (arrayList == null ? 12345.0d : arrayList.hashCode());
            ArrayList<BeautyFilterItemComponent.FilterItemModel> arrayList2 = filterItemModel.childItems;
            double hashCode8 = hashCode7 + (arrayList2 == null ? 12345.0d : arrayList2.hashCode());
            ArrayList<BeautyFilterItemComponent.FilterItemModel.BeautyFilterSubItem> arrayList3 = filterItemModel.subItems;
            double hashCode9 = hashCode8 + (arrayList3 == null ? 12345.0d : arrayList3.hashCode());
            String str5 = filterItemModel.path;
            double hashCode10 = hashCode9 + (str5 == null ? 12345.0d : str5.hashCode());
            String str6 = filterItemModel.tag;
            // The timestamp is scaled with a long literal, so the multiplication runs in long
            // before it is added to the double total.
            double hashCode11 = hashCode10 + (str6 == null ? 12345.0d : str6.hashCode()) + (filterItemModel.timestamp * 1000L);
            double d7 = 1214.0d;
            // The isDefault flag uses the same 2335 versus 1214 split, held in its own variable
            // d7.
            if (filterItemModel.isDefault) {
                d7 = 2335.0d;
            }
            double d8 = hashCode11 + d7;
            VideoBeautyFiltersResp.FilterList.FilterModel filterModel = filterItemModel.filterModel;
            return d8 + (filterModel == null ? 12345.0d : filterModel.hashCode());
        }
        return -1.0d;
    }

    @Override // lego.LegoFactory
    public boolean isModelEquals(Object obj, Object obj2, Class cls) {
        // Same 22 fields as the hash, checked in the same order, returning at the first
        // difference. Reference fields go through the two-argument overload, and primitives use
        // !=.
        if (BeautyFilterItemComponent.FilterItemModel.class.equals(cls)) {
            BeautyFilterItemComponent.FilterItemModel filterItemModel = (BeautyFilterItemComponent.FilterItemModel) obj;
            BeautyFilterItemComponent.FilterItemModel filterItemModel2 = (BeautyFilterItemComponent.FilterItemModel) obj2;
            if (!isModelEquals(filterItemModel.title, filterItemModel2.title)) {
                return false;
            }
            if (filterItemModel.selected != filterItemModel2.selected) {
                return false;
            }
            if (filterItemModel.type != filterItemModel2.type) {
                return false;
            }
            if (!isModelEquals(filterItemModel.icon, filterItemModel2.icon)) {
                return false;
            }
            if (!isModelEquals(filterItemModel.desc, filterItemModel2.desc)) {
                return false;
            }
            // Each original item is compared element by element. That item class is unregistered,
            // so each element ends in its own equals().
            if (!isModelEquals(filterItemModel.originalItems, filterItemModel2.originalItems)) {
                return false;
            }
            if (!isModelEquals(filterItemModel.key, filterItemModel2.key)) {
                return false;
            }
            if (filterItemModel.level != filterItemModel2.level) {
                return false;
            }
            if (filterItemModel.enabled != filterItemModel2.enabled) {
                return false;
            }
            if (filterItemModel.step != filterItemModel2.step) {
                return false;
            }
            if (filterItemModel.reverse != filterItemModel2.reverse) {
                return false;
            }
            if (filterItemModel.defaultValue != filterItemModel2.defaultValue) {
                return false;
            }
            if (filterItemModel.hidden != filterItemModel2.hidden) {
                return false;
            }
            if (!isModelEquals(filterItemModel.paramModel, filterItemModel2.paramModel)) {
                return false;
            }
            // items and childItems hold FilterItemModel, so each element comes back into this
            // branch and the comparison runs to the full depth of the tree.
            if (!isModelEquals(filterItemModel.items, filterItemModel2.items)) {
                return false;
            }
            if (!isModelEquals(filterItemModel.childItems, filterItemModel2.childItems)) {
                return false;
            }
            if (!isModelEquals(filterItemModel.subItems, filterItemModel2.subItems)) {
                return false;
            }
            if (!isModelEquals(filterItemModel.path, filterItemModel2.path)) {
                return false;
            }
            if (!isModelEquals(filterItemModel.tag, filterItemModel2.tag)) {
                return false;
            }
            if (filterItemModel.timestamp != filterItemModel2.timestamp) {
                return false;
            }
            if (filterItemModel.isDefault != filterItemModel2.isDefault) {
                return false;
            }
            if (!isModelEquals(filterItemModel.filterModel, filterItemModel2.filterModel)) {
                return false;
            }
            return true;
        }
        // Fallback for strings, boxed values and unregistered classes such as the parameter and
        // filter models.
        return obj.equals(obj2);
    }
}
