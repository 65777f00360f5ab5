/*
 * Registers two friendship models with the lego.LegoFactory contract, giving each a hash and an
 * equality test; only the decoration item has an index key. Calls enter through the one-argument
 * getModelHash or the two-argument isModelEquals. Both dispatch on the exact runtime class, after
 * the generic equality has handled identity, null, class mismatch, lists and arrays. Unregistered
 * classes hash to -1 and are compared with equals.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.feature.friendship.component.allnew.FriendShipTopBgComponent;
import com.lorrenia.quasato.feature.friendship.decoration.ItemFriendShipDecorationComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_feature_friendship implements LegoFactory {

    @Override
    public Class[] getDefineModels() {
        return new Class[]{
                FriendShipTopBgComponent.Model.class,
                ItemFriendShipDecorationComponent.ItemModel.class,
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
        // The top-background model has no branch here, so its index is always null; the decoration
        // item is keyed by getKey().
        if (ItemFriendShipDecorationComponent.ItemModel.class.equals(cls)) {
            return ((ItemFriendShipDecorationComponent.ItemModel)model).getKey();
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
        
        // Lists must have the same size and equal elements in the same order, each pair compared
        // by a recursive call.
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

        // Everything else is compared by the per-class overload, using the class both sides share.
        return isModelEquals(m1, m2, m1.getClass());
    }

    @Override
    public double getModelHash(Object model, Class cls) {
        if (model == null) {
            return 0;
        }
        if (FriendShipTopBgComponent.Model.class.equals(cls)) {
            FriendShipTopBgComponent.Model obj = (FriendShipTopBgComponent.Model)model;
            // Adds the item's hashCode, or 12345 if null, and 2335 or 1214 for isSelect; a null
            // item with isSelect false gives 12345 + 1214 = 13559.0.
            return 0.0
            + (obj.item == null ? 12345 : obj.item.hashCode())
            + (obj.isSelect ? 2335 : 1214)
            ;

        }
        if (ItemFriendShipDecorationComponent.ItemModel.class.equals(cls)) {
            ItemFriendShipDecorationComponent.ItemModel obj = (ItemFriendShipDecorationComponent.ItemModel)model;
            // Hashes only getTool(), using int arithmetic widened to double on return; getKey(),
            // the index key, is not part of the hash or the equality test.
            return 0
            + (obj.getTool() == null ? 12345 : obj.getTool().hashCode())
            ;

        }
        return -1;
    }

    @Override
    public boolean isModelEquals(Object m1, Object m2, Class cls) {
        if (FriendShipTopBgComponent.Model.class.equals(cls)) {
            FriendShipTopBgComponent.Model obj1 = (FriendShipTopBgComponent.Model)m1;
            FriendShipTopBgComponent.Model obj2 = (FriendShipTopBgComponent.Model)m2;        

            // The item goes through the generic overload, so a List or array item is compared
            // element by element and anything else ends in equals.
            if (!isModelEquals(obj1.item, obj2.item)) {
                return false;
            }
            if (obj1.isSelect != obj2.isSelect) {
                return false;
            }
            return true;

        }
        if (ItemFriendShipDecorationComponent.ItemModel.class.equals(cls)) {
            ItemFriendShipDecorationComponent.ItemModel obj1 = (ItemFriendShipDecorationComponent.ItemModel)m1;
            ItemFriendShipDecorationComponent.ItemModel obj2 = (ItemFriendShipDecorationComponent.ItemModel)m2;        

            if (!isModelEquals(obj1.getTool(), obj2.getTool())) {
                return false;
            }
            return true;

        }
        // Classes other than the two registered models, including the values passed in by the
        // recursive calls, are compared with equals.
        return m1.equals(m2);
    }
}
