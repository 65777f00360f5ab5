/*
 * The fragment is the composer's bottom function bar: a sticker strip, a location row, a comment
 * toggle and an optional recommended-topic panel. onCreate reads a CompositeAttachment and two
 * flags from its arguments. onViewCreated wires the clicks, restores location and comment state
 * from that attachment, tells the host activity the panel is ready and asks the TopicPresenter to
 * load. Results return through the TopicView callbacks: stickers and tags are cached here, and
 * topics go to the host or to the child topic panel. Most user actions are passed to the host
 * through OnFragmentInteractionListener, and a keyboard listener lifts the bar above the soft
 * keyboard.
 */
package com.lorrenia.quasato.quarorix.post.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.isEmptyList
import com.lorrenia.quasato.core.toolkit.ext.setBottomMargin
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.quarorix.composer.ComposerFunctionView
import com.lorrenia.quasato.quarorix.composer.base.CompositeAttachment
import com.lorrenia.quasato.quarorix.composer.comment.CommentAttachment
import com.lorrenia.quasato.quarorix.composer.location.LocationAttachment
import com.lorrenia.quasato.quarorix.post.view.CreationSelectView
import keyboard.KeyboardUtils
import app.sticker2.StickerAdapter
import creation.CreationItemAdapter
import app.topic.select.TopicPresenter
import app.topic.select.TopicView
import topic.TopicPresenterImpl
import java.util.Random

class PicassoFunctionPanel : MVPFragment<TopicPresenter, TopicView>(),
    TopicView,
    AllStickerFragment.OnStickerSelectedListener {

    /**
     * Host activity, set in onAttach; calls on it stay null-safe so events before attach are
     * dropped.
     */
    private var listener2: OnFragmentInteractionListener? = null
    /**
     * Returned when the keyboard listener is added in onStart and needed to remove it again in
     * onDestroy.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var attachment: CompositeAttachment? = null
    /**
     * Defaults for these flags are overwritten in onCreate from the arguments written by create().
     */
    private var needRecommendTopic = false
    private var imageFunctionEnable = true
    private val commentView: LinearLayout by viewBinding(R.id.ll_comment)
    private val commentCheckBox: CheckBox by viewBinding(R.id.cb_comment)
    private val ivLocationIcon: ImageView by viewBinding(R.id.iv_location_ic)
    private val tvLocationText: TextView by viewBinding(R.id.iv_location_text)
    private val ivLocationDelete: ImageView by viewBinding(R.id.iv_location_delete)
    private val creationSelectView: CreationSelectView by viewBinding(R.id.creation_choose_view)
    private val composerFunctionView: ComposerFunctionView by viewBinding(R.id.bottom_control_view)
    private var topicPanel: PicassoTopicPanel? = null
    /**
     * Passed to TopicPresenterImpl when the presenter is built, replaced by each showItems result
     * and read by openStickerPicker.
     */
    private var stickerModels: List<Any?>? = null
    /**
     * Tags from showTags that pickRandomPlaceholder draws from.
     */
    private var placeholders: List<String>? = null

    private var location: LocationModel? = null

    /**
     * Keeps the function bar above the soft keyboard by giving it a bottom margin equal to the
     * keyboard height, and resets it to 0 when the keyboard hides.
     */
    private val keyboardListener = object : KeyboardUtils.KeyboardListener {
        override fun onKeyboardHide(height: Int) {
            composerFunctionView.setBottomMargin(0)
        }

        override fun onKeyboardShow(height: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                composerFunctionView.setBottomMargin(height)
            }
        }
    }

    override fun createPresenter(): TopicPresenter = TopicPresenterImpl(stickerModels)

    /**
     * Fails fast with a RuntimeException if the host context does not implement
     * OnFragmentInteractionListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val listener = context

        if (listener is OnFragmentInteractionListener) {
            listener2 = listener
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments these fall back to no attachment, no topic panel and the image
        // function enabled.
        attachment = arguments?.getParcelable(ARG_ATTACHMENT)
        needRecommendTopic = arguments?.getBoolean(ARG_NEED_RECOMMEND_TOPIC) ?: false
        imageFunctionEnable = arguments?.getBoolean(ARG_IMAGEFUNCTION_ENABLE) ?: true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_picasso_function_panel, container, false)

    override fun onDestroy() {
        activity?.let {
            KeyboardUtils.removeKeyboardToggleListener(it, globalLayoutListener)
        }

        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        activity?.let {
            globalLayoutListener = KeyboardUtils.addKeyboardToggleListener(it, keyboardListener)
        }
    }

    /**
     * Listeners are bound and saved state restored before the host hears onPanelReady; loadMore
     * then starts the load whose results arrive through the TopicView callbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        listener2?.onPanelReady()
        presenter.loadMore()
    }

    /**
     * Recommended topics go to the host, while showMoreTopics sends topics to the child topic
     * panel.
     */
    override fun showTopics(topics: MutableList<TopicModel>?) {
        listener2?.onRecommendedTopics(topics)
    }

    /**
     * Each pick is sent to the host with a random placeholder tag, then reported to the presenter
     * as the selected item.
     */
    override fun onStickerSelected(stickerModel: StickerAdapter.StickerModel2) {
        val tag = pickRandomPlaceholder()
        listener2?.onStickerPicked(stickerModel, tag)
        presenter.selectItem(stickerModel)
    }

    /**
     * Routes a presenter-chosen item through onStickerSelected, so the host is notified exactly as
     * for a user pick.
     */
    override fun showSelectedItem(stickerModel: StickerAdapter.StickerModel2) {
        onStickerSelected(stickerModel)
    }

    override fun showMoreTopics(topics: MutableList<TopicModel>) {
        topicPanel?.showTopics(topics)
    }

    /**
     * A null or empty list hides the background-text function; a non-empty list does not make it
     * visible again.
     */
    override fun showItems(items: MutableList<*>?) {
        stickerModels = items

        if (items.isEmptyList()) {
            composerFunctionView.setBgTextFunctionVisible(View.GONE)
        }
    }

    override fun showTags(tags: MutableList<String>?) {
        placeholders = tags
    }

    fun isCommentChecked() = commentCheckBox.isChecked

    fun setBgTextVisible(visibility: Int) = composerFunctionView.setBgTextFunctionVisible(visibility)

    fun setImageFunctionEnabled(enable: Boolean) = composerFunctionView.setImageFunctionEnable(enable)

    fun setImageFunctionVisible2(visibility: Int) = composerFunctionView.setImageFunctionVisible(visibility)

    /**
     * Updates both the composer's location text and the location row; null clears both.
     */
    fun setLocation(l: LocationModel?) {
        location = l
        composerFunctionView.setLocationText(l?.t)
        refreshLocationView()
    }

    fun setMaxTextLength2(len: Int) = composerFunctionView.setMaxTextLength(len)

    fun setCounterValue(count: Int) = composerFunctionView.setCounterValue(count)

    fun getLocation(): LocationModel? = location

    /**
     * Unchecks the box as well, so isCommentChecked reports false while the row is hidden.
     */
    fun hideCommentView() {
        commentView.visibility = View.GONE
        commentCheckBox.isChecked = false
    }

    /**
     * A click anywhere on the row toggles the checkbox through performClick.
     */
    fun showCommentView() {
        commentView.visibility = View.VISIBLE
        commentView.setOnClickListener { commentCheckBox.performClick() }
    }

    /**
     * Clicks in the sticker strip take the same path as picks from the full sticker dialog;
     * refresh then reloads the presenter's data.
     */
    fun bindStickerListener() {
        creationSelectView.setItemListener(object : CreationItemAdapter.ItemListener {
            override fun onItemClick(item: StickerAdapter.StickerModel2) {
                onStickerSelected(item)
            }
        })

        presenter.refresh()
    }

    /**
     * Returns an empty string when no tags are cached or the list is empty; with 3 tags,
     * nextInt(3) picks index 0, 1 or 2.
     */
    private fun pickRandomPlaceholder(): String = placeholders?.let {
        if (it.isNotEmpty()) {
            it[Random().nextInt(it.size)]
        } else {
            ""
        }
    } ?: ""

    /**
     * With no comment attachment the box starts checked; otherwise it is checked only when
     * commentType is 1.
     */
    private fun updateCommentState(commentAttachment: CommentAttachment?) {
        if (commentAttachment == null) {
            commentCheckBox.isChecked = true
        } else {
            commentCheckBox.isChecked = commentAttachment.commentType == 1
        }
    }

    /**
     * Rebuilds a LocationModel that carries only the saved name and coordinates; a null attachment
     * leaves the current location unchanged.
     */
    private fun restoreLocation(attachment: LocationAttachment?) {
        attachment?.let {
            val l = LocationModel(
                null,
                it.name,
                null,
                it.latitude?.toDouble(),
                it.longitude?.toDouble(),
                null
            )
            setLocation(l)
        }
    }

    /**
     * The keyboard is closed before the dialog opens, and picks in the dialog come back through
     * onStickerSelected because this fragment is its listener.
     */
    private fun openStickerPicker() {
        KeyboardUtils.tryCloseKeyboard(activity)
        activity?.let {
            // leave out the empty placeholder entry
            val stickers: List<Any?>? = stickerModels?.filter { model ->
                !(model is StickerAdapter.StickerModel2 && model.index == "empty_model_index")
            }
            val dialog = AllStickerFragment.newInstance(stickers)
            dialog.setListener(this)
            dialog.showIn(it.supportFragmentManager, AllStickerFragment::class.java.name)
        }
    }

    /**
     * A null location and one with empty text are both shown as no location: tip text, grey icon
     * and the delete button hidden.
     */
    private fun refreshLocationView() {
        if (location == null || location?.t.isNullOrEmpty()) {
            tvLocationText.setText(R.string.location_tip)
            ivLocationIcon.setImageResource(R.drawable.icon_location_grey)
            tvLocationText.setTextColor(tvLocationText.resources.getColor(R.color.common_gray_primary))
            ivLocationDelete.visibility = View.GONE
        } else {
            tvLocationText.text = location?.t
            tvLocationText.setTextColor(tvLocationText.resources.getColor(R.color.common_base_color))
            ivLocationIcon.setImageResource(R.drawable.icon_location_red)
            ivLocationDelete.visibility = View.VISIBLE
        }
    }

    private fun clearLocation() = setLocation(null)

    private fun bindListeners() {
        creationSelectView.setShowAllClickListener { openStickerPicker() }
        composerFunctionView.setBgTextClickListener { openStickerPicker() }
        composerFunctionView.setImageButtonClickListener { listener2?.onImageRequested() }
        composerFunctionView.setAtButtonClickListener { listener2?.onAtRequested() }
        composerFunctionView.setTopicButtonClickListener { listener2?.onTopicRequested() }
        composerFunctionView.setLocationClickListener { listener2?.onLocationRequested() }
        composerFunctionView.setPostVideoClickListener { listener2?.onVideoRequested() }
        composerFunctionView.setPostSingClickListener { listener2?.onSingRequested() }

        ivLocationIcon.setOnClickListener { listener2?.onLocationRequested() }
        tvLocationText.setOnClickListener { listener2?.onLocationRequested() }
        ivLocationDelete.setOnClickListener { clearLocation() }

        // Restoring goes through setLocation, so the composer's location text is set too; a stored
        // attachment of another type would make these casts throw ClassCastException.
        restoreLocation(attachment?.getAttachment(7) as LocationAttachment?)
        updateCommentState(attachment?.getAttachment(8) as CommentAttachment?)

        if (needRecommendTopic) {
            attachTopicPanel()
        }

        // Applied here because the composer view is only bound once the fragment's view exists.
        setImageFunctionEnabled(imageFunctionEnable)
    }

    /**
     * Keeps a reference so showMoreTopics can reach the panel; commitNowAllowingStateLoss adds it
     * at once, even after state has been saved.
     */
    private fun attachTopicPanel() {
        PicassoTopicPanel.newInstance().apply {
            topicPanel = this
            setOnTopicSelected {
                listener2?.onTopicPicked(it)
            }

            this@PicassoFunctionPanel.childFragmentManager.beginTransaction()
                .replace(R.id.topic_panel, this)
                .commitNowAllowingStateLoss()
        }
    }

    /**
     * Callbacks the host activity must provide; the panel forwards user requests and picks instead
     * of handling them itself.
     */
    interface OnFragmentInteractionListener {
        fun onPanelReady()
        fun onRecommendedTopics(tags: MutableList<TopicModel>?)
        fun onLocationRequested()
        fun onAtRequested()
        fun onImageRequested()
        fun onTopicRequested()
        fun onStickerPicked(sticker: StickerAdapter.StickerModel2, placeHolder: String?)
        fun onTopicPicked(topicItem: TopicModel?)
        fun onVideoRequested()
        fun onSingRequested()
    }

    companion object {
        const val ARG_ATTACHMENT = "composite_attachment"
        const val ARG_NEED_RECOMMEND_TOPIC = "need_recommend_topic"
        const val ARG_IMAGEFUNCTION_ENABLE = "arg_imagefunction_enable"

        /**
         * Puts the inputs into the arguments bundle, which onCreate reads back, so they are
         * restored when the fragment is recreated.
         */
        fun create(
            attachment: CompositeAttachment?,
            needRecommendTopic: Boolean = false,
            imageFunctionEnable: Boolean = true
        ) = PicassoFunctionPanel().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ATTACHMENT, attachment)
                putBoolean(ARG_NEED_RECOMMEND_TOPIC, needRecommendTopic)
                putBoolean(ARG_IMAGEFUNCTION_ENABLE, imageFunctionEnable)
            }
        }
    }
}
