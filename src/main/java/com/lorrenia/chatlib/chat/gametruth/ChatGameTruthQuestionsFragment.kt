/*
 * Shows one group of truth-game questions at a time in a list, with a last row for switching tabs,
 * taking the groups from the fragment arguments. showQuestions runs first when the page first
 * becomes visible. It runs again from the change button or the state view's warning click, and
 * each run moves questionIndex on to the next group. Row taps come back through onQuestionClick,
 * which marks a row selected in place, and getSelectedQuestion later reads that selection along
 * with the tab.
 */
package com.lorrenia.chatlib.chat.gametruth

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.bean.ChatGameTruthQuestionListBean
import com.lorrenia.chatlib.bean.ChatGameTruthQuestionTabBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.FragmentChatGameTruthQuestionsBinding as AlbumDayViewModel
import listener.FragmentListener

class ChatGameTruthQuestionsFragment : BaseFragment<AlbumDayViewModel>() , OnQuestionClickListener {

    companion object {
        /**
         * The listener is stored straight in the field, while both beans go into the arguments
         * Bundle that the lazy properties below read.
         */
        fun newInstance(questionTypeBean: ChatGameTruthQuestionTabBean?, questionListBean: ChatGameTruthQuestionListBean, fragmentListener: FragmentListener): ChatGameTruthQuestionsFragment {
            return ChatGameTruthQuestionsFragment().apply {
                listener = fragmentListener
                arguments = Bundle().apply {
                    putParcelable(KEY_QUESTION_TYPE_BEAN, questionTypeBean)
                    putParcelable(KEY_QUESTION_ARRAY_LIST, questionListBean)
                }
            }
        }

        private const val KEY_QUESTION_TYPE_BEAN: String = "key_question_type"
        private const val KEY_QUESTION_ARRAY_LIST: String = "key_question_array_list"
    }

    /**
     * Null when no tab bean was passed; the title then uses an empty name and onChangeTab receives
     * null.
     */
    private val tabBean by lazy {
        arguments?.getParcelable<ChatGameTruthQuestionTabBean>(KEY_QUESTION_TYPE_BEAN)
    }

    /**
     * Each inner list is one group of questions; missing arguments or a bean without data give an
     * empty list, which sends showQuestions to the empty state.
     */
    private val questionArrays: List<List<String>> by lazy {
        arguments?.getParcelable<ChatGameTruthQuestionListBean>(KEY_QUESTION_ARRAY_LIST)?.questionArrayList ?: listOf()
    }

    /**
     * Number of groups shown so far; pickQuestions takes it modulo the group count, so it can keep
     * growing past the number of groups.
     */
    private var questionIndex = 0
    private val adapter by lazy {
        LegoAdapter()
    }
    private var listener: FragmentListener? = null

    override fun onFragmentVisible(firstVisible: Boolean) {
        super.onFragmentVisible(firstVisible)
        if (firstVisible) {
            showQuestions(questionArrays)
        }
    }

    // Cycles through the question groups, one group per call
    private fun pickQuestions(questionArrayList: List<List<String>>?, count: Int): List<String> {
        // Example: with 3 groups, counts 0, 1, 2, 3 pick groups 0, 1, 2, 0; a null or empty list
        // gives no questions.
        return questionArrayList?.toList()?.takeIf { it.isNotEmpty() }?.let { it.getOrNull(count % it.size) } ?: emptyList()
    }

    private fun showQuestions(questionArrayList: List<List<String>>?) {
        // With no groups, rows already on screen are kept, and the empty state shows only if the
        // adapter holds no rows.
        if (questionArrayList.isNullOrEmpty()) {
            if (adapter.data.isNullOrEmpty()) {
                requireBinding().stateView.showEmpty()
            }
        } else {
            val questions = mutableListOf<Any>()
            requireBinding().stateView.showContent()
            // The current index is passed before it is increased, so the first call shows group 0;
            // every new row starts unselected, which drops any earlier pick.
            questions.addAll(pickQuestions(questionArrayList, questionIndex++).map {
                GameTruthQuestionComponent.QuestionModel(it, GameTruthQuestionComponent.QuestionModel.TYPE_NORMAL, false)
            })
            // The tab-switch row always goes last, after the group's questions.
            questions.add(GameTruthQuestionComponent.QuestionModel(ResourceUtils.getString(R.string.U40), GameTruthQuestionComponent.QuestionModel.TYPE_CHANGE_TAB, false))
            adapter.q(questions)
        }
    }

    override fun onQuestionClick(model: GameTruthQuestionComponent.QuestionModel, position: Int) {
        when (model.type) {
            // The literals 0 and 1 match TYPE_NORMAL and TYPE_CHANGE_TAB.
            0 -> {
                val item = adapter.data.getOrNull(position) as? GameTruthQuestionComponent.QuestionModel
                // If the row at position still holds the clicked text, only that row is selected;
                // otherwise every row whose text equals the clicked text is selected.
                if (item?.text == model.text) {
                    adapter.data?.forEachIndexed { index, o ->
                        if (o is GameTruthQuestionComponent.QuestionModel) {
                            o.selected = index == position
                        }
                    }
                } else {
                    adapter.data?.filterIsInstance<GameTruthQuestionComponent.QuestionModel>()?.forEach { result ->
                        result.selected = model.text == result.text
                    }
                }
                // The models are changed in place, so the whole list is rebound to show the new
                // selection.
                adapter.notifyDataSetChanged()
            }
            1 -> listener?.onChangeTab(tabBean)
        }

    }

    override fun initData() {
        super.initData()
        requireBinding().tvTitle.text = SpannableStringBuilder(ResourceUtils.getFormatString(R.string.a5, ResourceUtils.getFormatString(R.string.Ca, tabBean?.tabName ?: "")))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireBinding().rvQuestions.layoutManager = LinearLayoutManager(context)
        adapter.x(GameTruthQuestionComponent(this@ChatGameTruthQuestionsFragment))
        requireBinding().rvQuestions.adapter = adapter
        requireBinding().stateView.setWarningClickListener {
            showQuestions(questionArrays)
        }
        requireBinding().btnChange.setOnClickListener {
            showQuestions(questionArrays)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AlbumDayViewModel {
        return AlbumDayViewModel.inflate(inflater, container, false)
    }

    /**
     * Returns the tab bean with the text of the first selected row, or with null text when no row
     * is selected.
     */
    fun getSelectedQuestion(): Pair<ChatGameTruthQuestionTabBean?, String?> {
        return Pair(tabBean, adapter.data?.firstOrNull {
            it is GameTruthQuestionComponent.QuestionModel && it.selected == true
        }?.let {
            (it as? GameTruthQuestionComponent.QuestionModel)?.text
        })

    }
}
