package com.lorrenia.live.module.gift.manager

/** The gifts' manager: where their resources are kept on the device (GiftResourceManager's folder). */
class GiftManager private constructor() {

    /** The gift resources' folder, ending in a separator so that a file name can follow. */
    val folderPath: String
        get() = GiftResourceManager.getInstance().path

    val giftDir: String
        get() = folderPath

    companion object {
        private val INSTANCE = GiftManager()

        @JvmStatic
        fun instance(): GiftManager = INSTANCE

        @JvmStatic
        fun getInstance(): GiftManager = INSTANCE

        /** A page that shows gifts (the shop) is up: the gift resources' folder is made and their work resumes. */
        @JvmStatic
        fun prepare() {
            GiftResourceManager.getInstance().getSaveDir()
            GiftResourceManager.resume()
        }

        /** The page that showed gifts is gone: the gift resources' work pauses. */
        @JvmStatic
        fun release() {
            GiftResourceManager.pause()
        }
    }
}
