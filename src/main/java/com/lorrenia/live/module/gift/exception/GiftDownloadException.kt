/*
 * Plain exception subclass that carries only a message, with no cause or extra state.
 */
package com.lorrenia.live.module.gift.exception

class GiftDownloadException(msg:String): Exception(msg){

}
