/*
 * Maps a multi-type list's item classes to their binders through two side-by-side lists, where
 * position i of one pairs with position i of the other. register adds or updates a pair, indexOf
 * turns a class into that position, and getBinder looks up through indexOf, so it shares indexOf's
 * fallback rules.
 */
package nj0;

import androidx.annotation.NonNull;

import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder;
import com.lorrenia.quasato.general.view.recyclerview.multitype.BinderNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * The default type pool: classes and their binders in registration order. Registering a class
 * again replaces its binder and keeps its index.
 */
public class ButtonKeyOrBuilder implements AtUserModel {
    /**
     * register is the only method here that grows these lists, and it grows both at once so their
     * positions stay paired.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<BaseItemViewBinder> binders = new ArrayList<>();

    @Override
    public void register(@NonNull Class<?> cls, @NonNull BaseItemViewBinder binder) {
        int index = classes.indexOf(cls);
        if (index >= 0) {
            binders.set(index, binder);
        } else {
            classes.add(cls);
            binders.add(binder);
        }
    }

    /** An unregistered class falls back to the first registered superclass. */
    @Override
    public int indexOf(@NonNull Class<?> cls) {
        int index = classes.indexOf(cls);
        if (index >= 0) {
            return index;
        }
        // The scan runs in registration order, so the earliest matching superclass wins: with
        // Object and then CharSequence registered, a String maps to 0.
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(cls)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BaseItemViewBinder> T getBinder(@NonNull Class<?> cls) {
        int index = indexOf(cls);
        if (index < 0) {
            // An unregistered class throws instead of returning null, so callers always get a
            // binder back.
            throw new BinderNotFoundException(cls);
        }
        return (T) binders.get(index);
    }

    @NonNull
    @Override
    public BaseItemViewBinder getBinderAt(int index) {
        return binders.get(index);
    }

    @NonNull
    @Override
    public List<BaseItemViewBinder> getBinders() {
        return binders;
    }
}
