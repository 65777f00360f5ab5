package room

/** The services of each room, one of each class a room, made with the room's id. */
object RoomServiceLocator {
    private val services = HashMap<Pair<Long, Class<*>>, Any>()

    @JvmStatic
    @Synchronized
    fun <T : Any> getService(roomId: Long, clazz: Class<T>): T =
        clazz.cast(services.getOrPut(roomId to clazz) { clazz.getConstructor(Long::class.javaPrimitiveType).newInstance(roomId) })
}
