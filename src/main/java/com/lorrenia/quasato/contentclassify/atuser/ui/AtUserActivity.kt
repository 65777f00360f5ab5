/*
 * Hosts a screen for picking a user to mention, with a search box on top and one content container
 * holding two fragments. A recommended-user fragment is added at startup, and a search-result
 * fragment is added over it on the first non-empty text change. Debounced text changes go to the
 * result fragment, the IME search key restarts paging from page one, and emptying the box hides
 * the results. Both fragments report a tapped user through AtUserListener, which passes it on to
 * the presenter, and returnUserResult hands a user back to the caller as the activity result. A
 * flag cleared on state save and set again on fragment resume gates the fragment transactions.
 */
package com.lorrenia.quasato.contentclassify.atuser.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melodi.android.melodi.R
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ActivityUtils.isActivityValid
import java.util.concurrent.TimeUnit
import viewevents.EditorActionEvent
import viewevents.RxEvents
import viewevents.TextChangeEvent
import keyboard.KeyboardUtils
import config.RemoteConfig
import contract.AtUserListener
import contract.AtUserPresenter
import contract.AtUserView
import services.GoogleServices
import presenters.AtUserPresenterImpl
import schedulers.RxSchedulers

class AtUserActivity : MVPActivity<AtUserPresenter, AtUserView>(), AtUserView, View.OnClickListener, AtUserListener {
    val etInput by bindView<EditText>(R.id.et_input_activity_topic_search)
    val tvCancel by bindView<TextView>(R.id.tv_cancel_activity_topic_search)
    private val flContent by bindView<FrameLayout>(R.id.fl_content_activity_topic_search)
    /**
     * Both fragments are lateinit and are created in initFragments during onCreate, so reading
     * them before that throws.
     */
    lateinit var recommendAtUserFragment: RecommendAtUserFragment
    /**
     * Created up front but added to the container only on the first non-empty text change; after
     * that, changes just show or hide it.
     */
    lateinit var searchAtUserResultFragment: SearchAtUserResultFragment

    // Cleared once the state is saved, so no fragment transaction runs after that
    private var fragmentsReady = true

    /**
     * Reads the theme that the Launcher helpers store under "theme_key". Only the exact value
     * "dark" picks the dark style; a missing or any other value falls back to light. It runs
     * before setContentView so the inflated views take the chosen style.
     */
    private fun applyTheme() {
        val theme = intent.getStringExtra("theme_key")
        if (theme == "dark") {
            setTheme(R.style.AppTheme_NoActionBar_SearchTopic_Dark)
        } else {
            setTheme(R.style.AppTheme_NoActionBar_SearchTopic_Light)
        }
    }

    /**
     * Only the cancel label is registered with this listener, and tapping it finishes without
     * setting a result.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_cancel_activity_topic_search) {
            finish()
        }
    }

    private fun hideKeyboard() {
        // A null service is tolerated through the safe call, and hiding is then simply skipped.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(etInput.windowToken, 0)
    }

    /**
     * Adds the recommended list to the content container at startup. The result fragment shares
     * this container and is added later, so it stacks on top.
     */
    private fun initFragments() {
        recommendAtUserFragment = RecommendAtUserFragment.RecommendFragmentFactory.newInstance()
        if (!recommendAtUserFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_content_activity_topic_search, recommendAtUserFragment)
                .commitAllowingStateLoss()
        }
        searchAtUserResultFragment = SearchAtUserResultFragment.SearchResultFragmentFactory.newInstance()
    }

    private fun setupListeners() {
        // Subscriptions are handed to addDisposable from the base activity rather than kept in
        // fields.
        addDisposable(
            RxEvents.editorActions(etInput)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { handleSearchAction(it) }
        )
        addDisposable(
            RxEvents.textChanges(etInput)
                .skip(1)
                .debounce(RemoteConfig.instance.getLong("search_instant_delay"), TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { handleTextChange(it) }
        )
        etInput.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_searchbar_atuser, 0, 0, 0)
        etInput.hint = ResourceUtils.getString(R.string.search_at_hint_v2)
        // Returning true from handleEditorAction consumes the search key, while false lets the
        // editor's default action proceed.
        etInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            handleEditorAction(v, actionId, event)
        })
        tvCancel.setOnClickListener(this)
    }

    private fun handleSearchAction(event: EditorActionEvent) {
        // Only the Done action is handled here: it hides the keyboard without starting a search.
        if (event.actionId() == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard()
        }
    }

    private fun handleTextChange(event: TextChangeEvent) {
        val input = event.editable().toString()
        "输入变化：$input"
        // An empty box, for example after deleting the last character, hides and clears the
        // results instead of searching for an empty string.
        if (input.isEmpty()) {
            hideSearchResult()
        } else {
            showSearchResults(input)
        }
    }

    private fun handleEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // A search key press with non-empty text restarts the query from page one through
        // searchFromStart, unlike typing, which goes through searchContent. With empty text it
        // returns false and nothing is searched.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val query = etInput.text
            if (query != null && !query.isEmpty()) {
                val search = etInput.text.toString()
                searchAtUserResultFragment.searchFromStart(search)
                KeyboardUtils.instance.hideKeyboard(this)
                return true
            }
            return false
        }
        return false
    }

    private fun showSearchResults(query: String) {
        // Transactions are skipped after onSaveInstanceState or when the activity is no longer
        // valid, but the searchContent call below still runs either way.
        if (fragmentsReady && isActivityValid(this)) {
            // Shows the fragment if it is already attached and adds it otherwise, so repeated text
            // changes do not add it again.
            if (searchAtUserResultFragment.isAdded) {
                supportFragmentManager.beginTransaction()
                    .show(searchAtUserResultFragment)
                    .commitAllowingStateLoss()
            } else {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fl_content_activity_topic_search, searchAtUserResultFragment)
                    .commitAllowingStateLoss()
            }
        }
        searchAtUserResultFragment.searchContent(query)
    }

    private fun hideSearchResult() {
        // Clearing happens only inside the guard, so while the state is saved the old results stay
        // in place.
        if (fragmentsReady && isActivityValid(this)) {
            searchAtUserResultFragment.clearSearch()
            supportFragmentManager.beginTransaction()
                .hide(searchAtUserResultFragment)
                .commitAllowingStateLoss()
        }
    }

    private fun selectUser(user: AtUserRecordModel) {
        // The presenter decides what happens with the chosen user; returnUserResult is the view
        // callback that passes a user back to the caller.
        presenter.chooseUser(user)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A finger-down outside the focused view hides the keyboard. The event is still passed on,
        // so the tapped view reacts too.
        if (ev.action == MotionEvent.ACTION_DOWN && GoogleServices.isTouchOutside(currentFocus, ev)) {
            KeyboardUtils.instance.hideKeyboard(this)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyTheme()
        setContentView(R.layout.activity_topic_search)
        // The fragments must exist before setupListeners runs, since the text and editor handlers
        // use searchAtUserResultFragment.
        initFragments()
        setupListeners()
    }

    override fun createPresenter(): AtUserPresenter = AtUserPresenterImpl()

    /**
     * Called by either fragment when a listed user is tapped, after the fragment has resolved the
     * id to a model.
     */
    override fun onUserSelected(user: AtUserRecordModel) {
        selectUser(user)
    }

    override fun returnUserResult(user: AtUserRecordModel) {
        // The chosen user goes back under "choose_at_user" with RESULT_OK, where the caller reads
        // it in its result callback.
        val result = Intent()
        result.putExtra("choose_at_user", user)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Beyond this point fragment transactions would come after saved state, so
        // showSearchResults and hideSearchResult skip them.
        fragmentsReady = false
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Fragments can be changed again once they are resumed.
        fragmentsReady = true
    }

    /**
     * Each builder stores the theme under "theme_key", the key applyTheme reads. createIntent only
     * builds the intent; the other two launch for a result, so returnUserResult's data reaches the
     * calling activity or fragment.
     */
    companion object Launcher {
        fun createIntent(ctx: Context, theme: String): Intent {
            val intent = Intent(ctx, AtUserActivity::class.java)
            intent.putExtra("theme_key", theme)
            return intent
        }

        fun startForResult(ctx: Activity, requestCode: Int, theme: String) {
            val intent = Intent(ctx, AtUserActivity::class.java)
            intent.putExtra("theme_key", theme)
            ctx.startActivityForResult(intent, requestCode)
        }

        fun startForResultFromFragment(fragment: Fragment, requestCode: Int, theme: String) {
            val intent = Intent(fragment.activity, AtUserActivity::class.java)
            intent.putExtra("theme_key", theme)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
