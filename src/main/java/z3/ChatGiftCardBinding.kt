package z3

/** AndroidX's ViewBinding, under the name its importers use. */
typealias ChatGiftCardBinding = androidx.viewbinding.ViewBinding
