package datasource

import android.content.Intent
import intents.IntentUtils

/** The source the song lists' plays are logged under: the page that opened the screen. */
object PlayDataSourceUtil {

    @JvmStatic
    fun getPlayDataSource(intent: Intent?): String? = IntentUtils.getSource(intent)
}
