package nj0;

import androidx.annotation.NonNull;

import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder;

import java.util.List;

/**
 * The type pool of a multi-type list: each registered item class has one binder, and a class's
 * index in the pool is its view type.
 */
public interface AtUserModel {
    void register(@NonNull Class<?> cls, @NonNull BaseItemViewBinder binder);

    /** The index of the class's binder, or -1 when the class is not registered. */
    int indexOf(@NonNull Class<?> cls);

    @NonNull
    <T extends BaseItemViewBinder> T getBinder(@NonNull Class<?> cls);

    @NonNull
    BaseItemViewBinder getBinderAt(int index);

    @NonNull
    List<BaseItemViewBinder> getBinders();
}
