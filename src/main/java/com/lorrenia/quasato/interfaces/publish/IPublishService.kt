package com.lorrenia.quasato.interfaces.publish

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PublishImageModel

/** The publish module's entry (found by its route "/publish/provider"): the post composer and the image editor. */
interface IPublishService : IProvider {
    fun launchPublish(context: Context, requestCode: Int, topic: TopicModel?)

    fun launchImageEdit(context: Context, imageModel: PublishImageModel, topic: TopicModel?, isAIDress: Boolean)
}
