/*
 * Base class for one row kind of a LegoAdapter: a subclass makes the holder, binds the model, and
 * can add attach, detach and change-payload hooks. Each instance takes its own view type from a
 * process-wide counter. The model and holder classes are found by walking the subclass's generic
 * superclass chain.
 */
package com.quavarex.lego;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One kind of row of a LegoAdapter: it makes the holder (VH) and binds one model class (M). The
 * model and holder classes are read from the type arguments that a subclass gives.
 */
public abstract class LegoComponent<VH extends RecyclerView.ViewHolder, M> {

    /**
     * The counter is shared by all components and starts at 1, so no two instances, even of one
     * class, get the same view type.
     */
    private static final AtomicInteger NEXT_VIEW_TYPE = new AtomicInteger(1);

    private final int viewType = NEXT_VIEW_TYPE.getAndIncrement();

    public abstract VH getViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindData(@NonNull VH holder, M model);

    /**
     * By default the payloads are dropped and the row is bound in full.
     */
    public void onBindData(@NonNull VH holder, M model, List<Object> payloads) {
        onBindData(holder, model);
    }

    public void onAttached(VH holder) {
    }

    public void onDetached(VH holder) {
    }

    @Nullable
    public Object getChangePayload(M oldModel, M newModel) {
        return null;
    }

    public int getViewType() {
        return viewType;
    }

    public Class<?> getModelClass() {
        return typeArgument(1);
    }

    public Class<?> getHolderClass() {
        return typeArgument(0);
    }

    /** The class given for LegoComponent's type parameter at index, followed down the subclass chain. */
    private Class<?> typeArgument(int index) {
        // Example: for B extends A<Foo>, where A<T> extends LegoComponent<H, T>, the walk binds T
        // to Foo at B. At A it binds LegoComponent's M to T's binding, Foo.
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> clz = getClass();
        while (clz != null && clz != LegoComponent.class) {
            Type sup = clz.getGenericSuperclass();
            Class<?> raw = sup instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) sup).getRawType() : (Class<?>) sup;
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] params = raw.getTypeParameters();
                for (int i = 0; i < params.length; i++) {
                    Type arg = args[i];
                    // A type variable already bound lower in the chain is replaced by its binding,
                    // which carries the class up the chain.
                    bound.put(params[i], arg instanceof TypeVariable && bound.containsKey(arg) ? bound.get(arg) : arg);
                }
            }
            clz = raw;
        }
        // A type argument left unresolved, such as a type variable that no subclass fixes, gives
        // Object.class.
        return rawClass(bound.get(LegoComponent.class.getTypeParameters()[index]));
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }
}
