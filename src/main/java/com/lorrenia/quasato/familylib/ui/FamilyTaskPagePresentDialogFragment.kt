/*
 * Shows a fixed-width dialog listing task details that a fragment-scoped ViewModel loads.
 * onViewCreated wires the close button, the list and the retry action, then attaches observers and
 * only then starts the load. The details LiveData is turned into a list of a header, one row per
 * detail and a footer. The count LiveData switches the content container between loading, warning,
 * empty and content. A retry from the warning state calls the same load again.
 */
package com.lorrenia.quasato.familylib.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.familylib.bean.FamilyTaskDetailBean
import com.lorrenia.quasato.familylib.component.TaskDetailItemBinder
import com.lorrenia.quasato.familylib.component.TitleWithSubtitleBinder
import com.lorrenia.quasato.familylib.viewmodel.FamilyTaskPresentViewModel

import databinding.FamilyTaskPagePresentBinding

import livedata.Resource

class FamilyTaskPagePresentDialogFragment : BaseDialogFragment() {

    companion object {

        fun newInstance(): FamilyTaskPagePresentDialogFragment {
            return FamilyTaskPagePresentDialogFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so callbacks
     * that arrive late do nothing.
     */
    private var binding: FamilyTaskPagePresentBinding? = null

    private var adapter: LegoAdapter = LegoAdapter()

    private val viewModel: FamilyTaskPresentViewModel by lazy {
        // The provider is scoped to this fragment, so the model and its LiveData are shared by
        // every view this fragment creates.
        ViewModelProvider(this)[FamilyTaskPresentViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FamilyTaskPagePresentBinding.inflate(layoutInflater)
        dialog?.apply {
            // The title feature has to be requested before the dialog content is set, which is why
            // it is done here in onCreateView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))//设置背景透明
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Applied after super.onStart, so it is set once the dialog is shown: the width comes from
        // 280.dp and the height wraps the list.
        dialog?.window?.setLayout(280.dp, ViewGroup.LayoutParams.WRAP_CONTENT)//这里可以设置弹窗宽高
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initViewModel()
        // The load starts only after the observers are attached, so the first state and the
        // details reach the screen.
        viewModel.loadDetailsData()
    }

    private fun initView() {
        binding?.run {
            actionButton.setOnClickListener {
                onCloseClicked()
            }
            recyclerView.run {
                layoutManager = LinearLayoutManager(activity)
                // Both binders are registered on the shared adapter before it is attached, so each
                // model type built in bindDetails has a binder.
                this@FamilyTaskPagePresentDialogFragment.adapter.run {
                    register(TitleWithSubtitleBinder())
                    register(TaskDetailItemBinder())
                }
                adapter = this@FamilyTaskPagePresentDialogFragment.adapter
            }
            contentContainer.setWarningClickListener {
                onRetryClicked()
            }
        }
    }

    private fun initViewModel() {
        viewModel.run {
            // Observed with viewLifecycleOwner, so updates stop when the view is destroyed.
            // details feeds the list, and count drives the container state.
            details.observe(viewLifecycleOwner, ::bindDetails)
            count.observe(viewLifecycleOwner, ::handleState)
        }
    }

    /**
     * 点击关闭按钮
     */
    private fun onCloseClicked() {
        S3()
    }

    /**
     * 点击重新加载按钮
     */
    private fun onRetryClicked() {
        viewModel.loadDetailsData()
    }

    /**
     * 绑定详细信息
     */
    private fun bindDetails(data: Resource<*>) {
        // A null payload returns without touching the screen; a null buttonTxt leaves the button
        // blank.
        val res = data.data as FamilyTaskDetailBean.DetailsData? ?: return
        binding?.actionButton?.text = res.buttonTxt ?: ""
        val models = mutableListOf<Any>()
        models.add(TitleWithSubtitleBinder.TitleWithSubtitleModel(title = res.title, subTitle = res.subTitle))
        // detailList must be non-null, or !! throws a NullPointerException. With three details the
        // list holds five models: the header, three rows, and a footer carrying only tailTitle.
        models.addAll(res.detailList!!.map { TaskDetailItemBinder.TaskDetailItemModel(it) })
        models.add(TitleWithSubtitleBinder.TitleWithSubtitleModel(title = null, subTitle = res.tailTitle))
        adapter.u(models)
    }

    /**
     * 根据状态处理
     */
    private fun handleState(data: Resource<*>) {
        // Codes map as 1 to loading, 2 to the error warning, 3 to empty and 0 to content. A null
        // or any other number leaves the current state as it is.
        when (data.data as Int?) {
            1 -> {
                binding?.contentContainer?.showLoading()
            }

            2 -> {
                // The warning's click listener, set in initView, calls onRetryClicked to reload.
                binding?.contentContainer?.showWarning(ResourceUtils.getString(R.string.load_error))
            }

            3 -> {
                binding?.contentContainer?.showEmpty()
            }

            0 -> {
                binding?.contentContainer?.showContent()
            }
        }
    }
}
