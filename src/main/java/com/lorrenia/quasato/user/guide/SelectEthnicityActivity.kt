/*
 * Lets the user pick up to three races from a list the view model loads, marking rows already
 * chosen in the RaceInfoModel passed under "race_info". Row clicks replace the adapter's Model
 * items with copies that have the flag flipped, and the save button stays enabled only while
 * something is selected. Save sends the selected races and the show-profile checkbox to the view
 * model. When the view model reports the saved races, they and the checkbox are written into the
 * incoming RaceInfoModel, or a new one, which is returned as an OK result before the screen
 * closes.
 */
package com.lorrenia.quasato.user.guide

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.guide.SelectEthnicityComponent.Model
import com.lorrenia.quasato.user.model.RaceInfoModel
import databinding.ActivitySelectEthnicityBinding

class SelectEthnicityActivity : BaseActivity<ActivitySelectEthnicityBinding>() {

    /**
     * Read from the launching intent once, on first use; null when the extra is missing, in which
     * case nothing is preselected and the checkbox is left as the layout sets it.
     */
    private val raceInfoLazy = lazy { intent?.getParcelableExtra<RaceInfoModel>("race_info") }
    private val viewModel by viewModels<SelectEthnicityViewModel>()
    private val adapter = LegoAdapter()

    /**
     * Half alpha dims the save button whenever it is disabled.
     */
    private fun setSaveEnabled(isEnable: Boolean) {
        binding.txtSave.apply {
            isEnabled = isEnable
            alpha = if (isEnable) 1f else 0.5f
        }
    }

    private fun getRaceInfo() = raceInfoLazy.value

    override fun eventPageName() = pageId()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.txtSave.isAllCaps = false
        binding.txtSave.setOnDebouncedClick {
            // Only selected Model rows are sent, in list order.
            val races = adapter.items.filterIsInstance<Model>()
                .filter { it.isSelect }
                .map { it.race }
            viewModel.saveRaces(races, binding.checkShowProfile.isChecked)
            AnalyticsTracker.track("reglogin_chooseethnicitypagefromprofile_done_click")
        }
        getRaceInfo()?.let {
            binding.checkShowProfile.isChecked = it.showProfile
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.racesLoaded.observe(this) { races ->
            val selectedRaces = getRaceInfo()?.races ?: emptyList()
            val items = races.map { Model(it, selectedRaces.contains(it)) }
            adapter.q(items)
            setSaveEnabled(selectedRaces.isNotEmpty())
        }
        viewModel.racesSaved.observe(this) { races ->
            val raceInfo = getRaceInfo() ?: RaceInfoModel()
            raceInfo.races = races
            raceInfo.showProfile = binding.checkShowProfile.isChecked
            // The same intent goes back as result data, so the caller reads the updated model
            // under the same "race_info" key.
            setResult(Activity.RESULT_OK, intent.putExtra("race_info", raceInfo))
            finish()
        }
        viewModel.toastMessage.observe(this) {
            ToastUtils.showText(it.first)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.D(true)
        adapter.A(true)
        adapter.D(true)
        adapter.x(SelectEthnicityComponent { onItemClick(it) })
        viewModel.fetchRaces(true)
    }

    override fun pageId(): String = "chooseethnicitypagefromprofile"

    override fun getLayout(): ActivitySelectEthnicityBinding = ActivitySelectEthnicityBinding.inflate(layoutInflater)

    private fun onItemClick(race: String) {
        val allItems = adapter.items
        val races = allItems.filterIsInstance<Model>()
        val selectedRaces = races.filter { it.isSelect }.map { it.race }
        if (selectedRaces.contains(race)) {
            races.find { it.race == race }?.let {
                adapter.w(it.copy(isSelect = false))
            }
            // selectedRaces still counts the row being cleared, so save stays enabled only if
            // another remains: with 2 selected, deselecting one leaves 1, and size > 1 is true.
            setSaveEnabled(selectedRaces.size > 1)
        } else {
            // at most three races can be selected
            if (selectedRaces.size < 3) {
                races.find { it.race == race }?.let {
                    adapter.w(it.copy(isSelect = true))
                }
                setSaveEnabled(true)
            } else {
                ToastUtils.showRes(R.string.ethnicity_select_limit)
            }
        }
    }
}
