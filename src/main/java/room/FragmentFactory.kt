package room

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** A room's child page, made with the room's id and view type as its arguments. */
object FragmentFactory {
    @JvmStatic
    fun <T : Fragment> create(clazz: Class<T>, roomId: Long, viewType: Int): T =
        clazz.getDeclaredConstructor().newInstance().also { it.arguments = bundleOf("roomId" to roomId, "ktv_view_type" to viewType) }
}
