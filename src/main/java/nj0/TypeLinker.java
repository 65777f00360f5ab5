package nj0;

import androidx.annotation.NonNull;

/**
 * Picks, for an item of a multi-type list, the class whose binder shows it and the data that binder
 * receives (MultiTypeAdapter's classOf and dataOf when none is given).
 */
public interface TypeLinker {
    @NonNull
    Class classOf(@NonNull Object obj);

    @NonNull
    Object dataOf(@NonNull Object obj);
}
