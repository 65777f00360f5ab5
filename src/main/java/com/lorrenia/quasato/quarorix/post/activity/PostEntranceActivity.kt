/*
 * Acts as a launcher that only shows a create-entrance dialog. onCreate builds a chain that runs
 * loadEntryModels, maps the result through toComponentModels, passes RxSchedulers.main() to p, and
 * subscribes an observer. Entry definitions come from a JSON string in AppPrefs.getPlayerMode(),
 * or from a built-in list of four when that string gives nothing. The observer's c override stores
 * the models and shows the dialog with this activity as its listener. Choosing an entry routes to
 * its jumpUrl and finishes; dismissing the dialog finishes as well, and finish suppresses the
 * transition animation.
 */
package com.lorrenia.quasato.quarorix.post.activity

import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.contentclassify.category.model.CreateEntranceModel
import com.lorrenia.quasato.contentclassify.category.ui.CreateEntranceDialogFragment
import com.lorrenia.quasato.contentclassify.category.ui.component.CreateEntranceComponent
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import config.VersionChecker
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import em0.a_2
import app.prefs.AppPrefs
import rx.RxSchedulers
import vl0.o_2

class PostEntranceActivity : SMBaseActivity(), CreateEntranceDialogFragment.OnEntranceListener {

    /**
     * Written by the observer's c override with the list that was passed to the dialog.
     */
    private var models: List<CreateEntranceComponent.Model>? = null

    override fun getPageName(): String {
        return "post_entrance"
    }

    private fun showEntranceDialog() {
        // Only the c override acts. It stores the list and shows the dialog under the dialog
        // class's name as tag. The a and f overrides have empty bodies.
        val observer = object : a_2<List<CreateEntranceComponent.Model>>() {
            override fun c(modelList: List<CreateEntranceComponent.Model>) {
                this@PostEntranceActivity.models = modelList
                CreateEntranceDialogFragment.newInstance(null, modelList, this@PostEntranceActivity)
                        .showDialogFragment(supportFragmentManager, CreateEntranceDialogFragment::class.java.name)
            }

            override fun a(e: Throwable) {

            }

            override fun f() {}
        }
        o_2.b0<List<CreateEntranceModel>> { this.loadEntryModels() }
                .l0 { this.toComponentModels(it) }
                .p(RxSchedulers.main())
                .d(observer)
        // The observer is registered with addDisposable after it has been subscribed to the chain.
        addDisposable(observer)
    }


    override fun finish() {
        super.finish()
        // Passing 0 for both animations after super.finish closes the screen without an exit
        // transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showEntranceDialog()
    }

    override fun onEntranceSelected(
        model: CreateEntranceComponent.Model?) {
        // A null model neither routes nor finishes the activity.
        model?.also {
            DeeplinkRouter.route(this, it.jumpUrl)
            finish()
        }
    }

    override fun onDismiss() {
        finish()
    }

    override fun setupStatusBar() {}

    /**
     * The list order is album (id 90), camera (80), text (100), sing (70). The ids do not reorder
     * it, so album becomes index 0 in toComponentModels.
     */
    private fun createDefaultEntries(): List<CreateEntranceModel> {
        return arrayListOf<CreateEntranceModel>().apply {
            DeepLinks.builder.let { builder ->
                add(CreateEntranceModel(
                        90,
                        ResourceUtils.getString(R.string.post_entry_album),
                        ResourceUtils.getResourceUri(R.drawable.icon_post_album), builder.publishLibraryUrl))
                add(CreateEntranceModel(
                        80,
                        ResourceUtils.getString(R.string.cammera),
                        ResourceUtils.getResourceUri(R.drawable.icon_post_photo), builder.getCaptureUrl()))
                add(CreateEntranceModel(
                        100,
                        ResourceUtils.getString(R.string.post_entry_text),
                        ResourceUtils.getResourceUri(R.drawable.icon_post_creation), builder.getCreationUrl()))
                add(CreateEntranceModel(
                        70,
                        ResourceUtils.getString(R.string.sing),
                        ResourceUtils.getResourceUri(R.drawable.icon_post_sing), builder.getLibraryUrl("Hot")))
            }
        }
    }

    private fun loadEntryModels(): List<CreateEntranceModel> {
        val fromJsonList = JsonUtils.fromJsonList<CreateEntranceModel>(
                AppPrefs.getPlayerMode(), CreateEntranceModel::class.java)
        // A parsed list that is non-empty replaces the defaults completely; a null result or an
        // empty list falls back to all four built-in entries.
        return if (fromJsonList == null || fromJsonList.isEmpty()) {
            createDefaultEntries()
        } else {
            fromJsonList
        }
    }

    private fun toComponentModels(postEntryList: List<CreateEntranceModel>): List<CreateEntranceComponent.Model> {
        return ArrayList<CreateEntranceComponent.Model>().apply {
            // id 为 111 的入口只在开关打开时显示
            postEntryList.filter { it.id != 111L || VersionChecker.isEnabled() }
                    .forEachIndexed { index, it ->
                        add(CreateEntranceComponent.Model(
                                index,
                                it.id,
                                it.imageUrl,
                                it.name,
                                it.jumpUrl
                                ))
                    }
        }
    }

    companion object
}
