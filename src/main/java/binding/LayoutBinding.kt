package binding

/** A page's view binding under the name the mention pages' base imports. */
typealias LayoutBinding = androidx.viewbinding.ViewBinding
