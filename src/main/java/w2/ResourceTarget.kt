package w2

/** Glide's SimpleTarget (a target that only takes the loaded resource) under the name the programme list imports. */
@Suppress("DEPRECATION")
typealias ResourceTarget<T> = com.bumptech.glide.request.target.SimpleTarget<T>
