package im

import com.google.protobuf.ByteString
import com.lorrenia.imsdk.entity.content.AbstractContentEntity
import contenttype.EntityType
import java.util.concurrent.ConcurrentHashMap

/**
 * The content types of IM messages: each content class names its type by @EntityType, and a
 * message's bytes are read back by the class registered under its type (its ByteString
 * constructor).
 */
object ContentTypes {

    private val classes = ConcurrentHashMap<String, Class<out AbstractContentEntity>>()

    /** The type a content class is sent under, or null when it names none. */
    @JvmStatic
    fun typeOf(clazz: Class<out AbstractContentEntity>): String? =
        clazz.getAnnotation(EntityType::class.java)?.value?.also { classes[it] = clazz }

    @JvmStatic
    fun register(clazz: Class<out AbstractContentEntity>) {
        typeOf(clazz)
    }

    @JvmStatic
    fun classOf(type: String?): Class<out AbstractContentEntity>? = type?.let { classes[it] }

    /** Reads content of the given type from its bytes; null for a type that no class registered. */
    @JvmStatic
    fun decode(type: String?, bytes: ByteString): AbstractContentEntity? {
        val clazz = classOf(type) ?: return null
        return clazz.getConstructor(ByteString::class.java).newInstance(bytes)
    }
}
