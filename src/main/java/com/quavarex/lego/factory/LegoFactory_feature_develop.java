/*
 * Registers a single avatar model with the lego.LegoFactory contract and gives it an index key, a
 * hash and an equality test. The generic isModelEquals settles identity, null, class mismatch,
 * lists and arrays, then hands the comparison to the per-class overload. Classes other than
 * AvatarComponent.AvatarModel get a null index and a hash of -1, and are compared with equals.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.feature.develop.test.avatar.AvatarComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_feature_develop implements LegoFactory {

    @Override
    public Class[] getDefineModels() {
        return new Class[]{
                AvatarComponent.AvatarModel.class,
        };
    }

    @Override
    public double getModelHash(Object model) {
        if (model == null) {
            return 0;
        }
        return getModelHash(model, model.getClass());
    }

    @Override
    public Object getModelIndex(Object model, Class cls) {
        if (AvatarComponent.AvatarModel.class.equals(cls)) {
            // The index is the width, which neither the hash nor the equality test reads.
            return ((AvatarComponent.AvatarModel)model).getWidthInPx();
        }
        return null;
    }

    @Override
    public boolean isModelEquals(Object m1, Object m2) {
        // 引用相同一定相同
        if (m1 == m2) {
            return true;
        }
        if (m1 == null || m2 == null) {
            return false;
        }

        if (!m1.getClass().equals(m2.getClass())) {
            return false;
        }
        
        if (m1 instanceof List) {
            List list1 = (List)m1;
            List list2 = (List)m2;

            int size1 = list1.size();
            int size2 = list2.size();

            if (size1 != size2) {
                return false;
            }

            for (int i = 0, size = list1.size(); i < size; i++) {
                Object ele1 = list1.get(i);
                Object ele2 = list2.get(i);
                if (!isModelEquals(ele1, ele2)) {
                    return false;
                }
            }
            return true;
        }
        
        // Arrays are read reflectively, so primitive arrays are compared element by element as
        // boxed values.
        if (m1.getClass().isArray()) {

            int size1 = Array.getLength(m1);
            int size2 = Array.getLength(m2);

            if (size1 != size2) {
                return false;
            }

            for (int i = 0; i < size1; i++) {
                Object e1 = Array.get(m1, i);
                Object e2 = Array.get(m2, i);
                if (!isModelEquals(e1, e2)) {
                    return false;
                }
            }
            return true;
        } 

        return isModelEquals(m1, m2, m1.getClass());
    }

    @Override
    public double getModelHash(Object model, Class cls) {
        if (model == null) {
            return 0;
        }
        if (AvatarComponent.AvatarModel.class.equals(cls)) {
            AvatarComponent.AvatarModel obj = (AvatarComponent.AvatarModel)model;
            // Sums the height times 1000, the decoration id's doubleValue times 1000 (0 when null)
            // and the verified-info model's hashCode (12345 when null). For height 40 with both
            // objects null the result is 40000 + 0 + 12345 = 52345.0.
            return 0.0
            + obj.getHeightInPx() * 1000
            + (obj.getDecorationId() == null ? 0 : obj.getDecorationId().doubleValue() * 1000.0)
            + (obj.getVerifiedInfoModel() == null ? 12345 : obj.getVerifiedInfoModel().hashCode())
            ;

        }
        return -1;
    }

    @Override
    public boolean isModelEquals(Object m1, Object m2, Class cls) {
        if (AvatarComponent.AvatarModel.class.equals(cls)) {
            AvatarComponent.AvatarModel obj1 = (AvatarComponent.AvatarModel)m1;
            AvatarComponent.AvatarModel obj2 = (AvatarComponent.AvatarModel)m2;        


            if (obj1.getHeightInPx() != obj2.getHeightInPx()) {
                return false;
            }

            if (obj1.getDecorationId() != obj2.getDecorationId()) {
                return false;
            }

            // The verified-info model is compared through the generic overload, so it ends in
            // equals unless it is a List or an array.
            if (!isModelEquals(obj1.getVerifiedInfoModel(), obj2.getVerifiedInfoModel())) {
                return false;
            }
            return true;

        }
        // Classes other than the avatar model, such as the values passed in by the recursive
        // calls, are compared with equals.
        return m1.equals(m2);
    }
}
