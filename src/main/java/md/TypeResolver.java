/*
 * Walks a delegate's class chain up to ViewHolderDelegate, recording what each generic superclass
 * binds its parent's type variables to. It then follows ViewHolderDelegate's own type parameter
 * through those bindings down to a class. The two public methods differ only in the parameter they
 * follow: index 0 gives the view-holder class, index 1 the model class.
 */
package md;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import adapter.ViewHolderDelegate;

/**
 * Finds the classes a ViewHolderDelegate subclass binds: its view-holder type V and its model
 * type M, read from the type arguments its class hierarchy gives ViewHolderDelegate.
 */
public final class TypeResolver {
    private static final TypeResolver INSTANCE = new TypeResolver();

    private TypeResolver() {
    }

    public static TypeResolver getInstance() {
        return INSTANCE;
    }

    public Class resolveViewHolderClass(ViewHolderDelegate<?, ?> delegate) {
        return resolve(delegate.getClass(), 0);
    }

    public Class resolveModelClass(ViewHolderDelegate<?, ?> delegate) {
        return resolve(delegate.getClass(), 1);
    }

    /** The class of ViewHolderDelegate's type argument at index, Object when it stays open. */
    private static Class resolve(Class<?> cls, int index) {
        // Maps a superclass's type variable to the argument its subclass supplied, which may
        // itself be the subclass's own type variable.
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = cls;
        while (c != null && c != ViewHolderDelegate.class) {
            Type sup = c.getGenericSuperclass();
            Class<?> raw = c.getSuperclass();
            // A raw or non-generic superclass adds no bindings, so its parent's variables stay
            // open.
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    bound.put(vars[i], args[i]);
                }
            }
            c = raw;
        }
        // The walk ran out of superclasses without meeting ViewHolderDelegate.
        if (c == null) {
            return Object.class;
        }
        Type t = ViewHolderDelegate.class.getTypeParameters()[index];
        // Follows bindings hop by hop: for example ViewHolderDelegate's first parameter maps to an
        // intermediate class's T, which the concrete class mapped to its holder class. The walk
        // stops at a non-variable or a variable nobody bound.
        while (t instanceof TypeVariable && bound.containsKey(t)) {
            t = bound.get(t);
        }
        return toClass(t);
    }

    private static Class toClass(Type t) {
        if (t instanceof Class) {
            return (Class) t;
        }
        if (t instanceof ParameterizedType) {
            return toClass(((ParameterizedType) t).getRawType());
        }
        // A generic array becomes the array class of its component's class, taken from a
        // zero-length array instance.
        if (t instanceof GenericArrayType) {
            Class<?> component = toClass(((GenericArrayType) t).getGenericComponentType());
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        // A variable left open resolves to its first declared bound.
        if (t instanceof TypeVariable) {
            Type[] bounds = ((TypeVariable<?>) t).getBounds();
            return bounds.length > 0 ? toClass(bounds[0]) : Object.class;
        }
        return Object.class;
    }
}
