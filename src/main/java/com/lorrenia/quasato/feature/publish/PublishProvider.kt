/*
 * Serves as the publish module's service, found under the /publish/provider route. init performs
 * the module's one-time setup, and the two launch methods forward straight to the publish and
 * image-edit activities.
 */
package com.lorrenia.quasato.feature.publish

import android.content.Context
import initializer.ModuleInitializer
import com.alibaba.android.arouter.facade.annotation.Route
import com.quavarex.lego.factory.LegoFactory_feature_publish
import com.quavarex.lego.a_2
import com.lorrenia.quasato.feature.publish.edit.PublishEditImageActivity
import com.lorrenia.quasato.feature.publish.screenshot.ScreenshotPublisher
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.interfaces.publish.IPublishService
import com.lorrenia.quasato.model.PublishImageModel

@Route(path = "/publish/provider")
class PublishProvider : IPublishService {

    override fun init(context: Context) {
        // Runs in order: the generated factory class is passed to a_2.b, then the screenshot
        // publisher registers, then the module initializer runs.
        a_2.b(LegoFactory_feature_publish::class.java)
        ScreenshotPublisher.register()
        ModuleInitializer.initialize()
    }

    override fun launchPublish(context: Context, requestCode: Int, topic: TopicModel?) {
        PublishMainActivity.launch(context, requestCode, topic)
    }

    override fun launchImageEdit(
        context: Context,
        imageModel: PublishImageModel,
        topic: TopicModel?,
        isAIDress: Boolean
    ) {
        PublishEditImageActivity.start(context, imageModel, topic, isAIDress)
    }

}
