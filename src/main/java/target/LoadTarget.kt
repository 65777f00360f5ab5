package target

/** Glide's CustomTarget under the name the turntable table's rows import. */
typealias LoadTarget<T> = com.bumptech.glide.request.target.CustomTarget<T>
