/*
 * Second pager page, which only inflates OnlineRechargeSecondBinding and adds nothing to
 * setupViews beyond the base behaviour. Its Factory returns a fresh instance with no arguments, so
 * this page never sees the dialog config.
 */
package com.lorrenia.live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import ky.OnlineRechargeSecondBinding

class OnlineRechargeSecondFragment : BaseFragment<OnlineRechargeSecondBinding>() {

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): OnlineRechargeSecondBinding {
        return OnlineRechargeSecondBinding.inflate(inflater, container, false)
    }

    companion object Factory {
        fun newInstance(): OnlineRechargeSecondFragment {
            return OnlineRechargeSecondFragment()
        }
    }
}
