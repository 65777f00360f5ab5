/*
 * Integer codes for who a gift order is sent to: owner, host or all.
 */
package com.lorrenia.quasato.ktv.bean

class SendGiftOrderConfig {
	companion object {
		const val SELECT_OWNER = 1
		const val SELECT_HOST = 2
		const val SELECT_ALL = 3
	}

}
