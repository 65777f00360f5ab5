/*
 * Base for dialogs that share a name-keyed stack held in an activity-scoped StackViewModel.
 * Creating a dialog pushes an entry under stackName. When its view is destroyed, the dialog pops
 * that entry or hands the entry's bundle to onRestoreStack. Then, unless skipping was requested,
 * it pops the next entry and reopens the matching dialog.
 */
package com.lorrenia.recorder.recorderlib.recharge.stack

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels

import com.lorrenia.recorder.recorderlib.recharge.SkuListDialogFragment
import com.lorrenia.recorder.recorderlib.recharge.exchange.ExchangeDialogFragment
import com.lorrenia.recorder.recorderlib.recharge.recharge.RecordRechargeDialogFragment
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ext.showFragment

import z3.a_2

abstract class AbsStackDf<T : a_2>: MVVMBaseDialogFragment<T>(){
    protected abstract val stackName : String
    /**
     * These flags are read only in onDestroyView. The defaults pop this dialog's entry and then
     * reopen the one below it.
     */
    private var skipPop = false
    private var retainOnDestroy = false
    private var popOnDestroy = true

    protected open val isRetainOnDestroy :Boolean
        get() = retainOnDestroy

    /**
     * 是否跳过出栈
     */
    protected fun setSkipPop(value: Boolean){
        skipPop = value
    }

    /**
     * 是否在退出栈的时候销毁保存的数据
     */
    protected fun setPopOnDestroy(value:Boolean){
        popOnDestroy = value
    }

    /**
     * Only recharge, sku and exchange map to dialogs. Any other entry is dropped, because it was
     * already popped.
     */
    private fun showPopFragment(pop: StackBean){
        when(pop.name){
            "recharge" -> {
                RecordRechargeDialogFragment.newInstance(pop).showFragment(parentFragmentManager,RecordRechargeDialogFragment::class.java.name)
            }
            "sku" -> {
                SkuListDialogFragment.newInstance(pop).showFragment(parentFragmentManager, SkuListDialogFragment::class.java.name)
            }
            "exchange" -> {
                ExchangeDialogFragment.newInstance(pop).showFragment(parentFragmentManager,ExchangeDialogFragment::class.java.name)
            }
            else -> {
            }
        }
    }

    protected fun showExchangeFragment(desc:String){
        ExchangeDialogFragment.newInstance(desc).showFragment(parentFragmentManager,ExchangeDialogFragment::class.java.name)
    }
    protected fun showRechargeFragment(desc:String){
        RecordRechargeDialogFragment.newInstance(desc).showFragment(parentFragmentManager,RecordRechargeDialogFragment::class.java.name)
    }

    protected open fun onStackReady(){}
    protected open fun onRestoreStack(bundle: Bundle){}
    private val stackViewModel by activityViewModels<StackViewModel>()
    /**
     * This is lazy, so the push happens once, on first access in onCreate.
     */
    private val stackState by lazy {
        stackViewModel.push(StackBean(stackName, bundleOf()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stackState.restore()
        onStackReady()
    }

    override fun onDestroyView() {
        if(popOnDestroy){
            stackViewModel.pop()
            // Emptying the stack here means the check below finds nothing to reopen.
            if(isRetainOnDestroy) stackViewModel.clear()
        } else {
            onRestoreStack(stackState.bundle)
        }

        // For example, with stack [recharge, sku] and sku closing, sku's entry is popped. Then
        // recharge is popped and its dialog is shown, which pushes a fresh entry on create.
        if (!skipPop && !stackViewModel.isEmpty()){
            val pop = stackViewModel.pop() ?: return
            showPopFragment(pop)
        }

        super.onDestroyView()
    }
}
