package viewholder

/** A list row that holds its view binding, under the name this package's importers use. */
typealias BindingViewHolder<VB> = com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder<VB>
