/*
 * Lets the user keep a list of words. The list comes from the view model's SensitiveWordModel
 * LiveData and is copied into wordItems for the adapter. Every add or removal edits the model's
 * sensitiveWords list in place and then calls viewModel.save(). New words go in at index 0, and
 * removal uses the tapped position in both lists, so wordItems and sensitiveWords must stay in the
 * same order. Typing shows a tip from 25 characters on and enables the add button only for text
 * that is not blank.
 */
package com.lorrenia.quasato.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrenia.quasato.activity.vm.AddSensitiveWordsViewModel
import com.lorrenia.quasato.component.AddSensitiveWordsComponent
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import com.lorrenia.quasato.user.model.SensitiveWordModel
import databinding.ActivityAddSensitiveWordsBinding
import decoration.SpacingItemDecoration

class AddSensitiveWordsActivity : BaseActivity<ActivityAddSensitiveWordsBinding>() {
    private val viewModel: AddSensitiveWordsViewModel by viewModels()

    private val adapter: TraceLegoAdapter = TraceLegoAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { finish() }

        adapter.D(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(SpacingItemDecoration((12).dpToPx()))

        adapter.x(AddSensitiveWordsComponent(object :
            AddSensitiveWordsComponent.OnItemClickListener {
            // The same position is removed from both lists, which only works because
            // renderSensitiveWords copies the model in its own order. If the LiveData value is
            // null, only wordItems shrinks.
            override fun onItemClick(position: Int) {
                wordItems.removeAt(position)
                viewModel.sensitiveWordModel().value?.sensitiveWords?.removeAt(position)
                adapter.y(wordItems)
                adapter.notifyItemRemoved(position)
                viewModel.save()
            }
        }))

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The tip shows from 25 characters on: with 24 characters it is hidden, and with
                // 25 it shows the limit text filled with "25".
                if (s != null && s.toString().length >= 25) {
                    binding.textTips.visibility = View.VISIBLE
                    binding.textTips.text = ResourceUtils.format(R.string.sensitive_word_max_length, "25")
                } else {
                    binding.textTips.visibility = View.GONE
                }
                // Whitespace-only text also disables the button: "   " has length 3 but trims to
                // 0, so the button is disabled and dimmed to alpha 0.5.
                if (s == null || s.toString().length == 0 || binding.editText.text.toString().trim().length == 0) {
                    binding.imgAdd.isEnabled = false
                    binding.imgAdd.alpha = 0.5f
                } else {
                    binding.imgAdd.isEnabled = true
                    binding.imgAdd.alpha = 1f
                }
            }
        })
        binding.imgAdd.setOnDebouncedClick {
            // The duplicate check compares the trimmed text with stored entries, and a null model
            // or list counts as not existing.
            val isExist = viewModel.sensitiveWordModel().value?.sensitiveWords?.contains(binding.editText.text.toString().trim()) ?: false
            if (isExist) {
                ToastUtils.show(R.string.sensitive_word_exists)
                return@setOnDebouncedClick
            }
            val newWordItems = mutableListOf<String>()
            wordItems.forEach { newWordItems.add(it.text) }
            newWordItems.add(0, binding.editText.text.toString())

            // The list is created on demand so the add below has a target. If the LiveData value
            // itself is null, nothing is added.
            if (viewModel.sensitiveWordModel().value?.sensitiveWords == null) {
                viewModel.sensitiveWordModel().value?.sensitiveWords = ArrayList()
            }
            viewModel.sensitiveWordModel().value?.sensitiveWords?.add(0, binding.editText.text.toString())

            viewModel.save()
            // Clearing the field fires afterTextChanged, which disables the button again.
            binding.editText.setText("")
        }
        // The watcher runs only on changes, so the button starts disabled for the empty field.
        binding.imgAdd.isEnabled = false
    }

    override fun initViewModel() {
        super.initViewModel()
        // load is called before observing, and the observer re-renders every value emitted while
        // this activity is active.
        viewModel.load()
        viewModel.sensitiveWordModel().observe(this) {
            renderSensitiveWords(it)
        }
    }

    /**
     * textAdd is hidden when the list is null or empty. wordItems is rebuilt each time, and the
     * adapter gets a copy made by toList, so later changes to wordItems do not alter the list it
     * already holds.
     */
    private fun renderSensitiveWords(it: SensitiveWordModel) {
        binding.textAdd.visibility = if (it.sensitiveWords.isNullOrEmpty()) View.GONE else View.VISIBLE
        wordItems.clear()
        it.sensitiveWords?.forEach {
            wordItems.add(AddSensitiveWordsComponent.SensitiveWordModel2(it))
        }
        adapter.q(wordItems.toList())
    }

    override fun pageId() = ""

    override fun getLayout(): ActivityAddSensitiveWordsBinding = ActivityAddSensitiveWordsBinding.inflate(layoutInflater)

    /**
     * Although it is declared after use, this property is set when the activity is constructed,
     * before the lifecycle calls initView.
     */
    private val wordItems = mutableListOf<AddSensitiveWordsComponent.SensitiveWordModel2>()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AddSensitiveWordsActivity::class.java))
        }
    }
}
