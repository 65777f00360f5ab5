package binding

/** A screen's view binding, under the name the live room's base fragment bounds its type by (as z3's). */
typealias ChatGiftCardBinding = androidx.viewbinding.ViewBinding
