package menu

import android.app.AlertDialog
import android.content.Context
import event.LibraryEvent
import rxbus.RxBus
import java.util.Locale

/**
 * The grab-mic library picker's "more" menu: the countries whose song libraries may be picked, by name; a pick goes to
 * the picker as a [LibraryEvent] (its country code). No file of the first commit holds it: written from its caller
 * (GrabMicLibraryDialogFragment) and the event the picker awaits.
 */
object RoomMoreMenu {
    @JvmStatic
    fun show(context: Context?) {
        context ?: return
        val countries = Locale.getISOCountries().map { Locale("", it) }.sortedBy { it.displayCountry }
        AlertDialog.Builder(context)
            .setItems(countries.map { it.displayCountry }.toTypedArray()) { dialog, which ->
                RxBus.getDefault().post(LibraryEvent(countries[which].country))
                dialog.dismiss()
            }
            .show()
    }
}
