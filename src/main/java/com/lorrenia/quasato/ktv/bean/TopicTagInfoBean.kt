/*
 * Pairs a topic string with its list of tags; both may be null.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class TopicTagInfoBean{

    @c_2("tags")
    var tags:List<TagInfoBean>?=null
    @c_2("topic")
    var topic:String?=null

}
