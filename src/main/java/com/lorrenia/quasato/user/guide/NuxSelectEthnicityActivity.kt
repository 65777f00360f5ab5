/*
 * Shows a list of races from the view model, lets the user pick up to three, and saves the picks
 * together with the agreement checkbox state. onCreate registers the item component, whose
 * listener sends each toggle to onRaceToggled and enforces the cap, then asks the view model to
 * load races. initViewModel turns the loaded races into unselected item models, closes the page
 * once a save succeeds, and shows messages as toasts. selectedRaces is shared by the cap check,
 * the save button's enabled state and the save call.
 */
package com.lorrenia.quasato.user.guide

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.ActivityNuxSelectEthnicityBinding
import decoration.SpacingItemDecoration

class NuxSelectEthnicityActivity : BaseActivity<ActivityNuxSelectEthnicityBinding>() {

    private val viewModel: NuxSelectEthnicityViewModel by viewModels()

    private val adapter = LegoAdapter()

    /**
     * Race strings in the order they were picked, kept in step with the models' isSelect flags by
     * onRaceToggled.
     */
    private val selectedRaces: MutableList<String> by lazy { mutableListOf() }

    override fun getLayout(): ActivityNuxSelectEthnicityBinding =
        ActivityNuxSelectEthnicityBinding.inflate(layoutInflater)

    override fun pageId(): String {
        return "chooseethnicitypage"
    }

    override fun eventPageName(): String {
        return pageId()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        setSupportActionBar(binding.toolbar)
        // Removes the toolbar's navigation icon; the later button below logs a skip event and
        // finishes the page instead.
        binding.toolbar.navigationIcon = null
        binding.btnLater.isVisible = true
        binding.btnLater.setOnClickListener {
            AnalyticsTracker2.trackEvent("reglogin_chooseethnicitypage_skip_click")
            finish()
        }

        binding.tvTitle.text = ResourceUtils.formatString(
            R.string.nux_select_ethnicity_title,
            ResourceUtils.getString(R.string.nux_select_ethnicity_title_arg)
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(0, 0, 0, 8.dp))
        binding.recyclerView.adapter = adapter

        // Starts disabled because nothing is picked yet; onRaceToggled enables it once at least
        // one race is selected.
        updateSaveButton(false)
        binding.txtSave.isAllCaps = false

        binding.txtSave.setOnDebouncedClick {
            // Sends the current list and the checkbox state as they are at the moment of the tap.
            viewModel.save(selectedRaces, binding.cbAgree.isChecked)
            AnalyticsTracker2.trackEvent("reglogin_chooseethnicitypage_done_click")
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel.races.observe(this) {
            // Every race is wrapped as unselected, whatever selectedRaces currently holds.
            val list = it.map { race ->
                NuxSelectEthnicityComponent.Model(race, false)
            }
            adapter.q(list)
        }

        // Any emission closes the page; the emitted value is not read.
        viewModel.saveSucceeded.observe(this) {
            finish()
        }
        viewModel.message.observe(this) {
            // Only the second element of the message pair is shown.
            ToastUtils.show(it.second)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.D(true)
        adapter.A(true)
        adapter.D(true)
        adapter.x(NuxSelectEthnicityComponent(object : NuxSelectEthnicityComponent.Listener {
            override fun onRaceClicked(model: NuxSelectEthnicityComponent.Model) {
                onRaceToggled(model)
            }

            // At most three races can be selected
            override fun canSelectMore(): Boolean {
                // The component asks this only before selecting, so with three picked a fourth tap
                // shows the limit toast, while deselecting is always allowed.
                return selectedRaces.size < 3
            }

        }))
        viewModel.loadRaces()
    }

    /**
     * Runs after the component has already flipped isSelect, so the flag is the new state: true
     * adds, false removes. For example, picking A and B gives size 2 and an enabled button;
     * deselecting both gives size 0 and a disabled one.
     */
    private fun onRaceToggled(raceModel: NuxSelectEthnicityComponent.Model) {
        if (raceModel.isSelect) {
            selectedRaces.add(raceModel.race)
        } else {
            selectedRaces.remove(raceModel.race)
        }
        updateSaveButton(selectedRaces.size > 0)
    }

    private fun updateSaveButton(isEnable: Boolean) {
        binding.txtSave.isEnabled = isEnable
        // Half opacity marks the disabled state.
        binding.txtSave.alpha = if (isEnable) 1f else 0.5f
    }
}
