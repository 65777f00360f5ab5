/*
 * Pairs a user-card action code with its icon resource and defines the action codes 0 to 4.
 */
package com.lorrenia.quasato.online.feature.usercard.bean

data class UserCardOption(val option: Int, val iconResId: Int) {

    companion object{
        const val OPTION_AT = 0
        const val OPTION_CHAT = 1
        const val OPTION_SEND_GIFT = 2
        const val OPTION_INVITE_TO_SEAT = 3
        const val OPTION_KICK_SEAT = 4

        /**
         * The default list holds only the at, chat and send-gift codes and leaves out both seat
         * actions.
         */
        fun getDefaultOptions(): ArrayList<Int> {
            return arrayListOf(OPTION_AT, OPTION_CHAT, OPTION_SEND_GIFT)
        }
    }
}
