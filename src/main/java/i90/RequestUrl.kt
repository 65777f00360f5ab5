package i90

/** Marks the field of a request that holds its own address: the request goes there, and the field is no parameter. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestUrl
