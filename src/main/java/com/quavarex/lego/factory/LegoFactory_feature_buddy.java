/*
 * Supplies the diff helpers for five buddy-feed model classes: it lists them, reads each one's
 * index field, hashes each from its single payload field, and compares two models by that field.
 * Every per-class branch is chosen by exact class equality, so subclasses and unlisted classes
 * fall to the defaults: a null index, a -1.0 hash, or Object.equals. The two-argument
 * isModelEquals is the entry point. It screens nulls and class mismatches, walks Lists and arrays
 * element by element, and hands single objects to the three-argument form, which calls back into
 * it for the payload field.
 */
package com.quavarex.lego.factory;

import legofactory.LegoFactory;

import com.lorrenia.buddy.buddy.bean.BuddySquareEntity;
import com.lorrenia.buddy.buddy.bean.Guide;
import com.lorrenia.buddy.buddy.component.BuddyGuideComponent;
import com.lorrenia.buddy.buddy.component.BuddySingComponent;
import com.lorrenia.buddy.buddy.component.BuddyTextAudioComponent;
import com.lorrenia.buddy.buddy.component.BuddyTextFamilyComponent;
import com.lorrenia.buddy.buddy.component.BuddyTextPhotoComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_feature_buddy implements LegoFactory {
    @Override
    public Class[] getDefineModels() {
        // The model classes this factory handles; the same five form the branches of every method
        // below.
        return new Class[]{
                BuddyGuideComponent.GuideModel.class,
                BuddySingComponent.SingModel.class,
                BuddyTextAudioComponent.TextAudioModel.class,
                BuddyTextFamilyComponent.TextFamilyModel.class,
                BuddyTextPhotoComponent.TextPhotoModel.class
        };
    }

    @Override
    public double getModelHash(Object item) {
        // A null item hashes to 0.0, distinct from the -1.0 returned for unlisted classes.
        if (item == null) {
            return 0.0;
        } else {
            // Dispatches on the item's runtime class.
            return getModelHash(item, item.getClass());
        }
    }

    @Override
    public Object getModelIndex(Object item, Class clz) {
        // Branches on the class argument, not on the item, so a null or unlisted class returns
        // null even for a listed model; the cast assumes the item is an instance of that class.
        if (BuddyGuideComponent.GuideModel.class.equals(clz)) {
            BuddyGuideComponent.GuideModel model = (BuddyGuideComponent.GuideModel) item;
            return model.index;
        } else if (BuddySingComponent.SingModel.class.equals(clz)) {
            BuddySingComponent.SingModel model = (BuddySingComponent.SingModel) item;
            return model.index;
        } else if (BuddyTextAudioComponent.TextAudioModel.class.equals(clz)) {
            BuddyTextAudioComponent.TextAudioModel model = (BuddyTextAudioComponent.TextAudioModel) item;
            return model.index;
        } else if (BuddyTextFamilyComponent.TextFamilyModel.class.equals(clz)) {
            BuddyTextFamilyComponent.TextFamilyModel model = (BuddyTextFamilyComponent.TextFamilyModel) item;
            return model.index;
        } else if (BuddyTextPhotoComponent.TextPhotoModel.class.equals(clz)) {
            BuddyTextPhotoComponent.TextPhotoModel model = (BuddyTextPhotoComponent.TextPhotoModel) item;
            return model.index;
        } else {
            return null;
        }
    }

    @Override
    public boolean isModelEquals(Object oldItem, Object newItem) {
        // The same reference, including two nulls, is equal.
        if (oldItem == newItem) {
            return true;
        } else if (oldItem == null || newItem == null) {
            return false;
        }

        // Classes must match exactly: an ArrayList and a LinkedList with equal elements are
        // unequal here.
        if (oldItem.getClass().equals(newItem.getClass())) {
            // Lists compare by size, then pair by pair through this method, so nested lists and
            // models are compared the same way.
            if ((oldItem instanceof List)) {
                List o = (List) oldItem;
                List n = (List) newItem;
                if (o.size() != n.size()) {
                    return false;
                }
                int size = o.size();
                for (int i = 0; i < size; i++) {
                    Object oe = o.get(i);
                    Object ne = n.get(i);
                    if (!isModelEquals(oe, ne)) {
                        return false;
                    }
                }

                return true;
            } else if (oldItem.getClass().isArray()) {
                final int len = Array.getLength(oldItem);
                if (len != Array.getLength(newItem)) {
                    return false;
                }

                for (int i = 0; i < len; i++) {
                    Object oe = Array.get(oldItem, i);
                    Object ne = Array.get(newItem, i);
                    if (!isModelEquals(oe, ne)) {
                        return false;
                    }
                }

                return true;
            }

            // A single object goes to the per-class comparison with the class both sides share.
            return isModelEquals(oldItem, newItem, oldItem.getClass());
        } else {
            return false;
        }
    }

    @Override
    public double getModelHash(Object item, Class clz) {
        if (item == null) {
            return 0.0;
        }

        // Each listed model hashes its payload field's hashCode as a double, or 12345.0 when the
        // field is null; e.g. a field whose hashCode is 7 gives 7.0.
        if (BuddyGuideComponent.GuideModel.class.equals(clz)) {
            double hash = 0;
            BuddyGuideComponent.GuideModel model = (BuddyGuideComponent.GuideModel) item;
            Guide guide = model.guide;
            hash += guide != null ? guide.hashCode() : 12345.0;

            return hash;
        } else if (BuddySingComponent.SingModel.class.equals(clz)) {
            double hash = 0;
            BuddySingComponent.SingModel model = (BuddySingComponent.SingModel) item;
            BuddySquareEntity entity = model.entity;
            hash += entity != null ? entity.hashCode() : 12345.0;

            return hash;
        } else if (BuddyTextAudioComponent.TextAudioModel.class.equals(clz)) {
            double hash = 0;
            BuddyTextAudioComponent.TextAudioModel model = (BuddyTextAudioComponent.TextAudioModel) item;
            BuddySquareEntity entity = model.entity;
            hash += entity != null ? entity.hashCode() : 12345.0;

            return hash;
        } else if (BuddyTextFamilyComponent.TextFamilyModel.class.equals(clz)) {
            double hash = 0;
            BuddyTextFamilyComponent.TextFamilyModel model = (BuddyTextFamilyComponent.TextFamilyModel) item;
            BuddySquareEntity entity = model.entity;
            hash += entity != null ? entity.hashCode() : 12345.0;

            return hash;
        } else if (BuddyTextPhotoComponent.TextPhotoModel.class.equals(clz)) {
            double hash = 0;
            BuddyTextPhotoComponent.TextPhotoModel model = (BuddyTextPhotoComponent.TextPhotoModel) item;
            BuddySquareEntity entity = model.entity;
            hash += entity != null ? entity.hashCode() : 12345.0;

            return hash;
        } else {
            // Unlisted classes get -1.0.
            return -1.0;
        }
    }

    @Override
    public boolean isModelEquals(Object oldItem, Object newItem, Class clz) {
        // A listed model is equal when its payload field is, judged by the two-argument method.
        // Guide and BuddySquareEntity are not listed, so unless the value is a List or array, that
        // ends in their own equals after the null and class checks.
        if (BuddyGuideComponent.GuideModel.class.equals(clz)) {
            BuddyGuideComponent.GuideModel o = (BuddyGuideComponent.GuideModel) oldItem;
            BuddyGuideComponent.GuideModel n = (BuddyGuideComponent.GuideModel) newItem;

            if (!isModelEquals(o.guide, n.guide)) {
                return false;
            }
        } else if (BuddySingComponent.SingModel.class.equals(clz)) {
            BuddySingComponent.SingModel o = (BuddySingComponent.SingModel) oldItem;
            BuddySingComponent.SingModel n = (BuddySingComponent.SingModel) newItem;

            if (!isModelEquals(o.entity, n.entity)) {
                return false;
            }
        } else if (BuddyTextAudioComponent.TextAudioModel.class.equals(clz)) {
            BuddyTextAudioComponent.TextAudioModel o = (BuddyTextAudioComponent.TextAudioModel) oldItem;
            BuddyTextAudioComponent.TextAudioModel n = (BuddyTextAudioComponent.TextAudioModel) newItem;

            if (!isModelEquals(o.entity, n.entity)) {
                return false;
            }
        } else if (BuddyTextFamilyComponent.TextFamilyModel.class.equals(clz)) {
            BuddyTextFamilyComponent.TextFamilyModel o = (BuddyTextFamilyComponent.TextFamilyModel) oldItem;
            BuddyTextFamilyComponent.TextFamilyModel n = (BuddyTextFamilyComponent.TextFamilyModel) newItem;

            if (!isModelEquals(o.entity, n.entity)) {
                return false;
            }
        } else if (BuddyTextPhotoComponent.TextPhotoModel.class.equals(clz)) {
            BuddyTextPhotoComponent.TextPhotoModel o = (BuddyTextPhotoComponent.TextPhotoModel) oldItem;
            BuddyTextPhotoComponent.TextPhotoModel n = (BuddyTextPhotoComponent.TextPhotoModel) newItem;

            if (!isModelEquals(o.entity, n.entity)) {
                return false;
            }
        } else {
            // Unlisted classes fall back to equals; through the two-argument method, oldItem is
            // non-null here.
            return oldItem.equals(newItem);
        }

        return true;
    }
}
