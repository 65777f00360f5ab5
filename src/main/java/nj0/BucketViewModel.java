package nj0;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The items a MultiTypeAdapter shows: a view of the list it was given (a null list reads as empty),
 * with the adapter's two switches. getItemType maps an index among the items to its adapter
 * position; the bucket adds no rows of its own, so the two are the same.
 */
public class BucketViewModel extends AbstractList<Object> {
    @NonNull
    private final MultiTypeAdapter adapter;
    @NonNull
    private final List<?> items;
    private boolean primaryEnabled = true;
    private boolean secondaryEnabled = true;

    public BucketViewModel(@NonNull MultiTypeAdapter adapter, @Nullable List<?> list) {
        this.adapter = adapter;
        this.items = list != null ? list : new ArrayList<>();
    }

    /** The list the bucket was made from. */
    @NonNull
    @SuppressWarnings("unchecked")
    public List<Object> getItems() {
        return (List<Object>) items;
    }

    public void setPrimaryEnabled(boolean enabled) {
        this.primaryEnabled = enabled;
    }

    public void setSecondaryEnabled(boolean enabled) {
        this.secondaryEnabled = enabled;
    }

    public int getItemType(int index) {
        return index;
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
