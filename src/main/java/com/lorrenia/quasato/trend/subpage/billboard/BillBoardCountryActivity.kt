/*
 * Billboard variant of the country picker. It builds the list adapter when the presenter delivers
 * country data. On a tap it stores the chosen name through AppConfig, shows loading again and asks
 * the presenter to load that country's data.
 */
package com.lorrenia.quasato.trend.subpage.billboard

import android.text.TextUtils
import android.view.View

import appconfig.AppConfig

import com.lorrenia.quasato.trend.subpage.billboard.country.AreaItem
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryAdapter
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryPresenter
import com.lorrenia.quasato.trend.subpage.billboard.country.CountryPresenterImpl

class BillBoardCountryActivity : BaseCountrySettingActivity() {
    override fun createPresenter(): CountryPresenter {
        return CountryPresenterImpl()
    }

    override fun complete() {

        // Hides the loading shown before loadCountryData and closes the picker.
        loadingView?.run {
            this.visibility = View.GONE
        }

        finish()
    }


    override fun setCountryData() {
        loadingView?.run {
            this.visibility = View.GONE
        }
        // A new adapter is created on each call and bound to the layout manager made in initView.
        setAdapter(CountryAdapter(this, "billboard"))
        mCountryList.layoutManager = getLayoutManager()

        mCountryList.adapter = getAdapter()
        getAdapter()?.setListener(object : CountryAdapter.ItemClickListener {
            override fun onNameCodeSelected(name: String?, code: String?) {
            }

            override fun onItemSelected(entity: AreaItem?) {
                // Null items or empty names are ignored, so nothing is stored or loaded for them.
                if (entity != null && !TextUtils.isEmpty(entity.name)) {
                    AppConfig.setCountryCode(entity.name ?: "")

                    loadingView?.run {
                        this.visibility = View.VISIBLE
                    }
                    presenter().loadCountryData(entity.name)

                }
            }

        })
    }
}
