/*
 * Shows a full-screen dialog with a three-column grid of star-light values and reports the value
 * the user picks to a StarLightSelectListener when they confirm. newInstance puts the values and
 * the starting value into the fragment arguments. onViewCreated finds the views, wires the clicks
 * and the grid, then loadStarLights reads the arguments, sets selectedStarLight and builds one
 * model per value, checking the starting one. Clicks from StarLevelAdapter update the checked
 * flags and selectedStarLight, and submitSelection passes that value to the listener before
 * dismissing.
 */
package com.lorrenia.ktvlib.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.dialog.CommonBaseDialogFragment
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.StarLevelAdapter

class KtvStageFullStarChooseDialog : CommonBaseDialogFragment(), StarLevelAdapter.OnStarLevelClickListener {
    private var closeButton: ImageButton? = null
    private var starRecycler: RecyclerView? = null
    private var confirmText: TextView? = null
    private var cancelView: View? = null

    private var starLights: List<Int>? = null
    private var currentStarLight: Int? = null
    private var listener: StarLightSelectListener? = null
    private val adapter by lazy { LegoAdapter() }
    /**
     * Starts at 0, but loadStarLights replaces it with currentStarLight before any click can reach
     * it.
     */
    private var selectedStarLight: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.lorrenia.quasato.onlinelib.R.style.e)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_stage_full_star_choose, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton = view.findViewById(R.id.t6)
        starRecycler = view.findViewById(R.id.Kk)
        confirmText = view.findViewById(R.id.mp)
        cancelView = view.findViewById(R.id.ig)
        setupViews()
        loadStarLights()
    }

    private fun setupViews() {
        closeButton?.setOnClickListener { dismiss() }
        confirmText?.setOnClickListener { submitSelection() }
        cancelView?.setOnClickListener { dismissSafely() }
        adapter.B(StarLevelAdapter(this))
        // Three columns, so seven values are laid out in rows of 3, 3 and 1.
        starRecycler?.layoutManager = GridLayoutManager(context, 3)
        starRecycler?.adapter = adapter
    }

    private fun submitSelection() {
        // A null selection is reported as 0.
        listener?.onStarLightSelected(selectedStarLight ?: 0)
        dismissSafely()
    }

    private fun loadStarLights() {
        arguments?.let { bundle ->
            starLights = bundle.getIntegerArrayList("extra_star_lights")
            // Bundle.getInt gives 0 when the key is absent, but newInstance always writes this
            // key, using 10 when no target was given.
            currentStarLight = bundle.getInt("extra_current_star_lights")
        }
        selectedStarLight = currentStarLight
        starLights?.let { lights ->
            adapter.u(lights.map {
                StarLevelAdapter.StarLevelModel(it).apply {
                    // Each model whose value equals currentStarLight is checked, so a value that
                    // appears twice in the list is checked twice.
                    checked = it == currentStarLight
                }
            })
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.let {
            // Status bar colouring needs API 21; the translucent flag is cleared so the window can
            // draw the bar itself, and colour 0 makes it fully transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                it.setStatusBarColor(0)
            }
            // Both dimensions are stretched so the dialog window fills the screen.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onStarLevelClick(model: StarLevelAdapter.StarLevelModel) {
        // Only the clicked star level stays checked
        adapter.y().forEach { data ->
            (data as? StarLevelAdapter.StarLevelModel)?.let {
                // Checked state is matched on starLightId, while the value stored for submitting
                // is model.starLight.
                it.checked = it.starLightId == model.starLightId
            }
        }
        // A full refresh is used because any row's checked flag may have changed.
        adapter.notifyDataSetChanged()
        selectedStarLight = model.starLight
    }

    fun setListener(listener: StarLightSelectListener?) {
        this.listener = listener
    }

    interface StarLightSelectListener {
        fun onStarLightSelected(starLight: Int)
    }

    companion object {
        fun newInstance(starLights: List<Int>?, targetStarLight: Int?): KtvStageFullStarChooseDialog {
            KtvStageFullStarChooseDialog().let {
                val bundle = Bundle()
                bundle.putInt("extra_current_star_lights", targetStarLight ?: 10)
                // The as? cast stores null for a null list or for a List that is not an ArrayList,
                // and then loadStarLights builds no models.
                bundle.putIntegerArrayList("extra_star_lights", starLights as? ArrayList<Int>)
                it.arguments = bundle
                return it
            }
        }
    }
}
