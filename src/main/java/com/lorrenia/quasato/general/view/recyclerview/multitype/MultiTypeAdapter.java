/*
 * Adapts a list of mixed items to a RecyclerView by giving each item class its own
 * BaseItemViewBinder, held in a type pool. An item's view type is the pool index of the binder for
 * its class, and getItemViewType and onCreateViewHolder meet through that index. Binding and the
 * view lifecycle callbacks go to the binder found from the item at the holder's adapter position.
 * Items are wrapped in a BucketViewModel that also receives the primary and secondary enabled
 * flags, and these flags are pushed again whenever the list is replaced. An optional TypeLinker
 * can remap item classes and data; without one, the adapter's own classOf and dataOf are used.
 */
package com.lorrenia.quasato.general.view.recyclerview.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nj0.AtUserModel;
import nj0.BucketViewModel;
import nj0.ButtonKeyOrBuilder;
import nj0.TypeLinker;

@Deprecated
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TypeLinker, AtUserModel {
    /**
     * Created on first use from the first parent's context in onCreateViewHolder, then reused for
     * every later holder.
     */
    @Nullable
    protected LayoutInflater layoutInflater;
    /**
     * Registration, class-to-index lookup and index-to-binder lookup all go through this pool.
     */
    @NonNull
    private AtUserModel typePool;
    /**
     * Every constructor and setItems assign a new BucketViewModel built from this adapter and the
     * given list, and getItems returns that wrapper as the list.
     */
    @Nullable
    private BucketViewModel items;
    private boolean primaryEnabled = true;
    // When a "locked" flag is false, the matching "enabled" state can no longer be changed.
    private boolean primaryLocked = true;
    /**
     * When null, getItemClass and getItemData fall back to this adapter's own classOf and dataOf.
     */
    @Nullable
    private TypeLinker typeLinker;
    private boolean secondaryEnabled = true;
    private boolean secondaryLocked = true;

    public MultiTypeAdapter() {
        this((List<?>) null);
    }

    public MultiTypeAdapter(@Nullable List<?> list) {
        // Uses a new ButtonKeyOrBuilder as the type pool and no TypeLinker, and leaves both locked
        // flags true so both enabled states stay changeable.
        this(list, (AtUserModel) new ButtonKeyOrBuilder(), (TypeLinker) null);
    }

    public MultiTypeAdapter(boolean primaryEnabled2, boolean secondaryEnabled2) {
        this(null, primaryEnabled2, secondaryEnabled2);
    }

    public MultiTypeAdapter(@Nullable List<?> list, boolean primaryEnabled2, boolean secondaryEnabled2) {
        this(list, new ButtonKeyOrBuilder(), (TypeLinker) null, primaryEnabled2, secondaryEnabled2);
    }

    public MultiTypeAdapter(@Nullable List<?> list, @NonNull AtUserModel typePool2, @Nullable TypeLinker typeLinker2) {
        this.items = new BucketViewModel(this, list);
        this.typePool = typePool2;
        this.typeLinker = typeLinker2;
        // Both flags are still true here, so these calls push true into the new BucketViewModel.
        setPrimaryEnabled(this.primaryEnabled);
        setSecondaryEnabled(this.secondaryEnabled);
    }

    public MultiTypeAdapter(@Nullable List<?> list, @NonNull AtUserModel typePool2, @Nullable TypeLinker typeLinker2, boolean primaryEnabled2, boolean secondaryEnabled2) {
        this.items = new BucketViewModel(this, list);
        this.typePool = typePool2;
        this.typeLinker = typeLinker2;
        // Passing false also clears the locked flag, so setPrimaryEnabled can never switch this
        // state back on; passing true leaves it changeable.
        if (primaryEnabled2) {
            this.primaryLocked = true;
            this.primaryEnabled = true;
        } else {
            this.primaryEnabled = false;
            this.primaryLocked = false;
        }
        if (secondaryEnabled2) {
            this.secondaryEnabled = true;
            this.secondaryLocked = true;
        } else {
            this.secondaryEnabled = false;
            this.secondaryLocked = false;
        }
        // For a flag passed as false, this call returns without acting, because that flag's locked
        // value was already cleared above; only flags passed as true reach the BucketViewModel.
        setPrimaryEnabled(this.primaryEnabled);
        setSecondaryEnabled(this.secondaryEnabled);
    }

    @Nullable
    public List<?> getItems() {
        return this.items;
    }

    public boolean getPrimaryLocked() {
        return this.primaryLocked;
    }

    public boolean getSecondaryEnabled() {
        return this.secondaryEnabled;
    }

    public boolean getSecondaryLocked() {
        return this.secondaryLocked;
    }

    /**
     * Finds the binder from the holder's current adapter position and does nothing when that
     * position falls outside the items, for example -1 while the holder is not bound.
     */
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object obj) {
        if (findBinderForHolder(viewHolder) != null) {
            findBinderForHolder(viewHolder).bindItem(viewHolder, obj);
        }
    }

    /**
     * Ignored once primaryLocked is false; otherwise stores the flag and forwards it to the
     * current BucketViewModel.
     */
    public void setPrimaryEnabled(boolean z) {
        if (this.primaryLocked) {
            this.primaryEnabled = z;
            BucketViewModel bucketViewModel = this.items;
            if (bucketViewModel != null) {
                bucketViewModel.setPrimaryEnabled(z);
            }
        }
    }

    public void setSecondaryEnabled(boolean z) {
        if (this.secondaryLocked) {
            this.secondaryEnabled = z;
            BucketViewModel bucketViewModel = this.items;
            if (bucketViewModel != null) {
                bucketViewModel.setSecondaryEnabled(z);
            }
        }
    }

    /**
     * Replaces the wrapper and then pushes the stored enabled states into the new one, subject to
     * the locked flags, so it matches the adapter's settings.
     */
    public void setItems(@Nullable List<?> list) {
        this.items = new BucketViewModel(this, list);
        setPrimaryEnabled(this.primaryEnabled);
        setSecondaryEnabled(this.secondaryEnabled);
    }

    public int getItemType(int i) {
        BucketViewModel bucketViewModel = this.items;
        if (bucketViewModel == null) {
            return 0;
        }
        return bucketViewModel.getItemType(i);
    }

    /**
     * The pool index for a class doubles as the RecyclerView view type. A negative index means no
     * binder is registered for the class and becomes a BinderNotFoundException.
     */
    public int indexOf(@NonNull Class<?> cls) throws BinderNotFoundException {
        int indexOf = this.typePool.indexOf(cls);
        if (indexOf >= 0) {
            return indexOf;
        }
        throw new BinderNotFoundException(cls);
    }

    @NonNull
    public <T extends BaseItemViewBinder> T getBinder(@NonNull Class<?> cls) {
        return this.typePool.getBinder(cls);
    }

    /**
     * Default TypeLinker behaviour: the item's runtime class picks the binder.
     */
    @Deprecated
    @NonNull
    public Class classOf(@NonNull Object obj) {
        return obj.getClass();
    }

    /**
     * Default TypeLinker behaviour: the item itself is handed to the binder as its data.
     */
    @Deprecated
    @NonNull
    public Object dataOf(@NonNull Object obj) {
        return obj;
    }

    /**
     * Left empty and final because binding happens in the payload overload below. RecyclerView
     * calls that overload for every bind, with an empty payload list for a full bind.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }

    public int getItemCount() {
        BucketViewModel bucketViewModel = this.items;
        if (bucketViewModel == null) {
            return 0;
        }
        return bucketViewModel.size();
    }

    /**
     * Positions outside the items give type 0. For example, if the pool's indexOf returns 2 for
     * the item's class, the view type is 2, and onCreateViewHolder later asks getBinderAt(2) for
     * the binder that builds the holder. An item class with no binder throws here.
     */
    public int getItemViewType(int i) {
        BucketViewModel bucketViewModel = this.items;
        if (bucketViewModel == null) {
            return 0;
        }
        if (i < 0 || i >= bucketViewModel.size()) {
            return 0;
        }
        return indexOf(getItemClass(this.items.get(i)));
    }

    /**
     * The index the pool gives this class becomes the view type for items of this class.
     */
    public void register(@NonNull Class<?> cls, @NonNull BaseItemViewBinder baseItemViewBinder) {
        this.typePool.register(cls, baseItemViewBinder);
    }

    @NonNull
    public BaseItemViewBinder getBinderAt(int i) {
        return this.typePool.getBinderAt(i);
    }

    @NonNull
    public List<BaseItemViewBinder> getBinders() {
        return this.typePool.getBinders();
    }

    /**
     * The returned class decides both the view type and the binder, and with a linker it need not
     * be the item's own class.
     */
    @NonNull
    Class getItemClass(@NonNull Object obj) {
        TypeLinker typeLinker2 = this.typeLinker;
        if (typeLinker2 != null) {
            return typeLinker2.classOf(obj);
        }
        return classOf(obj);
    }

    @NonNull
    Object getItemData(@NonNull Object obj) {
        TypeLinker typeLinker2 = this.typeLinker;
        if (typeLinker2 != null) {
            return typeLinker2.dataOf(obj);
        }
        return dataOf(obj);
    }

    /**
     * The binder receives the result of getItemData, so with a TypeLinker it may get a value
     * derived from the item rather than the item itself.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> list) {
        Object obj = this.items.get(i);
        findBinderForItem(obj).bindViewHolderWithPayloads(viewHolder, getItemData(obj), list);
    }

    /**
     * The view type is the binder's pool index. Before the binder creates the holder, it is given
     * this adapter and the current items, and these references are replaced on each call, so after
     * setItems a newly created holder's binder sees the new list.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (this.layoutInflater == null) {
            this.layoutInflater = LayoutInflater.from(viewGroup.getContext());
        }
        BaseItemViewBinder binderAt = getBinderAt(i);
        binderAt.adapter = this;
        binderAt.items = this.items;
        return binderAt.createViewHolder(this.layoutInflater, viewGroup);
    }

    /**
     * Returns false, which lets RecyclerView discard the view, when no binder can be found for the
     * holder's position.
     */
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder viewHolder) {
        if (findBinderForHolder(viewHolder) != null) {
            return findBinderForHolder(viewHolder).onFailedToRecycleView(viewHolder);
        }
        return false;
    }

    /**
     * Like the other lifecycle callbacks here, this is forwarded only while the holder's adapter
     * position lies inside the items and is skipped otherwise.
     */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        if (findBinderForHolder(viewHolder) != null) {
            findBinderForHolder(viewHolder).onViewAttachedToWindow(viewHolder);
        }
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        if (findBinderForHolder(viewHolder) != null) {
            findBinderForHolder(viewHolder).onViewDetachedFromWindow(viewHolder);
        }
    }

    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        if (findBinderForHolder(viewHolder) != null) {
            findBinderForHolder(viewHolder).onViewRecycled(viewHolder);
        }
    }

    @NonNull
    private BaseItemViewBinder findBinderForItem(@NonNull Object obj) {
        return getBinder(getItemClass(obj));
    }

    /**
     * Returns null when the adapter position is -1 or past the end, and callers check for that.
     * Each caller looks the binder up twice, once to test and once to call.
     */
    @NonNull
    private BaseItemViewBinder findBinderForHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getAdapterPosition() >= 0 && viewHolder.getAdapterPosition() < this.items.size()) {
            return findBinderForItem(this.items.get(viewHolder.getAdapterPosition()));
        }
        return null;
    }
}
