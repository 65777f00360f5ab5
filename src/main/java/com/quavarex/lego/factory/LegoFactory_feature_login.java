/*
 * Supplies hashing, equality and index lookup for the login button model so generic code can
 * compare model instances without knowing their fields. The two-argument hash and equality methods
 * hold the per-class logic, and the one-argument forms resolve the model's runtime class before
 * delegating to them. Equality recurses through lists and arrays element by element, so nested
 * values reach the same per-class comparison. Classes this factory does not recognise hash to -1
 * and are compared with their own equals.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.feature.login.entrance.loginbtn.LoginButtonTopComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_feature_login implements LegoFactory {
    @Override
    public Class[] getDefineModels() {
        // The only class recognised by the class checks in the methods below.
        return new Class[]{LoginButtonTopComponent.LoginButtonModel.class};
    }

    @Override
    public Object getModelIndex(Object model, Class modelClass) {
        // Only a LoginButtonModel yields an index, its login channel; any other modelClass gives
        // null. The cast assumes model really is of modelClass.
        Object index = null;
        if(LoginButtonTopComponent.LoginButtonModel.class.equals(modelClass)) {
            index = ((LoginButtonTopComponent.LoginButtonModel)model).getLoginChannel();
        }

        return index;
    }

    @Override
    public double getModelHash(Object model) {
        double hash;
        double zero = 0;
        if(model == null) {
            hash = zero;
        }
        else {
            // Dispatches on the exact runtime class, so a subclass of LoginButtonModel fails the
            // equals check below and hashes to -1.
            hash = this.getModelHash(model, model.getClass());
        }

        return hash;
    }

    @Override
    public double getModelHash(Object model, Class modelClass) {
        double hash;
        double zero = 0;
        if(model == null) {
            hash = zero;
        }
        else if(LoginButtonTopComponent.LoginButtonModel.class.equals(modelClass)) {
            LoginButtonTopComponent.LoginButtonModel buttonModel = (LoginButtonTopComponent.LoginButtonModel)model;
            // Booleans and null values are mapped to fixed weights
            double part = zero;
            // Each flag adds 2335 when true or 1214 when false, so two false flags give 2428 and
            // two true flags give 4670.
            double sum = zero + (buttonModel.isCanShowRecommendAnchorage() ? 2335 : 1214);
            double flagsHash = sum + (buttonModel.isCanShowLastAnchorage() ? 2335 : 1214);
            // sum is overwritten here and the flag total is added back on the next line, so the
            // result is style hash plus flag total.
            sum = buttonModel.getLoginButtonStyle() == null ? 12345 : buttonModel.getLoginButtonStyle().hashCode();
            sum += flagsHash;
            if(buttonModel.getLastLoginChannel() != null) {
                part = ((double)buttonModel.getLastLoginChannel().hashCode());
            }
            else {
                part = 12345;
            }

            // With both flags false and style, last channel and margin all null: 12345 + 2428 +
            // 12345 = 27118.
            double textHash = sum + part;
            if(buttonModel.getButtonContentMarginVertical() != null) {
                // The vertical margin is scaled by 1000, so a margin of 8 adds 8000 to the total
                // and a null margin adds nothing.
                part = 1000 * ((double)buttonModel.getButtonContentMarginVertical().intValue());
            }
            else {
                part = zero;
            }

            hash = textHash + part;
        }
        else {
            // Any unrecognised class hashes to -1 rather than throwing.
            hash = -1;
        }

        return hash;
    }

    @Override
    public boolean isModelEquals(Object first, Object second) {
        boolean result;
        // The same reference, or two nulls, counts as equal before any class is inspected.
        if(first == second) {
            result = true;
        }
        else if(first == null) {
            result = false;
        }
        else if(second == null) {
            result = false;
        }
        else if(!first.getClass().equals(second.getClass())) {
            result = false;
        }
        else if(first instanceof List) {
            if(((List)first).size() != ((List)second).size()) {
                result = false;
            }
            else {
                int index;
                // Lists are equal only if every pair of elements at the same position is equal
                // under this method, recursively.
                for(index = 0; index < ((List)first).size(); ++index) {
                    if(this.isModelEquals(((List)first).get(index), ((List)second).get(index))) {
                        continue;
                    }

                    result = false;
                    return result;
                }

                result = true;
            }
        }
        else {
            if(!first.getClass().isArray()) {
                result = this.isModelEquals(first, second, first.getClass());
                return result;
            }

            // Reflective access lets both object and primitive arrays be compared element by
            // element.
            int length = Array.getLength(first);
            if(length != Array.getLength(second)) {
                result = false;
            }
            else {
                int index;
                for(index = 0; index < length; ++index) {
                    if(this.isModelEquals(Array.get(first, index), Array.get(second, index))) {
                        continue;
                    }

                    result = false;
                    return result;
                }

                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean isModelEquals(Object first, Object second, Class modelClass) {
        boolean result;
        // Every field must match; the first mismatch falls through to one of the false returns
        // below.
        if(LoginButtonTopComponent.LoginButtonModel.class.equals(modelClass)) {
            LoginButtonTopComponent.LoginButtonModel firstModel = (LoginButtonTopComponent.LoginButtonModel)first;
            LoginButtonTopComponent.LoginButtonModel secondModel = (LoginButtonTopComponent.LoginButtonModel)second;
            if(firstModel.isCanShowRecommendAnchorage() == secondModel.isCanShowRecommendAnchorage()) {
                if(firstModel.isCanShowLastAnchorage() == secondModel.isCanShowLastAnchorage()) {
                    // Style and last channel go through the null-aware recursive comparison, so
                    // two nulls count as equal.
                    if(this.isModelEquals(firstModel.getLoginButtonStyle(), secondModel.getLoginButtonStyle())) {
                        if(this.isModelEquals(firstModel.getLastLoginChannel(), secondModel.getLastLoginChannel())) {
                            if(firstModel.getButtonContentMarginVertical() == secondModel.getButtonContentMarginVertical()) {
                                result = true;
                                return result;
                            }
                        }

                        result = false;
                        return result;
                    }

                    result = false;
                    return result;
                }
            }

            result = false;
            return result;
        }

        // Unrecognised classes use their own equals; first is non-null here when reached from the
        // two-argument method.
        result = first.equals(second);
        return result;
    }
}
