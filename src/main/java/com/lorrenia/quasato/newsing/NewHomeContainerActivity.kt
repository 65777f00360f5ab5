/*
 * Hosts MainSingFragment in a standalone activity. After the base class runs its own initView, a
 * new fragment instance created with true is added into the container whose id is taken from the
 * binding's naviBarView.
 */
package com.lorrenia.quasato.newsing

import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.newsing.fragment.MainSingFragment
import databinding.ActivityNewHomeContainerBinding

class NewHomeContainerActivity : BaseActivity<ActivityNewHomeContainerBinding>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(getBinding().naviBarView.id, MainSingFragment.newInstance(true))
        transaction.commit()
    }

    /**
     * Fixed page identifier returned to the base activity.
     */
    override fun pageId(): String {
        return "NewHomeContainerActivity"
    }

    override fun getLayout(): ActivityNewHomeContainerBinding {
        return ActivityNewHomeContainerBinding.inflate(layoutInflater)
    }
}
