/*
 * Provides lego.LegoFactory registry, index, hash and equality support for a single
 * game-accessories model. The structure matches the other factories: the one-argument hash
 * dispatches on the runtime class, and the two-argument equality resolves identity, nulls, lists
 * and arrays before the per-class overload.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.share.game.accessories.GameAccessoriesBean;
import com.lorrenia.quasato.share.game.accessories.GameAccessoriesNormalComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_share_game implements LegoFactory {
    @Override // lego.LegoFactory
    public Class[] getDefineModels() {
        // The only registered model. Any other class gets hash -1 and plain equals().
        return new Class[]{GameAccessoriesNormalComponent.GameAccessoriesNormalModel.class};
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
        // The model's key field is the index. Any other class, or a null key, yields null.
        if (GameAccessoriesNormalComponent.GameAccessoriesNormalModel.class.equals(cls)) {
            return ((GameAccessoriesNormalComponent.GameAccessoriesNormalModel) obj).key;
        }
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
        if (GameAccessoriesNormalComponent.GameAccessoriesNormalModel.class.equals(cls)) {
            GameAccessoriesBean gameAccessoriesBean = ((GameAccessoriesNormalComponent.GameAccessoriesNormalModel) obj).accessories;
            // Only the accessories bean feeds the hash. It adds the bean's hashCode(), or 12345
            // when the bean is null. The key used as the index is not included.
            return 0.0d + (gameAccessoriesBean == null ? 12345.0d : gameAccessoriesBean.hashCode());
        }
        return -1.0d;
    }

    @Override // lego.LegoFactory
    public boolean isModelEquals(Object obj, Object obj2, Class cls) {
        if (GameAccessoriesNormalComponent.GameAccessoriesNormalModel.class.equals(cls)) {
            // Compares only the accessories. The bean's class is unregistered, so this ends in its
            // equals().
            if (!isModelEquals(((GameAccessoriesNormalComponent.GameAccessoriesNormalModel) obj).accessories, ((GameAccessoriesNormalComponent.GameAccessoriesNormalModel) obj2).accessories)) {
                return false;
            }
            return true;
        }
        // Fallback for strings, boxed values and unregistered classes.
        return obj.equals(obj2);
    }
}
