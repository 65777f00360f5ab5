package topicevent

import com.lorrenia.quasato.general.bean.TopicCardBean

/** A topic card was closed in a moments topic banner: the banners drop it. */
class TopicRemovedEvent(val topicCard: TopicCardBean?)
