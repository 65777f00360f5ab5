package contenttype

/** Names the entity type (the message's "type" key) that a class is parsed from. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class EntityType(val value: String)
