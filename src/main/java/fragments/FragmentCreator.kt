package fragments

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** Makes a room's page with the room and its view type as its arguments ("roomId", "viewType"). */
object FragmentCreator {

    @JvmStatic
    fun <T : Fragment> newInstance(clazz: Class<T>, roomId: Long, viewType: Int): T =
        clazz.getDeclaredConstructor().newInstance().also { it.arguments = bundleOf("roomId" to roomId, "viewType" to viewType) }
}
