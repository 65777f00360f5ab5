/*
 * Hosts the topic search screen: an input, a cancel button and a container where the recommend
 * fragment sits and the result fragment is added on top at the first non-empty input. Debounced
 * text changes either search and show the result fragment or clear and hide it. The Done key
 * submits the typed text, and topic clicks from either fragment arrive through onTopicChosen.
 * Submissions go to the presenter's chooseTopic, and finishWithResult returns the choice with
 * RESULT_OK. isResumed gates every fragment show or hide.
 */
package com.lorrenia.quasato.contentclassify.topic.search.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.contentclassify.topic.search.presenter.TopicHistorySavePresenter
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import config.RemoteConfig
import contract.TopicSearchPresenter
import contract.TopicSearchView
import contract.TopicSelectListener
import java.util.concurrent.TimeUnit
import keyboard.KeyboardUtils
import schedulers.RxSchedulers
import textevents.RxEvents
import touch.isTouchOutsideView

class TopicSearchActivity : com.lorrenia.quasato.core.mvp.MVPActivity<TopicSearchPresenter, TopicSearchView>(),
    TopicSearchView,
    View.OnClickListener, TopicSelectListener {
    val etInput: EditText by viewBinding(R.id.et_input_activity_topic_search)
    val tvCancel: TextView by viewBinding(R.id.tv_cancel_activity_topic_search)

    private val flContent: FrameLayout by viewBinding(R.id.fl_content_activity_topic_search)
    /**
     * Read lazily from the launch extras with a default of 0 and echoed back in the result.
     * createIntent and startForResult shown here never set it, so those launches report 0.
     */
    val type by lazy { intent.getIntExtra("type", 0) }
    lateinit var recommendTopicFragment: RecommendTopicFragment
    lateinit var searchTopicResultFragment: SearchTopicResultFragment
    /**
     * Set true in onResumeFragments and false in onSaveInstanceState. Fragment transactions are
     * only attempted while it is true.
     */
    private var isResumed: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setTheme must run before setContentView so inflated views and theme attributes, such as
        // the result fragment background, resolve against the chosen theme.
        applyTheme()
        setContentView(R.layout.activity_topic_search)
        // The lateinit fragments are assigned before bindEvents subscribes, so no event can reach
        // them uninitialised.
        setupFragments()
        bindEvents()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        isResumed = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isResumed = false
    }

    /**
     * Packs the topic name, the official flag and type into the result intent, then sets RESULT_OK
     * and finishes.
     */
    override fun finishWithResult(topicName: String, topicId: Long, isOfficial: Boolean?) {
        val intent = Intent().apply {
            putExtra("choose_topic", topicName)
            putExtra("is_official", isOfficial)
            putExtra("type", type)
        }
        setResult(Activity.RESULT_OK, intent)
        intent.putExtra("choose_topic_id", topicId)
        finish()
    }

    private fun applyTheme() {
        val themeType = intent.getStringExtra("theme_key")
        // Any value other than "dark", including a missing extra, selects the light theme.
        if (themeType == "dark") {
            setTheme(R.style.AppTheme_NoActionBar_SearchTopic_Dark)
        } else {
            setTheme(R.style.AppTheme_NoActionBar_SearchTopic_Light)
        }
    }

    override fun createPresenter(): TopicSearchPresenter {
        return TopicHistorySavePresenter()
    }

    private fun hideResultFragment() {
        // When paused after state save or no longer alive, the results are neither cleared nor
        // hidden.
        if (isResumed && isAlive()) {
            searchTopicResultFragment.clearResults()
            supportFragmentManager.beginTransaction()
                .hide(searchTopicResultFragment)
                .commitAllowingStateLoss()
        }
    }

    private fun setupFragments() {
        recommendTopicFragment = RecommendTopicFragment.newInstance()
        if (!recommendTopicFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_content_activity_topic_search, recommendTopicFragment)
                .commitAllowingStateLoss()
        }

        // The result fragment is only created here and is added to the container lazily by
        // showSearchResult.
        searchTopicResultFragment = SearchTopicResultFragment.newInstance()
    }

    private fun bindEvents() {
        addDisposable(
            RxEvents.editorActionEvents(etInput)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // Only the Done action submits. Free text carries topicId 0 and isOfficial
                    // false.
                    if (it.actionId() == EditorInfo.IME_ACTION_DONE) {
                        submitTopic(etInput.text.toString(), 0, false)
                    }
                }
        )
        // skip(1) drops the first emission. debounce waits the remote-config delay in milliseconds
        // after the last change, so with 300 a burst of typing triggers a single search 300 ms
        // after the final keystroke.
        addDisposable(
            RxEvents.textChangeEvents(etInput)
                .skip(1)
                .debounce(RemoteConfig.getLong("search_instant_delay"), TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    val content = it.text().toString()
                    "\u8f93\u5165\u53d8\u5316\uff1a$content"
                    // Only a truly empty field hides results. Text of only spaces is not empty
                    // here, so it reaches showSearchResult and searches for an empty string after
                    // trim.
                    if (content.isEmpty()) {
                        hideResultFragment()
                    } else {
                        showSearchResult(content)
                    }
                }
        )
        tvCancel.setOnClickListener(this)
    }

    private fun submitTopic(content: String, topicId: Long, isOfficial: Boolean?) {
        // An empty submission closes the screen without setting a result. The emptiness check uses
        // the untrimmed text, and trimming happens only when calling the presenter.
        if (content.isEmpty()) {
            finish()
        } else {
            presenter.chooseTopic(content.trim(), topicId, isOfficial)
        }
    }

    private fun showSearchResult(content: String) {
        // Show or add happens only while resumed and alive. search still runs below in every case,
        // so the fragment's list updates even when it is not shown.
        if (isResumed && isAlive()) {
            if (searchTopicResultFragment.isAdded) {
                supportFragmentManager.beginTransaction().show(searchTopicResultFragment).commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction().add(
                    R.id.fl_content_activity_topic_search,
                    searchTopicResultFragment
                ).commitAllowingStateLoss()
            }
        }
        searchTopicResultFragment.search(content.trim())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch-down outside the focused view hides the keyboard, and the event is still
        // dispatched normally afterwards.
        if (ev.action == MotionEvent.ACTION_DOWN && isTouchOutsideView(currentFocus, ev))
            KeyboardUtils.hideKeyboard(this)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Both fragments route their clicks here, so chosen topics follow the same path as typed ones.
     */
    override fun onTopicChosen(topic: String, topicId: Long, isOfficial: Boolean?) {
        submitTopic(topic, topicId, isOfficial)
    }

    /**
     * Only the cancel button is registered, and it closes the screen without setting a result.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_cancel_activity_topic_search -> finish()
        }
    }

    companion object {
        /**
         * Sets only the theme extra. The caller decides how to launch the intent.
         */
        fun createIntent(ctx: Context, theme: String): Intent {
            return Intent(ctx, TopicSearchActivity::class.java).apply {
                putExtra("theme_key", theme)
            }
        }

        /**
         * from defaults to an empty string and is passed along as an extra.
         */
        fun startForResult(ctx: Activity, reqCode: Int, theme: String, from: String = "") {
            val intent = Intent(ctx, TopicSearchActivity::class.java).apply {
                putExtra("theme_key", theme)
                putExtra("from", from)
            }
            ctx.startActivityForResult(intent, reqCode)
        }

        /** [startForResult] under the names the post editor and the record info page call. */
        fun launch(ctx: Activity, reqCode: Int, theme: String, from: String = "") = startForResult(ctx, reqCode, theme, from)

        /**
         * Same as startForResult with from left at its empty default.
         */
        fun open(ctx: Activity, reqCode: Int, theme: String) = startForResult(ctx, reqCode, theme)
    }
}
