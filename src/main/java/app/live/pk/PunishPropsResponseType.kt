/*
 * Captures LivePkPunishPropsResponse as a reflective type that Gson can use when rebuilding cached
 * punishment data.
 */
package app.live.pk

import com.google.gson.reflect.TypeToken
import com.lorrenia.livelib.bean.LivePkPunishPropsResponse

class PunishPropsResponseType : TypeToken<LivePkPunishPropsResponse>()
