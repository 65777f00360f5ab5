package sharing

import com.lorrenia.quasato.core.toolkit.ScreenUtils2

/** Which share channels a content page offers: a channel whose app is installed on the device. */
object ShareChannelConfig {
    @JvmStatic fun isWhatsAppEnabled(): Boolean = ScreenUtils2.isAppInstalled("com.whatsapp")

    @JvmStatic fun isFacebookEnabled(): Boolean = ScreenUtils2.isAppInstalled("com.facebook.katana")
}
