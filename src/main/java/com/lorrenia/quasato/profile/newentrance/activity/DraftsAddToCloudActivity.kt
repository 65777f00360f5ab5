/*
 * Shows the screen for adding drafts to cloud storage. It reads a ProStoragePrivilege from the
 * intent extra "extra_key_pro_desc", fills the header with the upload limit and a
 * subscription-period label, and hands a DraftsListFragment built with that privilege to a
 * fragment transaction on fl_content.
 */
package com.lorrenia.quasato.profile.newentrance.activity

import android.os.Bundle
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.profile.newentrance.fragment.DraftsListFragment
import com.lorrenia.quasato.shared.publish.bean.ProStoragePrivilege
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.starmakerapp.R.id
import databinding.DraftsAddToCloudBinding

/**
 * 草稿 添加到云端页面
 */
class DraftsAddToCloudActivity : BaseActivity<DraftsAddToCloudBinding>() {
    companion object {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val proStoragePrivilege = intent.getParcelableExtra<ProStoragePrivilege>("extra_key_pro_desc")
        // A missing extra makes the privilege null, so the limit shown is 0 and the skuValue is
        // null.
        val maxCount = proStoragePrivilege?.uploadLimit ?: 0
        val skuValue = proStoragePrivilege?.skuValue
        // Only "year", "month" and "week" get a label, for example "month" gives the sku_month
        // string; null or any other value leaves the prefix empty, so the text starts with the
        // limit alone.
        val prefix = when (skuValue) {
            "year" -> ResourceUtils.getString(string.sku_year)
            "month" -> ResourceUtils.getString(string.sku_month)
            "week" -> ResourceUtils.getString(string.sku_week)
            else -> ""
        }

        // The prefix and the limit fill the two arguments of drafts_cloud_upload_limit in that
        // order.
        binding.tvEnableToClou.text = ResourceUtils.getFormattedString(string.drafts_cloud_upload_limit, prefix, maxCount)
        binding.ivBack.setOnDebouncedClick {
            finish()
        }
        // The same privilege object passed to this screen is passed on to the list fragment.
        val fragment = DraftsListFragment.factory.newInstance(true, proStoragePrivilege)
        supportFragmentManager.beginTransaction().apply {
            if (!fragment.isAdded) {
                b(id.fl_content, fragment)
                l()
            }
        }
    }

    override fun pageId(): String {
        return ""
    }

    override fun getLayout(): DraftsAddToCloudBinding {
        return DraftsAddToCloudBinding.inflate(layoutInflater)
    }
}
