/*
 * Shows a bottom dialog that lists grab-mic libraries for one country and reports the one the user
 * picks. onViewCreated wires the views, subscribes to LibraryEvent, starts observing the view
 * model and then asks it to load libraries for country. The view model's list feeds the adapter,
 * and its config state switches the content container between loading, content, warning and empty.
 * A LibraryEvent with a library swaps country and reloads. Picking a GrabMicLibraryBean passes it
 * and the current country to the listener, saves that country and closes the dialog.
 */
package com.lorrenia.ktvlib.grabmic.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.R
import com.lorrenia.ktvlib.grabmic.component.GrabMicLibraryAdapter
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicLibraryViewModel
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnClickAction
import com.lorrenia.quasato.ktv.bean.GrabMicLibraryBean
import com.lorrenia.quasato.ktv.bean.GrabMicLibraryConfigBean
import com.lorrenia.quasato.online.bean.ReqState
import analytics.AnalyticsTracker
import databinding.GrabMicLibraryBinding
import decoration.SpaceItemDecoration
import event.LibraryEvent
import imageloader.ImageLoader as ImageLoadUtil
import listener.OnItemClickListener
import menu.RoomMoreMenu
import prefs.LibraryPrefs
import rxbus.RxBus
import app.prefs.AppPrefs

class GrabMicLibraryDialogFragment : BaseDialogFragment(), OnItemClickListener {

    private var binding: GrabMicLibraryBinding? = null
    /**
     * Scoped to this fragment, so the list and config state are kept apart from other screens.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(GrabMicLibraryViewModel::class.java) }
    private val adapter by lazy { LegoAdapter() }
    /**
     * The libraries' country. Starts from the last saved one. LibraryEvent values replace it, but it is saved only
     * when the user picks an item.
     */
    private var country = LibraryPrefs.getLastLibrary()

    /**
     * Gets the chosen bean and the country that was current when it was clicked.
     */
    fun interface LibrarySelectListener {
        fun onLibrarySelected(bean: GrabMicLibraryBean, source: String)
    }

    private var listener: LibrarySelectListener? = null

    fun setListener(listener: LibrarySelectListener?) {
        this.listener = listener
    }

    /**
     * The dialog window gets no title, sits at the bottom and has a transparent background. Window
     * features have to be requested before content is set, so this runs before the layout is
     * inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(com.lorrenia.live.R.style.BottomDialogAnimation)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        binding = GrabMicLibraryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Drops the listener with the view, so nothing is reported after that. A new view gets no
     * listener until setListener is called again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the dialog's window spans the full width while its height
        // follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Views and observers are set up before the first load is requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        subscribeEvents()
        observeViewModel()
        requestConfig()
    }

    private fun requestConfig() {
        viewModel.loadLibrary(country)
    }

    private fun subscribeEvents() {
        val disposable = RxBus.getDefault().toObservable(LibraryEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe {
                // Events with a null library are ignored. Any other value replaces country and
                // reloads.
                it.getLibrary()?.let { value ->
                    country = value
                    viewModel.loadLibrary(country)
                }
            }
        // The subscription is handed to the base class, which holds it as a disposable.
        addDisposable(disposable)
    }

    private fun setupViews() {
        binding?.contentContainer?.setWarningButtonText(ResourceUtils.getString(R.string.retry))
        // Retry loads by the country from AppPrefs. It does not use country, and country is left as
        // it is.
        binding?.contentContainer?.setWarningClickListener {
            viewModel.loadLibrary(AppPrefs.getCountry2())
        }

        binding?.rvLibrary?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Spacing of 8 dp is given on one side only, with zero on the other three.
            recyclerView.addItemDecoration(SpaceItemDecoration(0, 0, 0, 8.dpToPx()))
            adapter.B(GrabMicLibraryAdapter(this))
            recyclerView.adapter = adapter
        }

        // Opens the room's more-menu and logs the click together with the page this picker came
        // from.
        binding?.tvMore?.setOnClickAction {
            RoomMoreMenu.show(context)
            AnalyticsTracker.getInstance().logClick("library_popup", "grab_mic_more", getPageSource(), null)
        }
    }

    private fun observeViewModel() {
        // A null list is ignored, and the adapter keeps what it last had.
        viewModel.getLibraryList().observe(viewLifecycleOwner) {
            it?.let { list ->
                adapter.u(list)
            }
        }
        viewModel.getConfigState().observe(viewLifecycleOwner) { request ->
            when (request.state) {
                // Loading is shown only when it is not already visible.
                ReqState.LOADING -> {
                    binding?.contentContainer?.showLoadingIfHidden()
                }

                ReqState.SUCCESS -> {
                    binding?.contentContainer?.showContentState()
                    (request.data as? GrabMicLibraryConfigBean)?.let {
                        bindConfig(it)
                    }
                }

                ReqState.FAIL -> {
                    // A non-zero code shows the message that came with the failure. A code of 0
                    // falls back to the generic network-error text with an icon.
                    if (request.code != 0) {
                        binding?.contentContainer?.showWarningMessage(request.message)
                    } else {
                        binding?.contentContainer?.showWarningWithIcon(ResourceUtils.getString(R.string.network_error))
                    }
                }

                ReqState.EMPTY -> {
                    binding?.contentContainer?.showEmptyState()
                }

                else -> {
                }
            }
        }
    }

    private fun bindConfig(bean: GrabMicLibraryConfigBean) {
        // Returns quietly if the view is already gone, for example when a result arrives after
        // onDestroyView.
        val binding = this.binding ?: return
        binding.tvTitle.text = bean.title
        binding.tvGuideDesc.text = bean.guideDesc
        binding.tvCountry.text = bean.country
        ImageLoadUtil.load(binding.ivCountryIcon, bean.countryIcon)
        binding.tvMore.text = bean.moreText
        // The country selector and the more link are shown and hidden together, based on the
        // single flag.
        if (bean.isSupportCountrySelect) {
            binding.layoutCountrySelect.visibility = View.VISIBLE
            binding.tvMore.visibility = View.VISIBLE
        } else {
            binding.layoutCountrySelect.visibility = View.GONE
            binding.tvMore.visibility = View.GONE
        }
    }

    /**
     * Items that are not GrabMicLibraryBean are ignored. The listener gets the country that is
     * current at the moment of the click.
     */
    override fun onItemClick(view: View, data: Any?, vararg payloads: Any?) {
        if (data is GrabMicLibraryBean) {
            listener?.onLibrarySelected(data, country)
            LibraryPrefs.saveLibrary(country)
            dismissDialog()
        }
    }

    /** The page the picker was opened from (the dialog base's [source]), as its reports name it. */
    private fun getPageSource(): String? = source

    /** Closes the picker, also after its state was saved. */
    private fun dismissDialog() = dismissAllowingStateLoss()

    companion object {

        // Arguments are set to an empty Bundle, so the dialog needs no input beyond setListener.
        fun newInstance(): GrabMicLibraryDialogFragment {
            val args = Bundle()
            val fragment = GrabMicLibraryDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
