/*
 * Shows a bottom dialog that first previews a screen capture, then shrinks the preview into a
 * small corner thumbnail and reveals a share panel pre-filled with a random caption plus a topic.
 * The user can publish the edited caption together with the image, or hand the image path to the
 * presenter to save. Control runs from onViewCreated through loadRandomShareContent, which starts
 * the image load. Once the image arrives, after a one-second delay, adjustCaptureLayout sizes the
 * thumbnail and starts the shrink animation. The dialog swallows outside taps and the back key
 * until that animation ends, and keyboardShown decides what a tap on the root view does.
 */
package com.lorrenia.quasato.share

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtilKt
import androidx.fragment.app.S3
import com.lorrenia.quasato.core.toolkit.ext.addAnimListener as addListener
import com.lorrenia.quasato.core.toolkit.ext.textLength as len
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx as setMarginBottom
import com.lorrenia.quasato.core.toolkit.ext.setSize
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.view.RichEditText
import com.lorrenia.quasato.general.view.insertImage
import com.lorrenia.quasato.general.view.insertTopic
import com.lorrenia.quasato.online.utils.OnlineStatusManager
import com.lorrenia.quasato.share.presenter.PictureSaver
import analytics.AnalyticsTracker
import bus.EventBus
import events.CaptureEvent
import image.ImageLoader
import keyboard.KeyboardUtils
import app.seldaza.DraftPublisher
import app.send.job.SendBindHelper
import share.panel.LinkSharePresenter
import share.panel.ShareLinkView
import java.util.Random

/**
 * Acts as both the dialog and the ShareLinkView type argument of its MVP base, with the presenter
 * supplied by createPresenter.
 */
class ScreenCaptureShareDialog : MVPDialogFragment<LinkSharePresenter, ShareLinkView>(), ShareLinkView {
    companion object {
        /**
         * Create new instance
         */
        fun newInstance(imagePath: String): ScreenCaptureShareDialog {
            // The path is assigned straight to the field and not stored in the fragment arguments.
            val fragment = ScreenCaptureShareDialog()
            fragment.imagePath = imagePath
            return fragment
        }
    }


    private lateinit var captureImageLayout: FrameLayout
    private lateinit var ivCaptureImage: ImageView
    private lateinit var ivCaptureImageSmall: ImageView
    private lateinit var llytShareLayout: LinearLayout
    private lateinit var llytShareContentLayout: LinearLayout
    private lateinit var edShareContent: RichEditText
    private lateinit var edDisplayShareContent: RichEditText
    private lateinit var tvShareContentLimit: TextView
    private lateinit var llytPublish: LinearLayout
    private lateinit var llytSave: LinearLayout

    /**
     * Kept so that onDestroy can pass the same listener back to removeKeyboardListener.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Updated only by the keyboard listener installed in onViewCreated and read by onRootClick.
     */
    private var keyboardShown: Boolean = false

    private val saveTag = "save"
    /**
     * Shared by the thumbnail size and the animation's end scale; for example, an 800x1200 preview
     * shrinks to a 200x300 thumbnail.
     */
    private val minScale = 0.25f

    private var imagePath: String = ""
    /**
     * Holds the chosen caption followed by the topic, assigned in loadRandomShareContent.
     */
    private var shareText: String = ""

    /**
     * 获取分享topic
     */
    private val shareTopic: String
        get() = ResourceUtils.getString(R.string.live_screen_capture_post_topic)

    /**
     * 随机拉取一条分享文案
     */
    private fun loadRandomShareContent() {
        // The image load is asynchronous, so the caption is filled in without waiting for the
        // image.
        loadCaptureImage()

        val array = ResourceUtils.getStringArray(R.array.live_screen_capture_share_content)
        val shareTexts = ArrayList<String>()
        // The value read here is the caption stored by the saveShareContent call at the end of
        // this method on a previous run.
        val lastText = OnlineStatusManager.getLastShareContent()
        for (text in array) {
            // Skips any entry containing the text saved last time (case-insensitive), so the same
            // line is not offered twice in a row (none before the first save: every text contains "").
            if (lastText.isEmpty() || !text.contains(lastText, true)) {
                shareTexts.add(text)
            }
        }
        // Picks uniformly from the remaining entries; with five captions and one excluded,
        // nextInt(4) chooses among four.
        val text = shareTexts[Random().nextInt(shareTexts.size)]
        val topic = shareTopic
        shareText = text + topic

        // 拼接Topic
        setRichText(edDisplayShareContent, text, topic)
        setRichText(edShareContent, text, topic)

        // 显示编辑文本图标
        ResourceUtils.getDrawable(R.drawable.ic_live_screen_capture_share_edit)?.let {
            // The bounds are raw pixels, while the second argument to insertImage is converted
            // from 5 dp.
            it.setBounds(0, 0, 36, 36)
            edDisplayShareContent.insertImage(it, DensityUtils.dpToPx(5.0f))

        }

        // 保存文案，临时保存一条记录
        OnlineStatusManager.saveShareContent(text)
    }

    /**
     * 订阅相关分享事件
     */
    private fun subscribeShareEvents() {
        // observeOn moves delivery to the main thread before the fragment is touched, and
        // addDisposable ties the subscription to the base class.
        val disposable = EventBus.getDefault().toObservable(CaptureEvent::class.java).observeOn(yl0.AndroidSchedulers.mainThread()).subscribe {
            onCaptureEvent(it)
        }
        addDisposable(disposable)
    }

    private fun onCaptureEvent(captureEvent: CaptureEvent) {
        // An event can arrive while the fragment is not attached, and S3 is called only when
        // isAdded is true.
        if (isAdded) {
            S3()
        }
    }

    /**
     * 点击发布
     */
    private fun onPublishClick(view: View) {
        // The 280 limit matches the counter in afterTextChanged; an over-long text shows a toast
        // and returns without hiding the keyboard or publishing.
        if (edShareContent.text.toString().len() > 280) {// 超过字数
            ToastUtilKt.showToast(ResourceUtils.getString(R.string.picasso_no_more_than_characters_v2, "280"))
            return
        }

        KeyboardUtils.ViewUtils.hideKeyboard(edShareContent.windowToken)

        // 进入发布流程
        DraftPublisher.publish(edShareContent.text.toString(), imagePath)
        S3()

        AnalyticsTracker.getInstance().logClick("live_room", "screenshot_release_button", null, null)
    }

    /**
     * 点击保存
     */
    private fun onSaveClick(view: View) {
        // The success toast is shown right after this call, without waiting on any result from the
        // presenter.
        presenter.shareLink(imagePath)
        ToastUtilKt.showToast(R.string.live_screen_capture_save_success)

        // 埋点
        AnalyticsTracker.getInstance().logClick("live_room", "screenshot_save_button", null, null)
    }

    /**
     * 展示编辑文本
     */
    private fun onContentClick(view: View) {
        showEditText()
    }

    /**
     * 点击空处消失
     */
    private fun setupDismissListener() {
        // Undoes the setCancelable(false) and back-key listener from onCreateDialog; it runs only
        // when the shrink animation ends, so the preview cannot be dismissed earlier.
        dialog?.apply {
            setCancelable(true)
            setOnKeyListener(null)
        }

        view?.apply {
            setOnClickListener {
                onRootClick(it)
            }
        }
    }

    private fun onRootClick(view: View) {
        // With the keyboard open, the first tap only hides it, and a later tap reaches S3.
        if (keyboardShown) {
            KeyboardUtils.ViewUtils.hideKeyboard(edShareContent.windowToken)
        } else {
            S3()
        }
    }

    /**
     * 设置文本内容
     */
    private fun setRichText(editText: RichEditText, text: String, topic: String) {
        // The text is set as spannable so insertTopic can add its span. The cursor is moved to the
        // end first so the topic lands after the caption, then moved again so it sits after the
        // topic.
        editText.setText(SpannableString(text), TextView.BufferType.SPANNABLE)
        editText.setSelection(editText.length())
        editText.insertTopic(topic)
        editText.setSelection(editText.length())
    }

    /**
     * 加载截屏图片
     */
    private fun loadCaptureImage() {
        // Both memory and disk caching are skipped, so the file at imagePath is read fresh each
        // time; context!! throws if the fragment is detached.
        ImageLoader
                .with(context!!)
                .load(imagePath)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .transform(com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtils.dpToPx(6.0f)),
                        com.bumptech.glide.load.resource.bitmap.CenterCrop())
                .into(object : com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
                        // The drawable is used as a background; onShrinkEnd later copies this same
                        // drawable to the small view.
                        ivCaptureImage.background = resource
                        captureImageLayout.background = ResourceUtils.getDrawable(R.drawable.screen_capture_image_frame)

                        // adjustCaptureLayout reads the view's measured width and height, so it
                        // must run after layout; the one-second delay also keeps the full-size
                        // preview visible before it shrinks.
                        ivCaptureImage.postDelayed({ adjustCaptureLayout() }, 1000)
                    }
                })
    }

    /**
     * 调整截屏预览布局
     */
    private fun adjustCaptureLayout() {
        // Thumbnail dimensions come from the large image view scaled by minScale, the same factor
        // the frame animation ends at.
        val width = (ivCaptureImage.width * minScale).toInt()
        val height = (ivCaptureImage.height * minScale).toInt()

        ivCaptureImageSmall.setSize(width, height)

        // A bottom margin equal to the thumbnail height keeps the content layout above the
        // thumbnail.
        llytShareContentLayout.setMarginBottom(height)

        // 全部显示出来
        llytShareLayout.visibility = View.VISIBLE

        startShrinkAnimation()
    }

    /**
     * 缩放动画结束
     */
    private fun onShrinkEnd() {
        // The thumbnail takes over the drawable before the large frame is removed from layout with
        // GONE.
        ivCaptureImageSmall.background = ivCaptureImage.background
        captureImageLayout.visibility = View.GONE
    }

    /**
     * 启动缩放动画
     */
    private fun startShrinkAnimation() {
        val animateView = captureImageLayout
        val animatorSet = AnimatorSet()

        animateView.apply {
            // The pivot at the bottom-left corner, or bottom-right in RTL, makes the frame shrink
            // toward that corner; for an RTL frame 800 wide, pivotX is 800.
            pivotX = if (ResourceUtils.isRtl()) width.toFloat() else 0.0f
            pivotY = height.toFloat()
        }

        val animateX = ObjectAnimator.ofFloat(animateView, "scaleX", 1.0f, minScale)
        val animateY = ObjectAnimator.ofFloat(animateView, "scaleY", 1.0f, minScale)

        animatorSet.apply {
            // Both axes scale together over 500 ms from 1.0 to minScale.
            duration = 500
            addListener(onEnd = {
                setupDismissListener()
                onShrinkEnd()
            })
            play(animateX).with(animateY)
        }.start()
    }

    /**
     * 显示编辑文本内容
     */
    private fun showEditText() {
        // Swaps the display copy for the editable copy, puts the cursor at the end and opens the
        // keyboard on it.
        edDisplayShareContent.visibility = View.GONE
        edShareContent.visibility = View.VISIBLE
        edShareContent.setSelection(edShareContent.text.toString().length)
        edShareContent.requestFocus()
        KeyboardUtils.ViewUtils.showKeyboard(edShareContent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Set style attributes
        dialog.window?.apply {
            // The window spans the full width at the bottom and is only as tall as its content.
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.BOTTOM
            }

            setWindowAnimations(android.R.style.Animation_Dialog)

            setBackgroundDrawableResource(android.R.color.transparent)
            // With ADJUST_RESIZE the window resizes when the keyboard opens, so the bottom panel
            // stays above it.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // Disable passive dismissing by click outside
        dialog.setCancelable(false)
        // Disable passive dismissing by back key
        dialog.setOnKeyListener(this::onBackKey)

        return dialog
    }

    private fun onBackKey(dialogInterface: DialogInterface, key: Int, event: KeyEvent): Boolean {
        // Returns true for the back key on every action, consuming it; other keys return false and
        // pass through. This holds until setupDismissListener clears the listener.
        return key == KeyEvent.KEYCODE_BACK
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context?.let {
            // Paired with unbindService in onDestroy.
            SendBindHelper.bindService(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_screen_capture_share, container, false)
    }

    override fun onDestroy() {
        context?.let {
            SendBindHelper.unbindService(it)
        }
        // Removes the keyboard listener installed in onViewCreated and clears the reference.
        getView()?.let {
            KeyboardUtils.ViewUtils.removeKeyboardListener(
                    it,
                    keyboardListener
            )
            keyboardListener = null
        }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // A dimAmount of 0 leaves the content behind unshaded; the width is forced to the
            // screen width and the height stays as in the attributes.
            attributes = attributes.apply { dimAmount = 0f }
            setLayout(ScreenUtils.getScreenWidth(), attributes.height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        captureImageLayout = view.findViewById(R.id.flyt_capture_preview_frame)
        ivCaptureImage = view.findViewById(R.id.iv_capture_preview)
        ivCaptureImageSmall = view.findViewById(R.id.iv_capture_preview_small)

        llytShareLayout = view.findViewById(R.id.llyt_capture_share)
        llytShareContentLayout = view.findViewById(R.id.llyt_capture_share_content)
        edDisplayShareContent = view.findViewById(R.id.tv_share_content)
        edShareContent = view.findViewById(R.id.ed_share_content)
        tvShareContentLimit = view.findViewById(R.id.tv_share_content_limit)

        llytPublish = view.findViewById(R.id.llyt_publish)
        llytSave = view.findViewById(R.id.llyt_save)

        llytPublish.setOnClickListener {
            onPublishClick(it)
        }
        llytSave.setOnClickListener {
            onSaveClick(it)
        }

        edDisplayShareContent.setOnClickListener {
            onContentClick(it)
        }
        edShareContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(editable: Editable) {
                val length = editable.toString().len()
                // Shows "length/280" through R.string.proportion and turns pink only when the
                // length passes 280.
                tvShareContentLimit.text = getString(R.string.proportion, length, 280)

                if (length > 280) {
                    tvShareContentLimit.setTextColorRes(R.color.st_pink)
                } else {
                    tvShareContentLimit.setTextColorRes(R.color.common_gray_primary)
                }
            }
        })

        // The event subscription is set up before the content and image load begin.
        subscribeShareEvents()
        loadRandomShareContent()

        AnalyticsTracker.getInstance().logShow("live_room", "screenshot_share_announcement", null, null)

        // Subscribe keyboard status
        keyboardListener = KeyboardUtils.ViewUtils.addKeyboardListener(view, object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardHidden(keyboardHeight: Int) {
                keyboardShown = false
            }

            override fun onKeyboardShown(keyboardHeight: Int) {
                keyboardShown = true
            }
        })
    }

    override fun createPresenter(): LinkSharePresenter {
        // PictureSaver is the LinkSharePresenter whose shareLink receives the image path on save.
        return PictureSaver()
    }

}
