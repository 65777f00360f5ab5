/*
 * Screen for choosing a location: it lists nearby places or search results and returns the choice
 * to the caller. onCreate hands the launching intent to the presenter, wires the views and the
 * search field, then asks for nearby locations, requesting fine location permission first when
 * needed. The presenter drives the screen through the LocationView callbacks for loading, list
 * items, empty states and selection changes. updateLocationInfo ends the screen with RESULT_OK,
 * putting the selected location under the same extra key that createIntent uses for the default
 * location.
 */
package com.lorrenia.quasato.publish.edit.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.common.location.LocationModel
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.melodi.android.melodi.R

import keyboard.KeyboardUtils
import rxutil.RxSchedulers
import services.GoogleServices
import animator.SlideItemAnimator
import permission.STPermissionHelper

class UpdateRecordLocationActivity : MVPActivity<LocationPresenter, LocationView>(), LocationView {

    private val cancelButton by bindView<TextView>(R.id.cancel_action)
    private val locateButton by bindView<ImageView>(R.id.iv_locate)
    private val searchInput by bindView<EditText>(R.id.et_search)
    private val resultList by bindView<RecyclerView>(R.id.recycler_view)
    private val noContentView by bindView<RelativeLayout>(R.id.no_content_view)
    private val noContentText by bindView<TextView>(R.id.tv_no_content)
    private val noContentButton by bindView<TextView>(R.id.tv_button)
    private val loadingView by bindView<STLoadingView>(R.id.lyt_loading)

    /**
     * The adapter is given the presenter and is built lazily, on first access in setupViews.
     */
    private val adapter by lazy { LocationListAdapter(presenter()) }
    private val permissionHelper by lazy { com.tbruyelle.rxpermissions2.RxPermissions(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the inflated layout uses it.
        setTheme(R.style.WhiteLocationTheme)
        setContentView(R.layout.activity_update_record_location)
        // The intent reaches the presenter before requestLocation below makes the first location
        // request.
        presenter().setIntent(intent)
        setupViews()
        bindSearchEvents()
        requestLocation()
    }

    override fun createPresenter(): LocationPresenter {
        return LocationPresenterImpl()
    }

    private fun setupViews() {
        cancelButton.setOnClickListener { onBackPressed() }
        locateButton.setOnClickListener { requestLocation() }

        resultList.layoutManager = LinearLayoutManager(this)
        resultList.itemAnimator = SlideItemAnimator()
        resultList.adapter = adapter

        cancelButton.setTextColor(ResourceUtils.getColor(R.color.ads_4c))
    }

    private fun requestLocation() {
        // Clears the search text on every call, including each tap on the locate button.
        searchInput.setText("")
        if (permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            presenter().loadNearbyLocations()
        } else {
            // A denial that the system may still ask about again does nothing. Only a denial with
            // shouldShowRationale false shows the rationale dialog.
            permissionHelper.requestEach(Manifest.permission.ACCESS_FINE_LOCATION).compose(RxSchedulers.applySchedulers()).subscribe {
                if (it.granted) {
                    presenter().loadNearbyLocations()
                } else if (!it.shouldShowRationale) {
                    STPermissionHelper.showLocationRequestRationale(this, 0)
                }
            }
        }
    }

    private fun searchLocations(searchInput: TextView) {
        val keyword = searchInput.text?.toString()
        // Null or empty text is ignored, so an empty search leaves the list as it is.
        if (keyword?.isNotEmpty() == true) {
            presenter().searchLocations(keyword)
        }
    }

    private fun bindSearchEvents() {
        // The subscription is kept in the activity's disposables. Only the search IME action
        // triggers a search; it hides the keyboard first, then searches with the text of the view
        // that raised the event.
        addDisposable(
            com.jakewharton.rxbinding2.widget.RxTextView.editorActionEvents(searchInput)
                .observeOn(yl0.a_2.a())
                .subscribe { event ->
                    if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                        KeyboardUtils.hideKeyboard(this@UpdateRecordLocationActivity)
                        searchLocations(event.view())
                    }
                }
        )
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * Each empty-state method rebinds the button's click listener, so the button acts for
     * whichever state was shown last; here it opens the system location settings.
     */
    override fun showLocationEnabled() {
        noContentView.visibility = View.VISIBLE
        noContentText.text = ResourceUtils.getString(R.string.recording_edit_location_setting_content)
        noContentButton.text = ResourceUtils.getString(R.string.recording_edit_location_setting_button_content)
        noContentButton.setOnClickListener { STPermissionHelper.toSystemLocationSettings(this) }
    }

    override fun showLocationDisabled() {
        noContentView.visibility = View.VISIBLE
        noContentText.text = ResourceUtils.getString(R.string.recording_edit_location_retry_content)
        noContentButton.text = ResourceUtils.getString(R.string.retry)
        // Retry reloads nearby locations directly, without the permission check done in
        // requestLocation.
        noContentButton.setOnClickListener { presenter().loadNearbyLocations() }
    }

    override fun showNoResults() {
        noContentView.visibility = View.VISIBLE
        noContentText.text = ResourceUtils.getString(R.string.recording_edit_location_retry_content)
        noContentButton.text = ResourceUtils.getString(R.string.retry)
        // Retry repeats the search with the field's current text, so it does nothing while the
        // field is empty.
        noContentButton.setOnClickListener { searchLocations(searchInput) }
    }

    override fun hideEmptyView() {
        noContentView.visibility = View.GONE
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            // INVISIBLE rather than GONE keeps the list's space in the layout while loading.
            resultList.visibility = View.INVISIBLE
            loadingView.visibility = View.VISIBLE
        } else {
            resultList.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the initial press is checked, and the event is always passed on to the normal
        // dispatch.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (GoogleServices.isTouchOutside(v, ev)) {
                KeyboardUtils.hideKeyboard(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun showLocations(locations: List<Any?>) {
        adapter.submitItems(locations)
    }

    override fun onSelectionChanged() {
        // Redraws the whole list, since no item position comes with the selection change.
        adapter.notifyDataSetChanged()
    }

    override fun updateLocationInfo() {
        val intent = Intent()
        // Without a selected location the result is still RESULT_OK, but it carries no location
        // extra.
        presenter().getSelectedLocation()?.let { intent.putExtra("selected_location", it) }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 创建 Intent 和启动 Activity
     */
    companion object {
        fun startForResult(activity: Activity, requestCode: Int, defaultLocation: LocationModel?) {
            activity.startActivityForResult(createIntent(activity, defaultLocation), requestCode)
        }

        fun createIntent(context: Context, defaultLocation: LocationModel?): Intent {
            val intent = Intent(context, UpdateRecordLocationActivity::class.java)
            // A null default location adds no extra to the intent.
            if (defaultLocation != null) {
                intent.putExtra("selected_location", defaultLocation)
            }
            return intent
        }
    }
}
