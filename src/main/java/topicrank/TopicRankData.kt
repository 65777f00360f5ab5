package topicrank

/** The topic rank's answer under the name the topic search page reads it by. */
typealias TopicRankData = TopicRankModel
