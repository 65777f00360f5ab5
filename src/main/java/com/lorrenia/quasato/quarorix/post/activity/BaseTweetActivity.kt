/*
 * Builds the tweet-composing flow on top of the panel host. It installs a PicassoContentPanel and
 * a PicassoFunctionPanel, both built from the same parcelable attachment extra, and relays events
 * between them. Character counts go to the function panel's counter, while picked topics, @users
 * and stickers are inserted into the content panel. The topic and @user pickers are launched for
 * results under private request codes, and onActivityResult routes their answers back. The send
 * button calls the abstract submitPost only while the last reported count is within maxCharacters.
 * Subclasses decide what happens after the location-permission branch calls onLocationGranted.
 */
package com.lorrenia.quasato.quarorix.post.activity

import app.seldaza.AnalyticsHelper
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.melodi.android.melodi.R
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.contentclassify.atuser.ui.AtUserActivity
import com.lorrenia.quasato.contentclassify.topic.search.ui.TopicSearchActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.quarorix.composer.base.CompositeAttachment
import com.lorrenia.quasato.quarorix.post.fragment.PicassoContentPanel
import com.lorrenia.quasato.quarorix.post.fragment.PicassoFunctionPanel
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import jf.a_2
import jf.b_2
import keyboard.KeyboardUtils
import settings.openLocationSettings
import app.sticker2.StickerAdapter

abstract class BaseTweetActivity : BasePanelActivity(),
        PicassoContentPanel.OnContentInteractionListener,
        PicassoFunctionPanel.OnFragmentInteractionListener {

    /**
     * Assigned by addContentPanel during onCreate and null before that; every use goes through a
     * safe call.
     */
    override var contentPanel: PicassoContentPanel? = null

    protected var functionPanel: PicassoFunctionPanel? = null

    /**
     * Changed only by onContentCountChanged. It starts false, so sending is allowed until the
     * first count arrives.
     */
    private var overLimit = false

    /**
     * Stays 0 until setMaxCharactersValue runs, so any count of 1 or more sets overLimit.
     */
    private var maxCharacters: Int = 0

    /**
     * Holds the latest text from onInputTextChanged; subclasses read it only through inputText.
     */
    private var _inputText: String? = null

    protected val inputText: String?
        get() = _inputText

    /**
     * Keeps the limit for the send check and the warning message, and forwards it to the function
     * panel only if addFunctionPanel has already created it.
     */
    protected fun setMaxCharactersValue(value: Int) {
        maxCharacters = value
        functionPanel?.setMaxTextLength2(value)
    }

    private fun handleNavigationClick(it: View) {
        navigateBack()
    }

    /**
     * With maxCharacters 140 and a count of 141, the toast shows "140" and submitPost is not
     * called.
     */
    private fun handleSendClick(it: View) {
        // 超出字数限制时只提示，不提交
        if (overLimit) {
            showShort(ResourceUtils.getFormattedString(R.string.picasso_no_more_than_characters_v2, maxCharacters.toString()))
        } else {
            submitPost()
        }
    }

    /**
     * If b is true, the keyboard is hidden and onLocationGranted runs. Otherwise, if c is false,
     * location settings are opened. When b is false and c is true, nothing happens.
     */
    private fun handleLocationPermission(permissionResult: a_2) {
        when {
            permissionResult.b -> {
                KeyboardUtils.hideKeyboard(this)
                onLocationGranted()
            }
            !permissionResult.c -> {
                openLocationSettings(0)
            }
        }
    }

    /**
     * A null intent is ignored, and resultCode is not checked here. The extra is passed to
     * setLocation without a null check.
     */
    private fun handleLocationResult(data: Intent?) {
        if (data == null) return
        val location = data.getParcelableExtra<LocationModel>("selected_location")
        functionPanel?.setLocation(location)
    }

    override fun onAtRequested() {
        openAtUser()
    }

    override fun onTopicRequested() {
        openTopicSearch()
    }

    override fun onImageRequested() {

    }

    override fun onVideoRequested() {
        DeeplinkRouter.route(this, DeepLinks.builder.getStoryUrl("story", false))
    }

    override fun onSingRequested() {
        DeeplinkRouter.route(this, DeepLinks.builder.getSingUrl(source = "9"))
    }

    override fun onLocationRequested() {
        // The permission stream is given to addDisposable, and its result is handled in
        // handleLocationPermission.
        addDisposable(
                b_2(this)
                        .n(Manifest.permission.ACCESS_FINE_LOCATION)
                        .F0 {
                            handleLocationPermission(it)
                        })
    }

    override fun onRecommendedTopics(topics: List<TopicModel>) {

    }

    /**
     * The test is strictly greater than, so a count exactly at the limit can still be sent, e.g.
     * 140 of 140.
     */
    override fun onContentCountChanged(count: Int) {
        functionPanel?.setCounterValue(count)
        overLimit = count > maxCharacters
    }

    fun navigateBack() {
        onBackPressed()
    }

    override fun openTopicSearch() {
        TopicSearchActivity.launch(this, REQUEST_TOPIC, THEME_LIGHT, "from_picasso")
    }

    override fun openAtUser() {
        AtUserActivity.LAUNCHER.launch(this, REQUEST_AT, THEME_LIGHT)
    }

    abstract fun onLocationGranted()

    open fun isAnonymousAllowed(): Boolean = false

    /**
     * commitNowAllowingStateLoss runs the transaction synchronously, so the fragment is in the
     * container before contentPanel is assigned.
     */
    override fun addContentPanel(containerId: Int) {
        val attachment = intent.extras?.getParcelable<CompositeAttachment>(ARG_COMPOSITE_ATTACHMENT)
        val picassoContentPanel = PicassoContentPanel.create(attachment)
        supportFragmentManager.beginTransaction()
                .replace(containerId, picassoContentPanel)
                .commitNowAllowingStateLoss()
        contentPanel = picassoContentPanel
    }

    override fun addFunctionPanel(containerId: Int) {
        val attachment = intent.extras?.getParcelable<CompositeAttachment>(ARG_COMPOSITE_ATTACHMENT)
        // Reads the same attachment extra as addContentPanel. isAnonymousAllowed lets subclasses
        // change the panel's setup.
        val picassoFunctionPanel = PicassoFunctionPanel.create(attachment, isAnonymousAllowed())
        supportFragmentManager.beginTransaction()
                .replace(containerId, picassoFunctionPanel)
                .commitNowAllowingStateLoss()
        functionPanel = picassoFunctionPanel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_TOPIC ->
                if (resultCode == Activity.RESULT_OK) {
                    val topic = data?.getStringExtra("choose_topic")
                    val isOfficial = data?.getBooleanExtra("is_official", false)
                    topic ?: return
                    contentPanel?.insertTopic(topic, isOfficial == true)
                }
            REQUEST_AT ->
                if (resultCode == Activity.RESULT_OK) {
                    val atUser = data?.getParcelableExtra<AtUserRecordModel>("choose_at_user") ?: return
                    val id = atUser.id ?: return
                    val stageName = atUser.stageName ?: return
                    contentPanel?.insertAtUser(id, stageName)
                }
            RC_REQUEST_LOCATION -> handleLocationResult(data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The listeners are attached after super.onCreate because the toolbar and button only exist
     * once the parent has called setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolbar.setNavigationOnClickListener { handleNavigationClick(it) }
        mBtnNext.setOnClickListener { handleSendClick(it) }
    }

    override fun onStickerPicked(
            model: StickerAdapter.StickerModel2?,
            defaultText: String) {
        contentPanel?.addSticker(model, defaultText)
    }

    override fun onTopicPicked(model: TopicModel?) {
        // Tracking runs even for a null model, with null id and name. The topic is inserted only
        // when a name is present.
        AnalyticsHelper.trackRecommendTopic(
                getPageName(),
                getSourceName(),
                model?.topicId, model?.name)

        model?.name?.let {
            contentPanel?.insertTopic(it, model.isOfficial ?: false)
        }
    }

    override fun onInputTextChanged(inputStr: String) {
        _inputText = inputStr
    }

    abstract fun submitPost()

    override fun setupStatusBar() {}

    companion object {
        /**
         * These codes must stay distinct from each other and from any codes handled by
         * super.onActivityResult.
         */
        private const val REQUEST_TOPIC = 111

        private const val REQUEST_AT = 222

        private const val RC_REQUEST_LOCATION = 999

        private const val ARG_COMPOSITE_ATTACHMENT = "composite_attachment"

        private const val THEME_LIGHT = "light"
    }
}
