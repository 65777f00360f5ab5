package ktvhelper

import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.KtvCoolStageTipBannerBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * The cool stage's tip banners on the singer's page (KtvCoolStageTipBanner): a user's own banner, and one each time
 * the song's score passes a level of its full score (60, 80 and 100 percent: a guess, no file gives them), once a
 * level for each room's song.
 */
object CoolStageBannerFactory {

    private val LEVELS = intArrayOf(60, 80, 100)
    private val levelsShown = HashMap<Long, Int>()

    @JvmStatic
    fun createUserBanners(userInfo: UserInfo, roomId: Long): MutableList<KtvCoolStageTipBannerBean>? {
        val name = userInfo.nickName?.takeIf { it.isNotEmpty() } ?: return null
        return mutableListOf(KtvCoolStageTipBannerBean(R.drawable.C5, name, TEXT_COLOR, false, userInfo))
    }

    @JvmStatic
    fun createScoreBanners(maxScore: Int, allScore: Int, roomId: Long): MutableList<KtvCoolStageTipBannerBean> {
        val banners = ArrayList<KtvCoolStageTipBannerBean>()
        if (maxScore <= 0) return banners
        val percent = allScore * 100 / maxScore
        val reached = LEVELS.indexOfLast { percent >= it }
        val shown = levelsShown[roomId] ?: -1
        // A lower score than the last level shown is a new song: its levels are told again.
        if (reached < shown) levelsShown[roomId] = reached
        if (reached > shown) {
            levelsShown[roomId] = reached
            banners.add(KtvCoolStageTipBannerBean(R.drawable.C5, "${LEVELS[reached]}%", TEXT_COLOR, reached == LEVELS.lastIndex))
        }
        return banners
    }

    private const val TEXT_COLOR = "#FFFFFF"
}
