package p0

/** The view binding type, under the name the binding-typed bases import. */
typealias a_2 = androidx.viewbinding.ViewBinding
