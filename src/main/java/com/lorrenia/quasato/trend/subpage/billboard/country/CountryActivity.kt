/*
 * Country picker screen that lists countries, filters which picks are allowed, and asks for
 * confirmation before passing the chosen code to the presenter. setCountryData builds the
 * CountryAdapter and wires its two click callbacks. An item pick runs through several guards and
 * then a confirm dialog whose positive button calls presenter().updateCountry. When complete()
 * runs, it hides the loading view and restarts the main activity in a fresh task. A name and area
 * code pick instead posts a DiscoverUpdateNewEvent on RxBus and closes the screen.
 */
package com.lorrenia.quasato.trend.subpage.billboard.country

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.discover.event.DiscoverUpdateNewEvent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.trend.subpage.billboard.BaseCountrySettingActivity
import config.AppSettings
import dialogs.DialogButton
import launcher.AppInfo
import reactive.RxBus

class CountryActivity : BaseCountrySettingActivity() {

    companion object {
        /**
         * The presenter is told about the new code before the dialog is dismissed; the dialog and
         * button arguments come from the builder's listener.
         */
        private fun onConfirmCountry(activity: CountryActivity, countryCode: String, dialog: SMAlertDialog, action: DialogButton) {
            activity.presenter().updateCountry(countryCode)
            dialog.dismiss()
        }

        private fun onCancelCountry(dialog: SMAlertDialog, action: DialogButton) {
            dialog.dismiss()
        }
    }

    override fun createPresenter(): CountryPresenter {
        return CountryPresenterImpl()
    }

    override fun complete() {
        loadingView?.visibility = View.GONE
        jumpToMain()
    }

    override fun initView() {
        super.initView()
        // The alphabet side bar is hidden only when a country must be chosen and the region is
        // Chinese, the same case in which onItemSelected ignores every pick.
        if (AppSettings.isCountryRequired() && CountryAdapter.isChineseRegion()) {
            mLetterView.visibility = View.GONE
        }
    }

    override fun setCountryData() {
        loadingView?.visibility = View.GONE
        // With no region bean the adapter uses its default list; otherwise the bean is passed in.
        setAdapter(if (getRegionBean() == null) {
            CountryAdapter(this)
        } else {
            CountryAdapter(this, getRegionBean())
        })
        mCountryList.layoutManager = getLayoutManager()
        mCountryList.adapter = getAdapter()
        getAdapter()?.setListener(object : CountryAdapter.ItemClickListener {
            override fun onNameCodeSelected(countryName: String?, areaCode: String?) {
                // Both values are asserted non-null with !!, so a null name or code throws instead
                // of posting the event.
                RxBus.getDefault().post(DiscoverUpdateNewEvent(countryName!!, areaCode!!))
                finish()
            }

            override fun onItemSelected(item: AreaItem?) {
                // Guards run in order. A required country in a Chinese region, or the code CN,
                // drops the pick; then a null item or empty code drops it; then an unsupported
                // code shows a toast. Only a pick that passes all three opens the dialog.
                if (AppSettings.isCountryRequired() && (CountryAdapter.isChineseRegion() || item?.countryCode == "CN")) {
                    return
                }
                if (item == null || TextUtils.isEmpty(item.countryCode)) {
                    return
                }
                item.countryCode?.let {
                    if (BillboardCountryHelper.isUnsupported(it)) {
                        ToastUtils.showToast(R.string.unspot_country)
                        return
                    }
                }
                // countryName is asserted non-null here, so an item with a code but no name
                // throws.
                showCountryConfirmDialog(
                    countryName = item.countryName!!,
                    countryCode = item.countryCode!!
                )
            }

        })
    }

    private fun showCountryConfirmDialog(countryName: String, countryCode: String) {
        SMAlertDialog.Builder(this@CountryActivity).apply {
            setTitle(ResourceUtils.getString(R.string.ready_set_country_title))
            setMessage(ResourceUtils.getString(R.string.ready_set_country_msg, countryName))
            setPositiveButton(ResourceUtils.getString(R.string.yes))
            setNegativeText(ResourceUtils.getString(R.string.cancel))
            setCancelOnButton(false)
            setCancelable2(true)
            setPositiveListener { dialog, which -> onConfirmCountry(this@CountryActivity, countryCode, dialog, which) }
            setNegativeListener { dialog, which -> onCancelCountry(dialog, which) }
        }.show()
    }

    private fun jumpToMain() {
        // hasSetCountry is set before leaving. The clear-task flags make the main activity the
        // only one in the new task, and the from_country extra marks where it was opened from.
        hasSetCountry = true
        val intent = Intent(this@CountryActivity, AppInfo.getMainActivityClass())
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("from_country", true)
        startActivity(intent)
        finish()
    }

}
