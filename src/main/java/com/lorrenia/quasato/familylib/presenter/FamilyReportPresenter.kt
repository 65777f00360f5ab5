/*
 * Loads a family task report for one day and shows it as a list headed by a dated title row. The
 * day and family are read from the launching intent. The request's disposable is registered as
 * soon as it subscribes, and results go to the attached FamilyPageView. Loading is hidden when the
 * request finishes and again on destroy.
 */
package com.lorrenia.quasato.familylib.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyReportBean
import com.lorrenia.quasato.familylib.bean.FamilyReportTitleBean
import family.FamilyPagePresenter
import family.FamilyPageView
import rx.RxSchedulers
import api.ApiClientHolder
import network.ResponseCallback
import zl0.b_2
import java.util.ArrayList
import java.util.Date

class FamilyReportPresenter : FamilyPagePresenter<FamilyPageView>() {
    override fun loadData() {
        view?.showLoading()
        // dt stays null without a family_dt extra; the same value is sent in the request, copied
        // onto each item and used for the title.
        var dt: String? = null
        if (intent?.hasExtra("family_dt") == true) {
            dt = intent?.getStringExtra("family_dt")
        }
        val familyId = intent?.getStringExtra("familyId")
        ApiClientHolder.instance.api().getFamilyTaskReport(dt, familyId)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(object : ResponseCallback<FamilyReportBean>() {
                    // Registers the disposable at subscription time rather than after
                    // subscribeWith returns.
                    override fun onSubscribe(disposable: b_2) {
                        super.onSubscribe(disposable)
                        if (disposable != null) {
                            addDisposable(disposable)
                        }
                    }

                    @SuppressLint("SimpleDateFormat")
                    override fun onSuccess(bean: FamilyReportBean?) {
                        // A null or empty report leaves the shown list untouched.
                        bean ?: return
                        bean.reportItems ?: return
                        if (bean.reportItems?.isEmpty() == true) return
                        // Each item gets the report's lastTotal and the request's dt and familyId,
                        // so a row carries these without its parent bean.
                        for (b in bean.reportItems!!) {
                            b.lastTotal = bean.lastTotal
                            b.dt = dt
                            b.familyId = familyId
                        }
                        val items = ArrayList<Any>(bean.reportItems!!)
                        var dtString = dt
                        // Without a dt the title uses today's date. A yyyyMMdd value is parsed and
                        // shown as yyyy-MM-dd, and a value that fails to parse is shown as given.
                        // Both forms are followed by the Z0 string.
                        if (TextUtils.isEmpty(dtString)) {
                            dtString = DateFormatter.format(Date(), "yyyyMMdd")
                        }
                        val date = DateFormatter.parse(dtString, "yyyyMMdd")
                        val title = if (date != null) {
                            "${DateFormatter.format(date, "yyyy-MM-dd")} ${ResourceUtils.getString(R.string.Z0)}"
                        } else {
                            "$dtString ${ResourceUtils.getString(R.string.Z0)}"
                        }
                        // Inserted at index 0 so the title row comes before every report item.
                        items.add(0, FamilyReportTitleBean(title))
                        view?.showItems(items)
                    }

                    override fun onError(code: Int, message: String?) {
                        // Error code 1100113 goes to showMessage; every other code is shown as a
                        // toast.
                        if (code == 1100113) {
                            view?.showMessage(message)
                        } else {
                            view?.showToast(message)
                        }
                    }

                    override fun onFinish() {
                        view?.hideLoading()
                    }

                    override fun onException(tr: Throwable) {
                        // Exceptions show the empty state instead of a message.
                        view?.showEmpty()
                    }
                })
    }

    override fun getViewClass(): Class<*>? {
        return FamilyPageView::class.java
    }

    /**
     * Hides loading before the base destroy, in case the request has not reached onFinish.
     */
    override fun destroy(isDataLoaded: Boolean) {
        view?.hideLoading()
        super.destroy(isDataLoaded)
    }

    companion object
}
