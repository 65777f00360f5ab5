/*
 * Shows one playlist category. The category id and name are read lazily from the extras that
 * start() writes. The name becomes the title, and the id selects the PlayListCateGoryFragment
 * placed in fl_container and is reported as "module_id" in the open parameters.
 */
package com.lorrenia.quasato.playlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.playlist.fragment.PlayListCateGoryFragment

import java.util.LinkedHashMap

class PlayListCategoryDetailAc : SMBaseActivity() {


    companion object {
        /**
         * cateName may be null. In that case the extra is stored as null and later replaced by the
         * fallback title.
         */
        fun start(context: Context?, cateId: Int, cateName: String?) {
            context ?: return
            val intent = Intent(context, PlayListCategoryDetailAc::class.java)
            intent.putExtra("extra_cate_id", cateId)
            intent.putExtra("extra_cate_name", cateName)
            context.startActivity(intent)
        }
    }

    private val backIv : ImageView by bindView(R.id.back_iv)
    private val title : TextView by bindView(R.id.title_tv)
    private val searchIv : ImageView by bindView(R.id.search_iv)
    private val cateId by lazy {
        // A missing extra or a null intent yields category id 0.
        intent?.getIntExtra("extra_cate_id", 0) ?: 0
    }
    private val cateName by lazy {
        // A missing or null name falls back to the generic playlist string.
        intent?.getStringExtra("extra_cate_name") ?: ResourceUtils.getString(R.string.playlist)
    }

    override fun getPageName(): String = "playlist_list"

    /**
     * A fresh map is built here and the parent's parameters are not merged, so "module_id" is the
     * only entry.
     */
    override fun getOpenExtraParams(): MutableMap<String, Any>? {
        return LinkedHashMap<String, Any>().let{
            it["module_id"] = cateId
            it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_list_category_detail)
        backIv.setOnClickListener{ onBackClicked(it) }
        searchIv.setVisibility(View.GONE)
        title.text = cateName
        val cateGoryFragment = PlayListCateGoryFragment.newInstance(cateId)
        // replace removes any fragment already in fl_container, so the container holds just this
        // category's fragment.
        supportFragmentManager?.beginTransaction()?.replace(R.id.fl_container, cateGoryFragment)?.commitAllowingStateLoss()
    }

    private fun onBackClicked(view: View) {
        finish()
    }

}
