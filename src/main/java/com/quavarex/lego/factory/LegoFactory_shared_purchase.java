/*
 * Supplies a key, content hash and field-by-field equality for a single product model through the
 * LegoFactory interface. The untyped hash and equality entry points handle null. Equality also
 * handles class mismatches, lists and arrays, then hands the runtime class to the class-keyed
 * overloads. Reference fields recurse back through the untyped equality, ending at each object's
 * own equals.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.purchase.activity.google.GoogleProductComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_shared_purchase implements LegoFactory {
    @Override
    public Class[] getDefineModels() {
        return new Class[]{
            GoogleProductComponent.ProductModel.class,
            };
    }

    @Override
    public double getModelHash(Object model) {
        if (model == null) {
            return 0;
        }
        return getModelHash(model, model.getClass());
    }

    /**
     * The product's icon serves as its key, and any other class gives null. A null object of the
     * product class throws on the field read.
     */
    @Override
    public Object getModelIndex(Object object, Class clazz) {
        if (GoogleProductComponent.ProductModel.class.equals(clazz)) {
            GoogleProductComponent.ProductModel model = (GoogleProductComponent.ProductModel) object;
            return model.icon;
        }

        return null;
    }

    @Override
    public boolean isModelEquals(Object left, Object right) {
        if (left == right) {
            return  true;
        }

        if (left == null || right == null) {
            return false;
        }

        if (!left.getClass().equals(right.getClass())) {
            return false;
        }

        if (left instanceof List) {
            List leftList = (List) left;
            List rightList = (List) right;
            if (leftList.size() != rightList.size()) {
                return false;
            }
            int count = leftList.size();
            for (int index = 0; index < count; index++) {
                if(!isModelEquals(leftList.get(index), rightList.get(index))) {
                    return false;
                }
            }

            return true;
        }

        if (left.getClass().isArray()) {
            int count = Array.getLength(left);
            if (count != Array.getLength(right)) {
                return false;
            }

            for (int index = 0; index < count; index++) {
                if (!isModelEquals(Array.get(left, index), Array.get(right, index))) {
                    return false;
                }
            }

            return true;
        }

        return isModelEquals(left, right, left.getClass());
    }

    /**
     * Sums the six fields: each reference adds its hashCode, or 12345 when null, the flag adds
     * 2335 or 1214, and the price adds itself times 1000.0. With all four references null, the
     * flag false and price 0, the sum is 4 × 12345 + 1214 = 50594. Null gives 0 and any other
     * class gives -1.
     */
    @Override
    public double getModelHash(Object object, Class clazz) {
        if (object == null) {
            return 0;
        }

        double sum = 0;
        if (GoogleProductComponent.ProductModel.class.equals(clazz)) {
            GoogleProductComponent.ProductModel model = (GoogleProductComponent.ProductModel) object;
            sum += (model.bonus != null ? model.bonus.hashCode() : 12345);
            sum += (model.money != null ? model.money.hashCode() : 12345);
            sum += (model.showActivityTips ? 2335 : 1214);
            sum += (model.bean != null ? model.bean.hashCode() : 12345);
            sum += (model.product != null ? model.product.hashCode() : 12345);
            sum += model.purchasePrice * 1000.0;
            return sum;
        }

        return -1;
    }

    /**
     * Checks the same six fields as the hash and returns false at the first mismatch. Price and
     * the flag use !=, and the other fields recurse, so a field that is null on both sides counts
     * as equal.
     */
    @Override
    public boolean isModelEquals(Object left, Object right, Class clazz) {
        if (GoogleProductComponent.ProductModel.class.equals(clazz)) {
            GoogleProductComponent.ProductModel leftModel = (GoogleProductComponent.ProductModel) left;
            GoogleProductComponent.ProductModel rightModel = (GoogleProductComponent.ProductModel) right;

            if (!isModelEquals(leftModel.bonus, rightModel.bonus)) {
                return false;
            }
            if (!isModelEquals(leftModel.money, rightModel.money)) {
                return false;
            }
            if (leftModel.showActivityTips != rightModel.showActivityTips) {
                return false;
            }
            if (!isModelEquals(leftModel.bean, rightModel.bean)) {
                return false;
            }
            if (!isModelEquals(leftModel.product, rightModel.product)) {
                return false;
            }
            if (leftModel.purchasePrice != rightModel.purchasePrice) {
                return false;
            }
            return true;
        }
        // Other classes use their own equals, which needs a non-null left.
        return left.equals(right);
    }
}
