package itembinder

/** [com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder] under the name these importers use. */
typealias ItemBinder<T, VH> = com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder<T, VH>
