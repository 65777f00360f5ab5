package com.lorrenia.quasato.chatinterfacelib.bean

import he.c_2

/** The answer to joining a topic group: the group's topic settings as they now stand for the user. */
class ChatJoinTopicGroupBean(@c_2("topic_extra") @JvmField var topicExtra: GroupTopicExtraBean? = null)
