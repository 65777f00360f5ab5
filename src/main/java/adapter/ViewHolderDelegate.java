package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ViewHolderDelegate <V extends RecyclerView.ViewHolder, M> {
    private Class modelClass;
    private Class viewHolderClass;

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

    public abstract V createViewHolder(@NonNull ViewGroup parent);

    /**
     * Binds the model; delegates write it as onBindViewHolder2 or as onBindViewHolder, and this
     * form hands on to the other.
     */
    public void onBindViewHolder2(@NonNull V holder, @NonNull M model) {
        onBindViewHolder(holder, model);
    }

    public void onBindViewHolder(@NonNull V holder, @NonNull M model) {
    }

    /**
     * Payloads are ignored by default, so a partial update rebinds the whole item.
     */
    public void bindViewHolder(@NonNull V holder, @NonNull M model, List<Object> payloads) {
        onBindViewHolder2(holder, model);
    }

    public Object getChangePayload(@NonNull M oldModel, @NonNull M newModel) {
        return null;
    }

    public void onViewRecycled(V holder) {

    }

    public void onViewDetached(V holder) {
    }
}
