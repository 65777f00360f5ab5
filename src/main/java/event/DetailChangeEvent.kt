package event

import com.lorrenia.quasato.general.bean.tweet.TweetUserStatus

/** The state of the detail page's author changed ([data]: online, live or in a room). */
class DetailChangeEvent(val data: TweetUserStatus?)
