package target

/** Glide's image view target (the subclass sets the loaded resource on the view) under the name the party square imports. */
typealias ImageResourceTarget<T> = com.bumptech.glide.request.target.ImageViewTarget<T>
