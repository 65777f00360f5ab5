package adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.WeakHashMap;

/**
 * A row type that also hears when its rows are shown: it keeps the model last bound to each holder,
 * so that attaching a row to the window reaches onViewAttachedToWindow, onViewAttached and onExposed
 * (exposure logging) with its model, and detaching it reaches checkOutOfScreen. Binding hands on
 * from bindViewHolder to bind and then bindModel, the names delegates write it under.
 */
public abstract class AdapterDelegate<V extends RecyclerView.ViewHolder, M> extends ViewHolderDelegate<V, M> {
    private final WeakHashMap<V, M> boundModels = new WeakHashMap<>();

    @Override
    public void onBindData(@NonNull V holder, M model) {
        boundModels.put(holder, model);
        super.onBindData(holder, model);
    }

    @Override
    public void bindViewHolder(@NonNull V holder, @NonNull M model) {
        bind(holder, model);
    }

    public void bind(@NonNull V holder, @NonNull M model) {
        bindModel(holder, model);
    }

    public void bindModel(@NonNull V holder, @NonNull M model) {
    }

    /** A change that came with payloads binds through onBindViewHolderPartial. */
    @Override
    public void bindViewHolder(@NonNull V holder, @NonNull M model, java.util.List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder2(holder, model);
        } else {
            onBindViewHolderPartial(holder, model);
        }
    }

    /** Binds a change that came with payloads; by default the whole item again. */
    public void onBindViewHolderPartial(@NonNull V holder, @NonNull M model) {
        onBindViewHolder2(holder, model);
    }

    @Override
    public void onAttached(V holder) {
        super.onAttached(holder);
        M model = boundModels.get(holder);
        if (model != null) {
            onViewAttachedToWindow(holder, model);
            onViewAttached(holder, model);
            onExposed(holder, model);
        }
    }

    @Override
    public void onViewDetached(V holder) {
        super.onViewDetached(holder);
        M model = boundModels.get(holder);
        if (model != null) {
            checkOutOfScreen(holder, model);
        }
    }

    @Override
    public void onViewRecycled(V holder) {
        super.onViewRecycled(holder);
        M model = boundModels.remove(holder);
        if (model != null) {
            onViewRecycled(holder, model);
        }
    }

    public void onViewAttachedToWindow(@NonNull V holder, @NonNull M model) {
    }

    public void onViewAttached(@NonNull V holder, @NonNull M model) {
    }

    /** The row has come into view: delegates log its exposure here. */
    public void onExposed(@NonNull V holder, @NonNull M model) {
    }

    /** The row has left the window. */
    public void checkOutOfScreen(@NonNull V holder, @NonNull M model) {
    }

    public void onViewRecycled(@NonNull V holder, @NonNull M model) {
    }
}
