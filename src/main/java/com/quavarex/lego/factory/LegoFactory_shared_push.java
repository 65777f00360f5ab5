/*
 * Gives five nested Model classes a key, a content hash and field-by-field equality through the
 * LegoFactory interface, reading every value through getters. The untyped entry points screen out
 * null and check that both sides share a runtime class. They walk lists and arrays element by
 * element, then pass the runtime class to the class-keyed overloads, which branch on exact class.
 * For each model, the hash and the equality look at the same fields, so the two must change
 * together. No state is kept between calls.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.push.component.NotificationManagerCommonComponent;
import com.lorrenia.quasato.push.component.NotificationManagerCommonLargeComponent;
import com.lorrenia.quasato.push.component.NotificationManagerSpaceComponent;
import com.lorrenia.quasato.push.component.NotificationManagerSystemComponent;
import com.lorrenia.quasato.push.component.NotificationManagerTitleComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_shared_push implements LegoFactory {
    /**
     * Names the five model classes, in the same order as the branches below; a new array is
     * returned on every call.
     */
    @Override
    public Class[] getDefineModels() {
        return new Class[]{
            NotificationManagerCommonComponent.Model.class,
            NotificationManagerCommonLargeComponent.Model.class,
            NotificationManagerSpaceComponent.Model.class,
            NotificationManagerSystemComponent.Model.class,
            NotificationManagerTitleComponent.Model.class,
            };
    }

    /**
     * Null gives 0; otherwise the exact runtime class picks the branch, so an unlisted subclass
     * gets -1.
     */
    @Override
    public double getModelHash(Object model) {
        if (model == null) {
            return 0;
        }
        return getModelHash(model, model.getClass());
    }

    /**
     * Three models key on their type, the space model on its height and the title model on its
     * title; any other class gives null. The key is separate from the content fields: for the
     * space and title models, height and title take no part in the hash or the equality.
     */
    @Override
    public Object getModelIndex(Object object, Class clazz) {
        if (NotificationManagerCommonComponent.Model.class.equals(clazz)) {
            NotificationManagerCommonComponent.Model model = (NotificationManagerCommonComponent.Model) object;
            return model.getType();
        }
        if (NotificationManagerCommonLargeComponent.Model.class.equals(clazz)) {
            NotificationManagerCommonLargeComponent.Model model = (NotificationManagerCommonLargeComponent.Model) object;
            return model.getType();
        }
        if (NotificationManagerSpaceComponent.Model.class.equals(clazz)) {
            NotificationManagerSpaceComponent.Model model = (NotificationManagerSpaceComponent.Model) object;
            return model.getHeight();
        }
        if (NotificationManagerSystemComponent.Model.class.equals(clazz)) {
            NotificationManagerSystemComponent.Model model = (NotificationManagerSystemComponent.Model) object;
            return model.getType();
        }
        if (NotificationManagerTitleComponent.Model.class.equals(clazz)) {
            NotificationManagerTitleComponent.Model model = (NotificationManagerTitleComponent.Model) object;
            return model.getTitle();
        }

        return null;
    }

    /**
     * Equal references are equal, and a single null or a class mismatch is unequal. Lists and
     * arrays compare their lengths, then each index pair recursively. Only after that does the
     * class-keyed overload run, with left known to be non-null.
     */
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
     * Sums content fields: a title or tip adds its hashCode, or 12345 when null, each flag adds
     * 2335 when set or 1214 when not, and cornerStatus adds itself times 1000. A common model with
     * a null title, opened, not enabled and cornerStatus 2 sums to 12345 + 2335 + 1214 + 2000 =
     * 17894. Null gives 0 and an unlisted class gives -1.
     */
    @Override
    public double getModelHash(Object object, Class clazz) {
        if (object == null) {
            return 0;
        }

        double sum = 0;
        if (NotificationManagerCommonComponent.Model.class.equals(clazz)) {
            NotificationManagerCommonComponent.Model model = (NotificationManagerCommonComponent.Model) object;
            sum += (model.getTitle() != null ? model.getTitle().hashCode() : 12345);
            sum += (model.getOpened() ? 2335 : 1214);
            sum += (model.getEnabled() ? 2335 : 1214);
            sum += model.getCornerStatus() * 1000;
            return sum;
        }
        if (NotificationManagerCommonLargeComponent.Model.class.equals(clazz)) {
            NotificationManagerCommonLargeComponent.Model model = (NotificationManagerCommonLargeComponent.Model) object;
            sum += (model.getTitle() != null ? model.getTitle().hashCode() : 12345);
            sum += (model.getTip() != null ? model.getTip().hashCode() : 12345);
            sum += (model.getOpened() ? 2335 : 1214);
            sum += (model.getEnabled() ? 2335 : 1214);
            sum += model.getCornerStatus() * 1000;
            return sum;
        }
        // The space model here, and the title model below, hash only their enabled flag, so each
        // has just two possible sums, 2335 or 1214.
        if (NotificationManagerSpaceComponent.Model.class.equals(clazz)) {
            NotificationManagerSpaceComponent.Model model = (NotificationManagerSpaceComponent.Model) object;
            sum += (model.getEnabled() ? 2335 : 1214);
            return sum;
        }
        if (NotificationManagerSystemComponent.Model.class.equals(clazz)) {
            NotificationManagerSystemComponent.Model model = (NotificationManagerSystemComponent.Model) object;
            sum += (model.getTitle() != null ? model.getTitle().hashCode() : 12345);
            sum += (model.getOpened() ? 2335 : 1214);
            return sum;
        }
        if (NotificationManagerTitleComponent.Model.class.equals(clazz)) {
            NotificationManagerTitleComponent.Model model = (NotificationManagerTitleComponent.Model) object;
            sum += (model.getEnabled() ? 2335 : 1214);
            return sum;
        }

        return -1;
    }

    /**
     * Compares, for each model, the fields the hash adds and returns false at the first mismatch.
     * Flags and cornerStatus use !=, while titles and tips go back through the untyped compare, so
     * a field that is null on both sides counts as equal.
     */
    @Override
    public boolean isModelEquals(Object left, Object right, Class clazz) {
        if (NotificationManagerCommonComponent.Model.class.equals(clazz)) {
            NotificationManagerCommonComponent.Model leftModel = (NotificationManagerCommonComponent.Model) left;
            NotificationManagerCommonComponent.Model rightModel = (NotificationManagerCommonComponent.Model) right;

            if (!isModelEquals(leftModel.getTitle(), rightModel.getTitle())) {
                return false;
            }
            if (leftModel.getOpened() != rightModel.getOpened()) {
                return false;
            }
            if (leftModel.getEnabled() != rightModel.getEnabled()) {
                return false;
            }
            if (leftModel.getCornerStatus() != rightModel.getCornerStatus()) {
                return false;
            }
            return true;
        }
        if (NotificationManagerCommonLargeComponent.Model.class.equals(clazz)) {
            NotificationManagerCommonLargeComponent.Model leftModel = (NotificationManagerCommonLargeComponent.Model) left;
            NotificationManagerCommonLargeComponent.Model rightModel = (NotificationManagerCommonLargeComponent.Model) right;

            if (!isModelEquals(leftModel.getTitle(), rightModel.getTitle())) {
                return false;
            }
            if (!isModelEquals(leftModel.getTip(), rightModel.getTip())) {
                return false;
            }
            if (leftModel.getOpened() != rightModel.getOpened()) {
                return false;
            }
            if (leftModel.getEnabled() != rightModel.getEnabled()) {
                return false;
            }
            if (leftModel.getCornerStatus() != rightModel.getCornerStatus()) {
                return false;
            }
            return true;
        }
        // Space models with the same enabled flag are equal whatever else they hold.
        if (NotificationManagerSpaceComponent.Model.class.equals(clazz)) {
            NotificationManagerSpaceComponent.Model leftModel = (NotificationManagerSpaceComponent.Model) left;
            NotificationManagerSpaceComponent.Model rightModel = (NotificationManagerSpaceComponent.Model) right;

            if (leftModel.getEnabled() != rightModel.getEnabled()) {
                return false;
            }
            return true;
        }
        if (NotificationManagerSystemComponent.Model.class.equals(clazz)) {
            NotificationManagerSystemComponent.Model leftModel = (NotificationManagerSystemComponent.Model) left;
            NotificationManagerSystemComponent.Model rightModel = (NotificationManagerSystemComponent.Model) right;

            if (!isModelEquals(leftModel.getTitle(), rightModel.getTitle())) {
                return false;
            }
            if (leftModel.getOpened() != rightModel.getOpened()) {
                return false;
            }
            return true;
        }
        if (NotificationManagerTitleComponent.Model.class.equals(clazz)) {
            NotificationManagerTitleComponent.Model leftModel = (NotificationManagerTitleComponent.Model) left;
            NotificationManagerTitleComponent.Model rightModel = (NotificationManagerTitleComponent.Model) right;

            if (leftModel.getEnabled() != rightModel.getEnabled()) {
                return false;
            }
            return true;
        }
        // Any unlisted class falls back to its own equals, which needs a non-null left.
        return left.equals(right);
    }
}
