/*
 * Guide screen for the sing tab. It hosts a NewSingFragment, a search switcher and a title built
 * around the app name. onCreate sets the layout, then runs setupViews and subscribeEvents;
 * subscribeEvents also asks the presenter for hot keywords, which come back through
 * showHotKeywords. Guide flags in SingGuideManager are written at onStart, onResume, on exit and
 * on guide switch events. With no other back handler enabled, two back presses within two seconds
 * send the task to the background.
 */
package com.lorrenia.quasato.guide.sing

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.search.bean.SearchHotKeywords
import com.lorrenia.quasato.sing.fragment.NewSingFragment
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.newlogin.LoginFragment
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.quasato.view.SearchKeywordHolder
import com.lorrenia.quasato.view.SearchSwitcherView
import config.ConfigHolder
import event.GuideSwitchEvent
import hub.DisposableHub
import io.reactivex.android.schedulers.AndroidSchedulers
import reactive.EventBus

class SingGuideActivity : MVPActivity<SingGuidePresenter, SingGuideView>(), SingGuideView {

    companion object {
        /**
         * NEW_TASK is added only for non-Activity contexts, because Android needs it to start an
         * activity from outside an activity. The extra key must match the spelling read at 191.
         */
        fun start(context: Context, isNewSingQuiteMode: Boolean) {
            val intent = Intent(context, SingGuideActivity::class.java)
            intent.putExtra("is_new_sing_quite_mode", isNewSingQuiteMode)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Longest gap, in milliseconds, between two back presses that still counts as a double press.
     */
    private val backPressIntervalMs = 2000
    private val searchSwitcherView: SearchSwitcherView by bindView(R.id.search_switcher)
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val clNewSingTop: View by bindView(R.id.cl_new_sing_top)
    /**
     * Read lazily from the launch intent; it is false when the extra is absent.
     */
    private val isNewSingQuietMode by lazy {
        intent.getBooleanExtra("is_new_sing_quite_mode", false)
    }

    /**
     * All three event streams are delivered on the main thread, and each subscription is handed to
     * addDisposable.
     */
    private fun subscribeEvents() {
        getPresenter().loadHotKeywords()
        EventBus.getDefault().observe(LoginEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onLoginEvent(it)
            }.let {
                addDisposable(it)
            }
        EventBus.getDefault().observe(LoginCancelEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onLoginCancelEvent(it)
            }.let {
                addDisposable(it)
            }
        EventBus.getDefault().observeEvent(GuideSwitchEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onGuideSwitchEvent(it)
            }.let {
                addDisposable(it)
            }
    }

    private fun onLoginEvent(event: LoginEvent) {
        DisposableHub.clear()
    }

    private fun onLoginCancelEvent(event: LoginCancelEvent) {
        DisposableHub.clear()
    }

    private fun onGuideSwitchEvent(event: GuideSwitchEvent) {
        // A switch turned on marks the guide active only outside quiet mode; in quiet mode
        // onResume does this instead.
        if (event.switchState.isOn && !isNewSingQuietMode) {
            SingGuideManager.setGuideActive(true)
        }
    }

    private fun setupViews() {
        val config = ConfigHolder
        // Loads the config on demand, because its guide flags are read further down.
        if (!config.isLoaded) {
            config.load()
        }
        // The switcher starts with a single placeholder item until showHotKeywords replaces the
        // list.
        val searchContentList = mutableListOf<Any>()
        SearchKeywordHolder.createItem().let {
            searchContentList.add(it)
        }
        searchSwitcherView.setKeywords(searchContentList)

        // commitAllowingStateLoss still commits when state has already been saved, at the cost of
        // the transaction possibly being lost on restore.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_content_activity_new_sing, NewSingFragment())
            .commitAllowingStateLoss()

        tvTitle.text = ResourceUtils.getString(
            R.string.sing_guide_title,
            ResourceUtils.getString(R.string.app_name),
        )

        clNewSingTop.setOnClickListener {
            onExitClick(it)
        }
        // The login sheet opens only when the guide is enabled and not yet shown, and
        // DisposableHub is reset right after.
        if (config.isGuideEnabled && config.isGuideShown.not()) {
            LoginFragment.show(
                supportFragmentManager,
                true,
                true,
                null,
                null,
            )
            DisposableHub.reset()
        }
    }

    private fun onExitClick(view: View) {
        exitGuide()
        finish()
    }

    private fun isQuietModeEnabled(): Boolean {
        return isNewSingQuietMode
    }

    /**
     * overridePendingTransition in applyExitTransition comes after the finish calls, so the chosen
     * animation applies to this finish. The shown flag is cleared here, and onStart sets it again.
     */
    private fun exitGuide() {
        AnalyticsTracker.instance.trackEvent(
            "guide_test_library",
            "exit",
            "",
            null
        )
        SingGuideManager.setGuideShown(false)
        SingGuideManager.setGuideActive(true)
        ActivityUtils.finishActivity(this)
        SingGuideManager.applyExitTransition(this)
    }

    override fun onResume() {
        super.onResume()
        // In quiet mode the guide is marked active on every resume.
        if (isQuietModeEnabled()) {
            SingGuideManager.setGuideActive(true)
        }
    }

    override fun onStart() {
        super.onStart()
        SingGuideManager.setGuideShown(true)
    }

    /**
     * Wraps up to ten keywords between two placeholder items. For example, 15 keywords give 12
     * items (placeholder, first 10, placeholder), 4 keywords give 6, and null or empty input gives
     * a single placeholder.
     */
    override fun showHotKeywords(searchHotKeywords: SearchHotKeywords?) {
        val contentList = mutableListOf<Any>()
        if (searchHotKeywords != null) {
            val keywordList = searchHotKeywords.listKeywordBeans
            if (!keywordList.isNullOrEmpty()) {
                SearchKeywordHolder.createItem().let {
                    contentList.add(it)
                }
                if (keywordList.size > 10) {
                    contentList.addAll(keywordList.subList(0, 10))
                } else {
                    contentList.addAll(keywordList)
                }
                SearchKeywordHolder.createItem().let {
                    contentList.add(it)
                }
            } else {
                SearchKeywordHolder.createItem().let {
                    contentList.add(it)
                }
            }
        } else {
            SearchKeywordHolder.createItem().let {
                contentList.add(it)
            }
        }
        searchSwitcherView.setKeywords(contentList)
    }

    override fun createPresenter(): SingGuidePresenter {
        return SingGuideKeywordPresenter()
    }

    private var lastBackPressTime = 0L

    /**
     * Enabled dispatcher callbacks take the press first. Otherwise a first press shows the leave
     * tip and records the time, and a second press within 2000 ms goes to background: presses at 0
     * and 1500 ms exit, but presses at 0 and 2500 ms show the tip again.
     */
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > backPressIntervalMs) {
                val tips =
                    String.format(
                        ResourceUtils.getString(R.string.keydown_leave_tips),
                        ResourceUtils.getString(R.string.app_name),
                    )
                showShort(tips)
                lastBackPressTime = System.currentTimeMillis()
            } else {
                exitToBackground()
            }
        }
    }

    /**
     * moveTaskToBack(true) sends the task behind other apps without finishing the activity. The
     * finally block flushes analytics whether or not the move throws.
     */
    private fun exitToBackground() {
        try {
            //会退到桌面
            moveTaskToBack(true)
        } catch (e: Exception) {
            e.localizedMessage?.let {

            }
        } finally {
            AnalyticsTracker.instance.flush()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before setupViews so the bindView properties find their views.
        setContentView(R.layout.activity_new_sing)
        setupViews()
        subscribeEvents()
    }

    override fun getPageName(): String {
        // Same string as the category tracked by exitGuide.
        return "guide_test_library"
    }

}
