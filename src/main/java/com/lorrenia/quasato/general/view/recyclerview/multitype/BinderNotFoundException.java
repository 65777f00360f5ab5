package com.lorrenia.quasato.general.view.recyclerview.multitype;

import androidx.annotation.NonNull;

/** Thrown when a multi-type list holds an item whose class has no registered binder. */
public class BinderNotFoundException extends RuntimeException {
    public BinderNotFoundException(@NonNull Class<?> cls) {
        super("Have you registered the " + cls.getName() + ".class binder in the adapter?");
    }
}
