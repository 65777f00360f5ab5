/*
 * Holds a private provider object whose call always returns a new empty list of topic card beans.
 */
package com.lorrenia.quasato.general.view.banner

import com.lorrenia.quasato.general.bean.TopicCardBean

private object TopicCardBeanListProvider : () -> ArrayList<TopicCardBean> {
    override fun invoke(): ArrayList<TopicCardBean> {
        return arrayListOf()
    }

}
