package com.lorrenia.quasato.general.view.hashtag

import com.lorrenia.quasato.general.view.hashtag.model.TopicTag
import span.TagSpan

/** A topic in the publish editor's text: the topic span with its tag and colours, one of the editor's tag spans. */
class TopicSpan(val topicTag: TopicTag?, listener: ((TopicTag) -> Unit)?, normalColor: Int, pressedColor: Int) :
    TopicTagClickSpan(topicTag ?: TopicTag(), listener, normalColor, pressedColor), TagSpan
