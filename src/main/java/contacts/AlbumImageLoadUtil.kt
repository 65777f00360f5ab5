package contacts

import android.content.Context
import com.lorrenia.quasato.user.connect.bean.ContactsDataModel
import launcher.ActivityLauncher

/** Reads the phone's contacts (names and numbers) as the contacts guide reads them. */
object AlbumImageLoadUtil {
    @JvmStatic
    fun readContacts(context: Context?): ContactsDataModel = ActivityLauncher.getPhoneContacts()
}
