/*
 * Shows a bottom-anchored dialog for a truth-or-dare game that fetches question lists, shows them
 * in two tabbed pages, and sends or picks a question back to a ChatGameDialogListener. loadData
 * starts fetchQuestions, which moves stateView into a loading, error or net-error state. On
 * success, setupPager builds the pager adapter from the truth and dare lists. Send reads the
 * selected question from the current page's fragment, formats a message and dismisses, while page
 * fragments reach onQuestionPicked through FragmentListener. The listener is assigned only in
 * Launcher.show; while it is null, sends and picks still dismiss the dialog but deliver nothing.
 */
package com.lorrenia.chatlib.chat.gametruth

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.lorrenia.chatlib.bean.ChatGameTruthQuestionTabBean
import com.lorrenia.chatlib.bean.ChatGameTruthQuestionsResult
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

import api.ApiClient

import chatgame.ChatGameDialogListener
import chatgame.FragmentListener

import rx.RxSchedulers

import subscriber.ApiSubscriber

import viewbinding.ChatGameTruthQuestionsBinding

class ChatGameTruthQuestionsDialogFragment :
    MVVMBaseDialogFragment<ChatGameTruthQuestionsBinding>(), FragmentListener {

    /**
     * Only Launcher.show assigns this, and every use goes through a null-safe call.
     */
    private var listener: ChatGameDialogListener? = null

    private fun showFailure(msg: String) {
        binding.stateView.showError(msg)
    }

    private fun showNetError(msg: String) {
        binding.stateView.showNetError(msg)
    }

    /**
     * Loading is hidden only on this path, and a null list from the server becomes an empty one,
     * so the pager is always built with both tabs.
     */
    private fun showQuestions(result: ChatGameTruthQuestionsResult) {
        binding.stateView.hideLoading()
        val truth = result.truthArrayList?.toList().orEmpty()
        val dare = result.dareArrayList?.toList().orEmpty()
        setupPager(truth, dare)
    }

    /**
     * Tab order is truth then dare, and setupPager opens index 0, so the truth page shows first.
     */
    private fun createTabs(): List<ChatGameTruthQuestionTabBean> {
        return mutableListOf<ChatGameTruthQuestionTabBean>().apply {
            add(
                ChatGameTruthQuestionTabBean(
                    "truth",
                    tabName = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.W4)
                )
            )
            add(
                ChatGameTruthQuestionTabBean(
                    "dare",
                    tabName = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.U4)
                )
            )
        }
    }

    /**
     * Pages are hosted by childFragmentManager because they live inside this dialog, and this
     * fragment is passed as their FragmentListener.
     */
    private fun setupPager(truth: List<List<String>>, dare: List<List<String>>) {
        val fm = childFragmentManager
        val tabs = createTabs()
        val pagerAdapter = ChatGameTruthPagerAdapter(fm, 0, tabs, truth, dare, this)
        binding.viewPager.adapter = pagerAdapter
        // The tab layout is bound only after the adapter is set, then refreshed, so it reads the
        // two tabs from the adapter.
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.tabLayout.updateTabs()
        binding.viewPager.setCurrentItem(0, false)
    }

    // Builds the chat message from the colored tab name and the picked question
    private fun sendQuestion(questionTab: ChatGameTruthQuestionTabBean?, question: String) {
        // The color string is resolved with the application context, and a null tab gives an empty
        // tab name in the message.
        val message = ResourceUtils.getFormattedString(
            com.lorrenia.quasato.shared.resource.R.string.Da,
            ResourceUtils.getColorString(AppContextHolder.context, com.lorrenia.quasato.shared.resource.R.color.A1),
            questionTab?.tabName.orEmpty(),
            question
        )
        listener?.onSend(message)
        // The dialog dismisses once the message is handed off, whether or not a listener received
        // it.
        dismissAllowingStateLoss()
    }

    private fun fetchQuestions() {
        binding.stateView.showLoading()
        ApiClient.api().getGameTruthQuestions()
            .compose(RxSchedulers.applySchedulers())
            .subscribeWith(object : ApiSubscriber<ChatGameTruthQuestionsResult>() {

                override fun onSuccess(result: ChatGameTruthQuestionsResult) {
                    // A successful response can still carry an error; only a null or empty error
                    // message counts as success, so {error: {message: "x"}} shows "x" as a
                    // failure.
                    if (result.error?.message.isNullOrEmpty()) {
                        showQuestions(result)
                    } else {
                        showFailure(result.error?.message.orEmpty())
                    }
                }

                override fun onApiError(code: Int, msg: String) {
                    showFailure(msg)
                }

                // A network failure shows a fixed string resource instead of the throwable's
                // message.
                override fun onNetError(e: Throwable) {
                    showNetError(
                        ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.OL)
                    )
                }

                override fun onFinish() {
                }
            })?.also { addDisposable(it.disposable) }
    }

    override fun loadData() {
        super.loadData()
        fetchQuestions()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        AnalyticsTracker.logEvent("community_chatpage_truthpop_show")

        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.ignoreButton.setOnClickListener {
        }
        // The retry from the error or net-error state runs the same fetch again, starting with the
        // loading state.
        binding.stateView.setWarningClickListener {
            fetchQuestions()
        }
        binding.truthCancelButton.setOnClickListener {
            AnalyticsTracker.logEvent("community_chatpage_truthpopcancel_click")
            dismissAllowingStateLoss()
        }
        // Send acts only on the page that is currently visible; if the adapter or that page's
        // fragment is missing, the tap does nothing.
        binding.sendButton.setOnClickListener {
            val adapter = binding.viewPager.adapter as? ChatGameTruthPagerAdapter
            adapter?.getQuestionsFragment(binding.viewPager.currentItem)?.let { questionsFragment ->
                val (questionTab, question) = questionsFragment.getSelectedQuestion()
                // The event is logged before the empty check, with type 0 for the truth tab and 1
                // for any other tab, including a null tab.
                AnalyticsTracker.logEvent(
                    "community_chatpage_truthpopsend_click",
                    AnalyticsTracker.EventBuilder().put(
                        "type",
                        if (questionTab?.tabType == "truth") 0 else 1
                    )
                )
                // An empty or null question shows a toast and keeps the dialog open.
                if (!question.isNullOrEmpty()) {
                    sendQuestion(questionTab, question)
                } else {
                    ToastUtils.show(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.b5))
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The window becomes full width, wraps its height, sits at the bottom with a transparent
        // background, and can be cancelled by a touch outside.
        dialog?.window?.let { window ->
            val attr = window.attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = attr
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.setWindowAnimations(com.lorrenia.quasato.shared.view.R.style.l)
            dialog?.window?.setGravity(Gravity.BOTTOM)
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setCancelable(true)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChatGameTruthQuestionsBinding {
        return ChatGameTruthQuestionsBinding.inflate(inflater, container, false)
    }

    /**
     * Picking forwards the tab to the listener without building a message, then dismisses.
     */
    override fun onQuestionPicked(tabBean: ChatGameTruthQuestionTabBean?) {
        listener?.onPick(tabBean)
        dismissAllowingStateLoss()
    }

    /**
     * The fragment is shown under its class name as the tag, and the listener is assigned before
     * showing.
     */
    companion object Launcher {
        fun show(
            supportFragmentManager: FragmentManager,
            chatGameDialogListener: ChatGameDialogListener
        ) {
            val dialog = ChatGameTruthQuestionsDialogFragment()
            dialog.listener = chatGameDialogListener
            dialog.showFragment(supportFragmentManager, ChatGameTruthQuestionsDialogFragment::class.java.name)
        }
    }
}
