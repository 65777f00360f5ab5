package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A row type of a list: LegoAdapter takes it as one of its components (getViewHolder and onBindData
 * hand on to createViewHolder and the bind methods).
 */
public abstract class ViewHolderDelegate <V extends RecyclerView.ViewHolder, M> extends com.quavarex.lego.LegoComponent<V, M> {
    private Class modelClass;
    private Class viewHolderClass;
    /** The model each holder was last bound with, for the attach callback. */
    private final Map<V, M> boundModels = new WeakHashMap<>();

    /**
     * Resolved on the first call and cached, so the resolver is consulted only once per delegate.
     */
    public Class getModelClass() {
        if (modelClass == null) {
            modelClass = md.TypeResolver.getInstance().resolveModelClass(this);
        }
        return modelClass;
    }

    public Class getViewHolderClass() {
        if (viewHolderClass == null) {
            viewHolderClass = md.TypeResolver.getInstance().resolveViewHolderClass(this);
        }
        return viewHolderClass;
    }

    /**
     * Every instance of one subclass gets the same view type, because it is taken from the class.
     */
    public int getItemType() {
        return getClass().hashCode();
    }

    /**
     * Makes the holder; delegates write it as createViewHolder or as onCreateViewHolder, and this
     * form hands on to the other.
     */
    public V createViewHolder(@NonNull ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public V onCreateViewHolder(@NonNull ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " makes no view holder");
    }

    @Override
    public V getViewHolder(@NonNull ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindData(@NonNull V holder, M model) {
        boundModels.put(holder, model);
        onBindViewHolder2(holder, model);
        onBindExtra(holder, model);
    }

    /** Binds what a row shows besides its model's own views, after the model is bound. */
    public void onBindExtra(@NonNull V holder, M model) {
    }

    @Override
    public void onBindData(@NonNull V holder, M model, List<Object> payloads) {
        boundModels.put(holder, model);
        bindViewHolder(holder, model, payloads);
    }

    @Override
    public void onAttached(@NonNull V holder) {
        M model = boundModels.get(holder);
        if (model != null) {
            onViewAttached(holder, model);
        }
    }

    /** The holder, bound with this model, came onto the screen. */
    public void onViewAttached(@NonNull V holder, @NonNull M model) {
    }

    @Override
    public void onDetached(@NonNull V holder) {
        onViewDetached(holder);
    }

    /**
     * Binds the model; delegates write it as onBindViewHolder2 or as onBindViewHolder, and this
     * form hands on to the other.
     */
    public void onBindViewHolder2(@NonNull V holder, @NonNull M model) {
        onBindViewHolder(holder, model);
    }

    public void onBindViewHolder(@NonNull V holder, @NonNull M model) {
        bindHolder(holder, model);
    }

    /** The third name delegates write the bind under; it hands on to the fourth. */
    public void bindHolder(@NonNull V holder, @NonNull M model) {
        bindViewHolder(holder, model);
    }

    /** The fourth name delegates write the bind under. */
    public void bindViewHolder(@NonNull V holder, @NonNull M model) {
    }

    /**
     * A partial update (one with payloads) goes to onBindViewHolderPartial, which by default
     * rebinds the whole item.
     */
    public void bindViewHolder(@NonNull V holder, @NonNull M model, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder2(holder, model);
        } else {
            onBindViewHolderPartial(holder, model);
        }
    }

    public void onBindViewHolderPartial(@NonNull V holder, @NonNull M model) {
        onBindViewHolder2(holder, model);
    }

    public Object getChangePayload(@NonNull M oldModel, @NonNull M newModel) {
        return null;
    }

    public void onViewRecycled(V holder) {
        M model = boundModels.get(holder);
        if (model != null) {
            onViewRecycled(holder, model);
        }
    }

    /** The holder, last bound with this model, was recycled. */
    public void onViewRecycled(V holder, M model) {
    }

    public void onViewDetached(V holder) {
    }
}
