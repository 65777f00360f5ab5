/*
 * Gets location working for the nearby trend tab, then loads and pages its feed. Whenever the page
 * is shown or becomes visible it checks that location services are on, offering a dialog that
 * leads to system settings, and otherwise that the permission is granted, requesting it. Until
 * both hold, appendItems puts a guide banner at the head of each non-empty batch, and tapping the
 * banner either drops it or asks for the permission again. permissionRequestPending keeps the
 * dialogs and the permission request from opening over each other.
 */
package com.lorrenia.quasato.trend.subpage

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import app.core.MelodiApplication as MainApplication
import app.binder.BinderAdapter
import app.trend.adapter.LocationGuideAdapter
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadingAdapter
import com.lorrenia.common.component.NoMoreAdapter
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import permission.openAppSettings
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.trend.bean.TweetUserViewModel
import com.lorrenia.quasato.trend.tabchannel.TrendTabCategory
import dialogs.DialogUtils
import helper.AlertDialogHelper
import location.isLocationPermissionGranted as hasLocationPermission
import location.isLocationServiceEnabled as isLocationEnabled
import app.trend.recommend.TrendNearbyGuideCard
import animator.CustomItemAnimator as TrendItemAnimator

class TrendNearByFragment : TrendSubFragment() {
    /**
     * Never cleared here, so the location services dialog appears at most once per fragment
     * instance.
     */
    private var locationDialogShown: Boolean = false
    /**
     * Request code 1 marks a request made when the page is shown and 2 one made from the banner;
     * each takes a different path after a denial.
     */
    private val requestcodeDefault: Int = 1
    private val requestcodeExplicit: Int = 2
    /**
     * Once set, only banner taps can request the permission again.
     */
    private var permissionRequested: Boolean = false
    private var hasLoadedOnce: Boolean = false
    private var lastLocationRequestTime = 0L
    /**
     * True while a permission prompt or one of this page's dialogs is open; further dialogs and
     * requests are refused until then.
     */
    private var permissionRequestPending: Boolean = false
    private val locationBanner = LocationGuideAdapter.LocationGuideModel()
    private val topLineView : View by bindView(R.id.top_line)

    /**
     * Built on first use, when createAdapter passes it on, so the presenter's tab key, tab name
     * and page name are read at that point.
     */
    private val viewModel : AlertDialogHelper by lazy {
        AlertDialogHelper(
                presenter.getTabKey(),
                presenter.getTabName(),
                presenter.getPageName(),
                MainApplication.appComponent().httpClient,
                fragmentManager
        )
    }
    companion object {
        fun newInstance(tabCategory: TrendTabCategory?): TrendNearByFragment {
            return TrendNearByFragment().apply {
                val args = Bundle()
                args.putParcelable("trend_tabs", tabCategory)
                arguments = args
            }
        }
    }

    private fun onLocationPermissionGranted() {
    }

    /**
     * The banner only enters the list at the head of a batch, so its removal is reported at
     * position 0; nothing happens if it is absent.
     */
    private fun removeLocationBanner() {
        mAdapter.items.run {
            if (contains(locationBanner)) {
                remove(locationBanner)
                mAdapter.notifyItemRemoved(0)
            }
        }
    }

    /**
     * Nothing is sent while a prompt is pending; banner taps always ask, page shows ask only once.
     * The stored time feeds the quick-denial check in onRequestPermissionsResult.
     */
    private fun requestLocationPermission(explicit: Boolean) {
        if (permissionRequestPending) return
        if (!permissionRequested || explicit) {
            permissionRequested = true
            permissionRequestPending = true
            lastLocationRequestTime = System.currentTimeMillis()
            requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), if (explicit) requestcodeExplicit else requestcodeDefault)
        }
    }

    /**
     * Either button cancels the dialog, and its dismiss listener then clears the pending flag.
     */
    private fun showLocationServiceDialog() {
        if (!this.permissionRequestPending && !this.locationDialogShown) {
            locationDialogShown = true
            permissionRequestPending = true
            val dialog = DialogUtils.createAlertDialog(context,
                    null,
                    getString(R.string.message_location_service),
                    getString(R.string.btn_location_service_turn_on),
                    DialogInterface.OnClickListener { dialog, which ->
                        dialog.cancel()
                        val `in` = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivity(`in`)
                    },
                    getString(R.string.btn_location_service_now),
                    DialogInterface.OnClickListener { dialog, which -> dialog.cancel() },
                    DialogInterface.OnDismissListener { permissionRequestPending = false })
            dialog?.show()
        }
    }

    /**
     * Once location is fully usable the banner is dropped; otherwise the services check comes
     * first, and the permission is asked for only when services are already on.
     */
    override fun onPageShown(visible: Boolean) {
        super.onPageShown(visible)
        if (requireContext().isLocationEnabled() && requireContext().hasLocationPermission()) {
            removeLocationBanner()
        }
        if (!requireContext().isLocationEnabled()) {
            showLocationServiceDialog()
        } else if (!requireContext().hasLocationPermission()) {
            requestLocationPermission(explicit = false)
        }
    }

    override fun createAdapter(): BinderAdapter {
        // Rapid repeat taps are ignored; a view tagged true removes the banner, and any other tap
        // asks for the permission explicitly.
        val adapter = TrendNearbyGuideCard(object : LocationGuideAdapter.OnGuideClickListener {
            override fun onClick(v: View) {
                if (ClickThrottle.isFastClick()) {
                    return
                }
                val showInstall = v.tag == true
                if (showInstall) {
                    removeLocationBanner()
                } else {
                    requestLocationPermission(explicit = true)
                }
            }
        } , viewModel, playerHelper)
        return adapter
    }

    /**
     * The loading view shows only until the first load starts; the checks and the load run 50 ms
     * later.
     */
    override fun onVisible(visible: Boolean) {
        if (visible) {
            if (!hasLoadedOnce) {
                this.mContentContainer.showLoadingIfHidden()
            }
            this.mRecyclerView.postDelayed({
                // The page may be gone by then (the trend pager rebuilt with the server's tabs after the cached
                // ones): with no context left there is nothing to check or load.
                val context = context ?: return@postDelayed
                if (!context.isLocationEnabled()) {
                    showLocationServiceDialog()
                } else if (!context.hasLocationPermission()) {
                    requestLocationPermission(explicit = false)
                }
                // && binds tighter than ||: a page never loaded always loads, and a loaded one
                // reloads only when its data is null or empty and the context is still valid.
                if (!this.hasLoadedOnce || this.mAdapter.y().isNullOrEmpty() && ActivityUtils.isContextValid(context)) {
                    // When the page isn't resumed nothing loads and hasLoadedOnce stays false, so
                    // the next visible call tries again.
                    if (this.isResumed) {
                        this.hasLoadedOnce = true
                        presenter.setRefreshing(true)
                    }
                }
            }, 50)
        }
    }

    override fun onPause() {
        super.onPause()
        locationBanner.index = 0
    }

    /**
     * Only the first result decides, which is ACCESS_COARSE_LOCATION given the order of the
     * request array.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == requestcodeDefault || requestCode == requestcodeExplicit) {
            this.permissionRequestPending = false
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onLocationPermissionGranted()
            } else {
                // A denial within 500 ms of the request leads to app settings, through a dialog
                // for a page-show request or directly for a banner tap. A slower denial leaves
                // permissionRequested set, so page shows stop asking.
                if (System.currentTimeMillis() - lastLocationRequestTime < 500) {
                    when (requestCode) {
                        requestcodeDefault -> {
                            permissionRequestPending = true
                            val alertDialog = DialogUtils.createAlertDialog(context,
                                    null,
                                    getString(R.string.message_location_permission_new, ResourceUtils.getString(org.libpag.R.string.app_name)),
                                    getString(R.string.btn_location_service_turn_on),
                                    DialogInterface.OnClickListener { dialog, which ->
                                        dialog.cancel()
                                        openAppSettings(requireActivity(), 0)
                                    },
                                    getString(R.string.btn_location_service_now),
                                    DialogInterface.OnClickListener { dialog, _ -> dialog.cancel() },
                                    DialogInterface.OnDismissListener { permissionRequestPending = false }
                            )
                            alertDialog?.show()
                        }
                        requestcodeExplicit -> {
                            openAppSettings(requireActivity(), 0)
                        }
                    }
                } else {
                    permissionRequested = true
                    onLocationPermissionGranted()
                }
            }
        }
    }

    /**
     * TrendSubFragment.onCreate casts this presenter to TrendTabPage.
     */
    override fun createPresenter(): NearbyTrendFragment {
        return NearbyTrendFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView.apply {
            itemAnimator = TrendItemAnimator()
        }
        topLineView.visibility = View.VISIBLE
    }

    override fun getPageTag(): String {
        return "trend_nearby"
    }

    /**
     * True only near the end of a list that ends in a loading row. The threshold size - 10 + 6 - 1
     * is size - 5: with 20 items, a last visible position of 15 or more qualifies.
     */
    override fun shouldLoadMore(): Boolean {
        val lastVisiblePosition = findLastVisiblePosition()
        if (lastVisiblePosition >= 0 && lastVisiblePosition >= mAdapter.items.size - 10 + 6 - 1) {
            if (getOrNull(mAdapter.items, mAdapter.items.lastIndex) is LoadingAdapter.LoadingModel) {
                return true
            }
        }
        return false
    }

    /**
     * Keeps user, banner, loading and no-more models in a mutable copy; a non-empty batch gets the
     * banner at its head while services are off or the permission is missing.
     */
    override fun appendItems(models: List<Any>, clear: Boolean) {
        val realModels = models.filter {
                it is TweetUserViewModel || it is LocationGuideAdapter.LocationGuideModel || it is LoadingAdapter.LoadingModel || it is NoMoreAdapter.NoMoreModel
        }.run {
            mutableListOf<Any>().also { it.addAll(this) }
        }
        if (realModels.size > 0 && !(requireContext().isLocationEnabled() && requireContext().hasLocationPermission())) {
            realModels.add(0, locationBanner)
        }
        super.appendItems(realModels, clear)
    }
}
