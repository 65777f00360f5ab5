/*
 * Fetches group templates for a category and keeps those whose version the SDK supports. Each kept
 * template is stored through TemplateRepository, and the stored records are returned.
 * fetchTemplates can add a response cache keyed by category before toTemplateModels runs. The
 * other helpers report whether a template is ready locally, meaning a record exists, its zip file
 * exists and it is marked unzipped, and supply a default image and size.
 */
package com.quasato.lorrenia.capturelib.group

import api.ApiManager
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.general.base.CollectionModel
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.stvideosdk.core.SdkConfig
import db.TemplateDbModel
import java.io.File
import n71.o_2
import repository.TemplateRepository
import rx.RxSchedulers

/**
 * 模板管理工具类
 */
object TemplateHelper {
    /**
     * 从服务器获取模板数据
     *
     * @param category 模板分类接口
     * @param withCache 是否需要读取并缓存
     * @return 格式化后的数据
     */
    @JvmStatic
    fun fetchTemplates(category: String, withCache: Boolean): o_2<List<TemplateDbModel>> {
        val result = ApiManager.getApiService().getGroupTemplates(category)
        return if (withCache) {
            // The TypeToken keeps the generic CollectionModel<GroupTplBean> type for the cache;
            // for example, category "hot" uses key api_cache_hot.
            result.q(
                    RxSchedulers.cacheTransformer<CollectionModel<GroupTplBean>>(
                            "api_cache_$category",
                            object : TypeToken<CollectionModel<GroupTplBean>>() {}.type))
            .s0(::toTemplateModels)
        } else {
            // Without caching, toTemplateModels is applied to the raw request.
            result.s0(::toTemplateModels)
        }
    }

    /**
     * 过滤掉不支持的版本，并将 Bean 转换为 DBModel
     */
    private fun toTemplateModels(collection: CollectionModel<GroupTplBean>): List<TemplateDbModel> {
        val models = ArrayList<TemplateDbModel>()
        // Null items give an empty list, and input order is kept.
        collection.items.orEmpty().filter {
            isVersionSupported(it.tplVersion)
        }.forEach {
            // Each bean is saved and then read back by tplId, so the result holds repository
            // records; a bean that cannot be read back is left out.
            TemplateRepository.saveTemplate(it).run {
                TemplateRepository.getTemplate(it.tplId)?.let { _model ->
                    models.add(_model)
                }
            }
        }
        return models
    }

    /**
     * 检查当前的SDK版本，是否能支持该模板
     *
     * @param version 模板版本号，缺省按1处理
     * @return Boolean
     */
    private fun isVersionSupported(version: String?): Boolean {
        // Null or non-numeric versions count as 1; a version "2.1" passes only when sdkVersion is
        // at least 2.1.
        return (version?.toFloatOrNull() ?: 1f) <= SdkConfig.getInstance().sdkVersion
    }

    /**
     * 检查给定的模板ID，是否已完成下载
     *
     * 首先检查数据库有没有模板数据，然后检查下载的zip是否存在，接着检查zip是不是已经解压完毕
     *
     * @param templateId 模板ID
     * @return Boolean 模板ID存在数据库，并且zip存在，并且Zip已经解压
     */
    fun isTemplateDownloaded(templateId: Long): Boolean {
        // No record for the id yields false.
        return TemplateRepository.getTemplate(templateId)?.run {
            isModelReady(this)
        } ?: false
    }

    /**
     * 检查模板是否已下载完毕
     *
     * @param templateDBModel 模板记录
     * @return Boolean 已存在，已解压
     */
    fun isModelReady(templateDBModel: TemplateDbModel): Boolean {
        // The file check runs first, and the unzipped flag alone is not enough.
        return isZipExists(templateDBModel.zipLocalPath) && templateDBModel.isUnzipped
    }

    /**
     * 检查zip包是否存在
     *
     * @param zipLocalPath 本地存储位置
     * @return Boolean
     */
    fun isZipExists(zipLocalPath: String?): Boolean {
        // Null or empty paths return false without touching the file system.
        return !zipLocalPath.isNullOrEmpty() && File(zipLocalPath).exists()
    }

    /**
     * 获取默认图片
     *
     * @return string url
     */
    fun getDefaultImage(): String {
        return "assets://group/group_image_default.png"
    }

    /**
     * 获取默认尺寸
     *
     * @return Pair(560, 560)
     */
    fun getDefaultSize(): Pair<Int, Int> {
        // Width and height are both 560.
        return Pair(560, 560)
    }
}
