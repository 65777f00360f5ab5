package com.lorrenia.quasato.general.view.recyclerview.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nj0.BucketViewModel;

/**
 * Creates and binds the rows of one item class in a MultiTypeAdapter. Subclasses write the holder
 * creation and the binding under the names they use: createViewHolder, onCreateViewHolder or
 * createHolder; onBindViewHolder, bindViewHolder, bindItem or bindData. Each default hands on to
 * the next name.
 */
public abstract class BaseItemViewBinder<T, VH extends RecyclerView.ViewHolder> {
    /** Set by the adapter when it creates a holder with this binder. */
    MultiTypeAdapter adapter;
    BucketViewModel items;

    @NonNull
    protected VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return onCreateViewHolder(inflater, parent);
    }

    @NonNull
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected VH createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " creates no view holder");
    }

    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, item);
    }

    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        bindViewHolder(holder, item);
    }

    protected void bindViewHolder(@NonNull VH holder, @NonNull T item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull VH holder, @NonNull T item) {
        bindData(holder, item);
    }

    protected void bindData(@NonNull VH holder, @NonNull T item) {
        bind(holder, item);
    }

    protected void bind(@NonNull VH holder, @NonNull T item) {
    }

    final void bindViewHolderWithPayloads(@NonNull VH holder, @NonNull T item, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, item, payloads);
    }

    /** The holder's position in the adapter. */
    protected final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public boolean onFailedToRecycleView(@NonNull VH holder) {
        return false;
    }

    public void onViewAttachedToWindow(@NonNull VH holder) {
    }

    public void onViewDetachedFromWindow(@NonNull VH holder) {
    }

    public void onViewRecycled(@NonNull VH holder) {
    }
}
