package userinfo

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import taillights.LiveStatusRenderer

/** A room user's tail lights as the live lists show them: the Pro badge, gender, VIP level and level. */
fun UserInfo?.tailLightFlag(): List<LiveStatusRenderer> = TailLightUtils.buildTailLights(this, true)
