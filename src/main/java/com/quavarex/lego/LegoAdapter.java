/*
 * Drives a RecyclerView from a flat list of model objects. Each model goes to a registered
 * LegoComponent, found by the model's exact class, for its view type, holder creation, binding,
 * payloads and attach/detach callbacks. submitItems either replaces the list and redraws
 * everything or, with diffing on, runs DiffUtil between the current and incoming lists before
 * replacing the contents. The inner DiffCallback decides row identity by instance or by model
 * index. It decides content change by cached hashes, dirty flags or factory equality, depending on
 * the flags set on the adapter. Those flags are read when a diff or update runs.
 */
package com.quavarex.lego;

import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public class LegoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held weakly so the adapter does not keep a detached RecyclerView alive; it is read only to
     * add location details to the unregistered-model error.
     */
    private WeakReference<RecyclerView> recyclerRef;
    /**
     * Kept in registration order; every lookup below returns the first component that matches, so
     * a later component with the same model class, holder class or view type is never chosen.
     */
    private final List<LegoComponent> components = new ArrayList<>();
    /**
     * The adapter's own row list; replaceItems changes its contents in place and the diff reads it
     * as the old list, so the list object itself is never swapped.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * Off by default, so submitItems calls notifyDataSetChanged unless diffing is turned on.
     */
    private boolean useDiffUtil = false;

    public void setUseDiffUtil(boolean use) {
        useDiffUtil = use;
    }

    public boolean isUseDiffUtil() { return useDiffUtil; }

    public boolean getUseDiffUtil() { return useDiffUtil; }

    /**
     * Passed to DiffUtil.calculateDiff; when true the diff also reports moved rows, at extra cost.
     */
    private boolean detectMoves = true;

    public void setDetectMoves(boolean detectMoves) {
        this.detectMoves = detectMoves;
    }

    public boolean isDetectMoves() { return detectMoves; }

    public boolean getDetectMoves() { return detectMoves; }

    /** Whether the diff may match two models as one row by their index; when off, only the same instance is the same row. */
    private boolean areItemsSame = true;

    public void setAreItemsSame(boolean same) {
        areItemsSame = same;
    }

    public boolean isAreItemsSame() { return areItemsSame; }

    /**
     * Read only by DiffCallback: when on, a model submitted again as the same instance is judged
     * by comparing its stored hash with a freshly computed one.
     */
    private boolean useHashCache = false;

    public void setUseHashCache(boolean use) {
        useHashCache = use;
    }

    /**
     * Switches hashing, equality and index lookups in DiffCallback to the LegoModelHelper custom
     * functions; the precomputed hashes in setNewItems still come from modelFactory.
     */
    private boolean useCustomHash = false;

    public void setUseCustomHash(boolean use) {
        useCustomHash = use;
    }

    /**
     * Consulted for a same-instance model only when the hash check did not decide; a set flag in
     * LegoModelHelper.dirtyFlags marks the row changed once and is then cleared.
     */
    private boolean useDirtyFlags = false;

    public void setUseDirtyFlags(boolean use) {
        useDirtyFlags = use;
    }

    public boolean isUseDirtyFlags() { return useDirtyFlags; }

    public boolean getUseDirtyFlags() { return useDirtyFlags; }

    /**
     * One callback is reused for every diff, so its hash cache carries over between submits, which
     * is what lets in-place edits be noticed.
     */
    private DiffCallback diffCallback = new DiffCallback();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The component is found by the model's exact class; a subclass of a registered model
        // class does not match and ends in the exception below.
        Object item = items.get(position);
        LegoComponent component = findComponentByModel(item);
        if (component != null) {
            return component.getViewType();
        }

        // The message names the model class and then adds where the list sits; e.g. a model in a
        // list with id feed inside fragment Inner, nested in Outer, gets lines for the view,
        // Inner, Outer and then the context.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Data class `").append(item.getClass().getName()).append("` is NOT registered.");
        RecyclerView recyclerView = null;

        try {
            if (recyclerRef != null) {
                recyclerView = recyclerRef.get();
            }
        } catch (Exception e) {
        }

        // Best-effort details about where the adapter is used; each part is skipped if it cannot be resolved.
        if (recyclerView != null) {
            // getResourceEntryName throws for a view with no resource id; that is caught and the
            // view line is left out.
            try {
                final Resources resources = recyclerView.getResources();
                final int id = recyclerView.getId();
                final String entryName = resources.getResourceEntryName(id);
                stringBuilder.append("\n\tin `").append(recyclerView.getClass().getName()).append("`(@id/").append(entryName).append(").");
            } catch (Throwable e) {
            }

            try {
                // FragmentManager.findFragment throws when the view is not inside a fragment;
                // otherwise the loop walks from the innermost fragment out through each parent.
                Fragment f = FragmentManager.findFragment(recyclerView);
                while (true) {
                    final String fragmentName = f.getClass().getName();
                    stringBuilder.append("\n\tof fragment `").append(fragmentName).append("`.");

                    Fragment parent = f.getParentFragment();
                    if (parent != null) {
                        f = parent;
                    } else {
                        break;
                    }
                }
            } catch (Throwable e) {
            }

            try {
                // Reports the view's context class, which can be a context wrapper rather than the
                // activity itself.
                final String activityName = recyclerView.getContext().getClass().getName();
                stringBuilder.append("\n\tof activity `").append(activityName).append("`.");
            } catch (Throwable e) {
            }
        }

        // Every unregistered model ends here, after whatever details could be gathered.
        throw new LegoException(stringBuilder.toString());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only for the error message; a second attach replaces the reference.
        recyclerRef = new WeakReference<>(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Not null-checked; this relies on getItemViewType, which throws for a model without a
        // component.
        LegoComponent component = findComponentByModel(item);
        //noinspection unchecked
        component.onBindData(holder, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types should be unique across components; the first component with this type
        // creates the holder.
        for (LegoComponent component : components) {
            if (component.getViewType() == viewType) {
                return component.getViewHolder(parent);
            }
        }

        return null;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Cleared so later errors carry no location; attaching to another RecyclerView sets it
        // again.
        recyclerRef = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Matched by the holder's exact class, so a holder class shared by two components always
        // reaches the first one.
        LegoComponent component = findComponentByHolder(holder);
        if (component != null) {
            component.onAttached(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The component hears of the detach before the base adapter does; on attach it hears
        // after.
        LegoComponent component = findComponentByHolder(holder);
        if (component != null) {
            component.onDetached(holder);
        }

        super.onViewDetachedFromWindow(holder);
    }

    public void submitItems(@Nullable List<Object> items) {
        // A null list is treated as empty, which with diffing on removes every row.
        if (items == null) {
            items = Collections.emptyList();
        }

        // The diff must run first because it reads this.items as the old list. calculateDiff
        // finishes synchronously before replaceItems overwrites that list, and the dispatched
        // notifications are laid out later against the new contents.
        if (useDiffUtil) {
            dispatchDiff(items);
            replaceItems(items);
        } else {
            // Without diffing, the list is swapped and every row is rebound.
            replaceItems(items);
            notifyDataSetChanged();
        }
    }

    private void dispatchDiff(List<Object> items) {
        // Passes the live list, not a copy, so the old side is valid only until replaceItems runs.
        diffCallback.setOldItems(this.items);
        diffCallback.setNewItems(items);
        DiffUtil.calculateDiff(diffCallback, detectMoves).dispatchUpdatesTo(this);
    }

    /**
     * Sends no notification itself. The argument must not be this.items, since clear would empty
     * it before addAll copies from it.
     */
    @Deprecated
    public void replaceItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public LegoComponent findComponentByHolder(RecyclerView.ViewHolder holder) {
        for (LegoComponent component : components) {
            if (holder.getClass().equals(component.getHolderClass())) {
                return component;
            }
        }

        return null;
    }

    /**
     * Same exact-class match as findComponentForModel; used for view type and binding.
     */
    @Nullable
    private LegoComponent findComponentByModel(Object item) {
        for (LegoComponent component : components) {
            Class modelClz = component.getModelClass();
            if (item.getClass().equals(modelClz)) {
                return component;
            }
        }

        return null;
    }

    /**
     * Public exact-class lookup, used by DiffCallback to pick the component that builds change
     * payloads.
     */
    public LegoComponent findComponentForModel(Object item) {
        for (LegoComponent component : components) {
            if (item.getClass().equals(component.getModelClass())) {
                return component;
            }
        }

        return null;
    }

    /**
     * Returns the live backing list; edits made through it reach RecyclerView only with a matching
     * notify call.
     */
    public List<Object> getItems() {
        return items;
    }

    /** Takes the item out of the list, if it is there. */
    public void removeItem(@Nullable Object item) {
        // Works on a copy so the diff in submitItems sees the current list as old and the copy as
        // new; remove drops only the first element equal to the item.
        List<Object> kept = new ArrayList<>(items);
        if (kept.remove(item)) {
            submitItems(kept);
        }
    }

    public void updateItem(@Nullable Object item) {
        if (item == null) {
            return;
        }

        // With diffing on, the row is found by model index rather than identity, so a new instance
        // with the same index replaces the old one and only that row is rebound, without running a
        // diff.
        if (useDiffUtil) {
            // Passes null as the class argument; a null index means the item cannot be matched and
            // nothing changes.
            Object idx = LegoModelHelper.modelFactory.getModelIndex(item, null);
            if (idx == null) {
                return;
            }
            int size = items.size();
            for (int i = 0; i < size; i++) {
                Object el = items.get(i);
                Object cIdx = LegoModelHelper.modelFactory.getModelIndex(el, null);
                // Only the first row with an equal index is replaced.
                if (idx.equals(cIdx)) {
                    items.set(i, item);
                    notifyItemChanged(i);
                    return;
                }
            }
        } else {
            // Without diffing, the item is expected to be in the list already, matched by equals,
            // and only its row is rebound.
            int idx = items.indexOf(item);
            notifyItemChanged(idx);
        }
    }

    /**
     * Reads the adapter's flags on every call, so changing them between submits changes how the
     * next diff judges rows.
     */
    private class DiffCallback extends DiffUtil.Callback {

        private List<Object> oldItems;
        private List<Object> newItems;
        /**
         * Keyed weakly by model, so entries for models no longer referenced can be dropped; a
         * model still held keeps its hash across submits.
         */
        private WeakHashMap<Object, Double> hashCache = new WeakHashMap<>();

        /**
         * -1.0 stands for no hash. LegoFactory_feature_buddy.getModelHash also returns it for
         * classes it does not list, so both cases skip the hash comparison.
         */
        private double unboxHash(Double hash) {
            if (hash == null) {
                return -1.0;
            } else {
                return hash.doubleValue();
            }
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            final Object oldObj = oldItems.get(oldPosition);
            final Object newObj = newItems.get(newPosition);
            // The hash and dirty-flag checks apply only when the same instance is submitted again,
            // since an in-place edit leaves old and new as one object.
            if (oldObj == newObj) {
                if (useHashCache) {
                    // Example: a model hashed 42.0 when first submitted is then edited so it
                    // hashes 57.0. setNewItems keeps the cached 42.0, so this returns false (42.0
                    // != 57.0) and the cache now holds 57.0 for the next diff.
                    double oldHash = unboxHash(hashCache.get(oldObj));
                    double newHash = useCustomHash ? LegoModelHelper.customHash(newObj) : LegoModelHelper.modelFactory.getModelHash(newObj);
                    hashCache.put(newObj, newHash);
                    // If either hash is missing, the decision passes to dirty flags or equality.
                    if (oldHash != -1.0 && newHash != -1.0) {
                        return oldHash == newHash;
                    }
                }

                if (useDirtyFlags) {
                    Boolean dirty = LegoModelHelper.dirtyFlags.get(newObj);
                    if (dirty != null && dirty.booleanValue()) {
                        // Removing the flag makes it count for a single diff.
                        LegoModelHelper.dirtyFlags.remove(newObj);
                        return false;
                    } else {
                        return true;
                    }
                }
            }

            // Reached for different instances, or for one instance when neither the hash nor the
            // dirty-flag check decided.
            return useCustomHash ? LegoModelHelper.customEquals(oldObj, newObj) : LegoModelHelper.modelFactory.isModelEquals(oldObj, newObj);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final Object oldObj = oldItems.get(oldItemPosition);
            final Object newObj = newItems.get(newItemPosition);
            // The same instance is always the same row, whatever the flags.
            if (oldObj == newObj) {
                return true;
            }
            if (!areItemsSame) {
                return false;
            }

            Object oldIdx = useCustomHash ? LegoModelHelper.customIndex(oldObj) : LegoModelHelper.modelFactory.getModelIndex(oldObj, null);
            Object newIdx = useCustomHash ? LegoModelHelper.customIndex(newObj) : LegoModelHelper.modelFactory.getModelIndex(newObj, null);

            // Models without an index never match unless they are the same instance.
            return oldIdx != null && newIdx != null && oldIdx.equals(newIdx);
        }

        public void setNewItems(List<Object> newItems) {
            this.newItems = newItems;
            // Only models with no cached hash are hashed here; a cached value is kept so
            // areContentsTheSame can compare it with a fresh hash.
            if (useHashCache) {
                for (Object newObj : newItems) {
                    if (hashCache.get(newObj) == null) {
                        double hash = LegoModelHelper.modelFactory.getModelHash(newObj);
                        hashCache.put(newObj, hash);
                    }
                }
            }
        }

        public void setOldItems(List<Object> oldItems) {
            this.oldItems = oldItems;
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            Object oldItem = oldItems.get(oldItemPosition);
            Object newItem = newItems.get(newItemPosition);
            // The component is chosen by the old item's class; with none, the base call returns
            // null, which means a full rebind.
            LegoComponent c = findComponentForModel(oldItem);
            if (c != null) {
                return c.getChangePayload(oldItem, newItem);
            } else {
                return super.getChangePayload(oldItemPosition, newItemPosition);
            }
        }

        @Override
        public int getNewListSize() {
            // Null-safe, so a callback queried before both lists are set reports an empty list.
            return newItems != null ? newItems.size() : 0;
        }

        @Override
        public int getOldListSize() {
            return oldItems != null ? oldItems.size() : 0;
        }
    }

    public void addComponent(@NonNull LegoComponent legoComponent){
        // Appended after existing components, so it loses to any earlier one with the same model
        // class, holder class or view type.
        components.add(legoComponent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payload binding: payloads come from getChangePayload, and an empty list means a full
        // bind.
        Object item = items.get(position);
        LegoComponent component = findComponentByModel(item);
        //noinspection unchecked
        component.onBindData(holder, item, payloads);
    }

    // The short names under which the adapter's users call the methods above (two builds named
    // them differently).
    /** The diff settings under the names the feed adapters write them. */
    public void setDiffUtilEnabled(boolean use) { setUseDiffUtil(use); }
    public void setDiffModelChanged(boolean use) { setUseHashCache(use); }
    public void setDiffUtilDetectMoves(boolean detectMoves) { setDetectMoves(detectMoves); }
    /**
     * Some short names are overloaded by argument type, each overload going to a different method:
     * A takes a boolean or a model, B a component or a boolean, C a boolean or a list, and u and y
     * a list or nothing.
     */
    public void D(boolean use) { setUseDiffUtil(use); }
    public void O(boolean use) { setUseDiffUtil(use); }
    public void A(boolean use) { setUseHashCache(use); }
    public void M(boolean use) { setUseHashCache(use); }
    public void z(boolean use) { setUseHashCache(use); }
    public void C(boolean detectMoves) { setDetectMoves(detectMoves); }
    public void N(boolean detectMoves) { setDetectMoves(detectMoves); }
    public void F(boolean detectMoves) { setDetectMoves(detectMoves); }
    public void x(@NonNull LegoComponent legoComponent) { addComponent(legoComponent); }
    public void register(@NonNull LegoComponent legoComponent) { addComponent(legoComponent); }
    public void B(LegoComponent legoComponent) { addComponent(legoComponent); }
    public void B(boolean use) { setUseHashCache(use); }
    public void q(@Nullable List<Object> items) { submitItems(items); }
    public void u(@Nullable List<Object> items) { submitItems(items); }
    public List<Object> u() { return getItems(); }
    public List<Object> y() { return getItems(); }
    public void w(@Nullable Object item) { updateItem(item); }
    public void A(@Nullable Object item) { updateItem(item); }
    public void C(List<Object> items) { replaceItems(items); }
    /**
     * The unchecked cast lets a list of any element type be passed; replaceItems only reads it
     * through addAll.
     */
    @SuppressWarnings("unchecked")
    public void y(List<?> items) { replaceItems((List<Object>) items); }
}
