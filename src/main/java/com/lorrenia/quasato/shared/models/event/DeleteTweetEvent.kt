/*
 * Event object that holds only a tweet id, which may be null.
 */
package com.lorrenia.quasato.shared.models.event

class DeleteTweetEvent(val tweetId: String?){
}
