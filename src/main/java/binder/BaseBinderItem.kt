package binder

/** The multi-type list's item binder under the name the search's user rows import. */
typealias BaseBinderItem<T, VH> = com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder<T, VH>
