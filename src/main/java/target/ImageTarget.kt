package target

/** Glide's SimpleTarget (a target that only takes the loaded resource) under the name the programme views import. */
@Suppress("DEPRECATION")
typealias ImageTarget<T> = com.bumptech.glide.request.target.SimpleTarget<T>
