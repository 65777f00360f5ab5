package events

import com.lorrenia.quasato.general.bean.TopicCardBean

/** Posted when a topic card's icon is tapped, with the card it belongs to. */
class TopicCardEvent(val topicCardBean: TopicCardBean)
