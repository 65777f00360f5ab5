/*
 * Supplies hashing and equality for the party title model, keyed solely on its title, so generic
 * code can compare instances without knowing their fields. The one-argument hash and equality
 * methods resolve the runtime class and delegate to the two-argument forms, which hold the
 * per-class logic. Equality recurses through lists and arrays element by element, and unrecognised
 * classes fall back to their own equals. No index is ever produced for any model.
 */
package com.quavarex.lego.factory;

import lego.LegoFactory;

import com.lorrenia.quasato.feature.party.component.PartySocialUserTitleComponent;

import java.lang.reflect.Array;
import java.util.List;

public final class LegoFactory_feature_party implements LegoFactory {
    @Override
    public Class[] getDefineModels() {
        // The only class recognised by the class checks in the methods below.
        return new Class[]{PartySocialUserTitleComponent.TitleModel.class};
    }

    @Override
    public Object getModelIndex(Object model, Class modelClass) {
        // No model of this factory has an index, whatever arguments are passed.
        return null;
    }

    @Override
    public double getModelHash(Object model) {
        double hash;
        double zero = 0;
        if(model == null) {
            hash = zero;
        }
        else {
            // Dispatches on the exact runtime class, so a subclass of TitleModel fails the equals
            // check below and hashes to -1.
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
        else if(PartySocialUserTitleComponent.TitleModel.class.equals(modelClass)) {
            PartySocialUserTitleComponent.TitleModel titleModel = (PartySocialUserTitleComponent.TitleModel)model;
            // A null title is mapped to a fixed weight
            double part = zero;
            // The hash is just the title's hashCode, or 12345 when the title is null; adding zero
            // leaves it unchanged.
            if(titleModel.title != null) {
                part = ((double)titleModel.title.hashCode());
            }
            else {
                part = 12345;
            }

            hash = zero + part;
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
                // Lists match only if every position holds equal elements under this method,
                // checked recursively.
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

            // Reflective access handles primitive as well as object arrays.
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
        if(PartySocialUserTitleComponent.TitleModel.class.equals(modelClass)) {
            PartySocialUserTitleComponent.TitleModel firstModel = (PartySocialUserTitleComponent.TitleModel)first;
            // The titles are compared through the null-aware recursive method, so two null titles
            // make the models equal.
            if(!this.isModelEquals(firstModel.title, ((PartySocialUserTitleComponent.TitleModel)second).title)) {
                result = false;
            }
            else {
                result = true;
            }
        }
        else {
            // Other classes use their own equals; first is non-null here when reached from the
            // two-argument method.
            result = first.equals(second);
        }

        return result;
    }
}
