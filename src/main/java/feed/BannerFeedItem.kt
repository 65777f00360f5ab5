package feed

import com.lorrenia.quasato.general.bean.BannerBean

/**
 * A community feed's banner row: the banners and the text that comes with them (the feed passes
 * its auto-roll interval), compared field by field for the list's diff (LegoFactory_feature_community).
 */
class BannerFeedItem(@JvmField val banners: List<BannerBean>?, @JvmField val text: String?)
