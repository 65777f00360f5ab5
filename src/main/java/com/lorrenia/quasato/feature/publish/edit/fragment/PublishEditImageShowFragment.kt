/*
 * Shows the post's images in a ViewPager2 carousel that advances every three seconds, lets the
 * user add and edit stickers on each page, and sends edits back to the shared view model. Pages
 * are built from the view model's publishImage into adapterItems. Each bound page reports its
 * StickerLayout through onItemBound, and later sticker commands act on the layout stored for
 * currentPosition. Leaving a page, publishing or saving runs refreshStickerAt, which copies the
 * layout's stickers into the adapter model and asks the view model to composite that page.
 */
package com.lorrenia.quasato.feature.publish.edit.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.showFragment
import com.lorrenia.quasato.feature.publish.edit.component.PublishEditImageComponent
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishEditImageViewModel
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.dialog.StickerInputDialogFragment
import com.lorrenia.quasato.shared.sticker.dialog.StickerTextualDialogFragment
import com.lorrenia.quasato.shared.sticker.model.StickerTextDeck
import com.lorrenia.quasato.shared.sticker.util.StickerUtil
import databinding.FragmentPublishEditImageShowBinding
import retrofit.livedata.observeOnce
import java.util.WeakHashMap
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

class PublishEditImageShowFragment :
    BasePublishEditImageDetailFragment<FragmentPublishEditImageShowBinding>(),
    PublishEditImageComponent.InteractionListener {

    companion object {
        fun create(): PublishEditImageShowFragment {
            val fragment = PublishEditImageShowFragment()
            return fragment
        }
    }

    private val imageAdapter = LegoAdapter()

    /**
     * Page models in adapter order, rebuilt on each publishImage emission and edited in place by
     * applyBackgroundChange.
     */
    private val adapterItems: MutableList<Any> = mutableListOf()

    private val autoScroller by lazy {
        AutoScroller(binding.vpgImage)
    }

    /**
     * Maps a page position to the StickerLayout last bound at it. A position with no entry makes
     * sticker commands for that page return without effect.
     */
    private val stickerLayouts = WeakHashMap<Int, StickerLayout>()

    /**
     * Fires only on a real change, so the starting value of 0 triggers nothing. Moving from page 1
     * to 2 first saves page 1's stickers, then publishes 2 as the view model position and
     * background.
     */
    private var currentPosition: Int by Delegates.observable(0) { _: KProperty<*>, oldValue: Int, newValue: Int ->
        if (oldValue != newValue) {
            refreshStickerAt(oldValue)
            viewModel.position.value = newValue
            viewModel.updateBackgroundFunction(newValue)
        }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            setCurrentPage(position)
        }
    }

    override fun onItemBound(position: Int, layout: StickerLayout) {
        stickerLayouts[position] = layout
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        binding.vpgImage.adapter = imageAdapter
        binding.vpgImage.registerOnPageChangeCallback(pageChangeCallback)
        // Child 0 of a ViewPager2 is its internal RecyclerView, so any touch on the pages stops
        // autoplay. The listener returns false, so swiping still works.
        binding.vpgImage.getChildAt(0).setOnTouchListener { view, event ->
            onPagerTouched(
                view,
                event
            )
        }
        requestCoverUpdate()
        // Page 0 is set here because the observable position does not fire for its initial 0.
        viewModel.updateBackgroundFunction(0)
        autoScroller.start()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The indicator count is taken from the first emission only, while every publishImage
        // emission rebuilds the pages.
        viewModel.imageCount.observeOnce(viewLifecycleOwner) {
            updateIndicator(it)
        }
        viewModel.publishImage.observe(viewLifecycleOwner) {
            bindImages(it)
        }
    }

    /**
     * Returns false when the child carries no sticker type or id. Types 0 and 1 open an editor
     * dialog. Any other type is consumed without any action.
     */
    override fun onChildInteract(parent: StickerLayout, child: View): Boolean {
        val type = StickerUtil.getStickerType(child) ?: return false
        val id = StickerUtil.getStickerId(child) ?: return false
        val text = StickerUtil.getStickerText(child)
        val uri = StickerUtil.getStickerUri(child)
        when (type) {
            0 -> {
                val fragment = StickerInputDialogFragment.newInstance(text, id)
                fragment.setListener(object : StickerInputDialogFragment.Listener {
                    override fun onInputConfirmed(id: Int, text: String) {
                        StickerUtil.setStickerText(child, text)
                        // Each edit sets needRemind on the view model.
                        viewModel.needRemind = true
                    }
                })
                fragment.showFragment(childFragmentManager, "StickerInputDialogFragment")
            }
            1 -> {
                val theme = StickerUtil.getStickerTheme(child)
                StickerTextualDialogFragment.show(
                    childFragmentManager,
                    id,
                    text,
                    uri,
                    StickerUtil.getStickerColor(child),
                    theme?.first,
                    theme?.second,
                    object : StickerTextualDialogFragment.Listener {
                        override fun onStyleSelected(selected: Int) {
                            StickerUtil.setStickerStyle(child, selected)
                            viewModel.needRemind = true
                        }

                        override fun onTextChanged(selected: CharSequence) {
                            StickerUtil.setStickerText(child, selected.toString())
                            viewModel.needRemind = true
                        }

                        override fun onThemeSelected(
                            genreTheme: StickerTextDeck.GenreTheme,
                            styleIndex: Int
                        ) {
                            StickerUtil.setStickerStyle(child, genreTheme = genreTheme, styleIndex = styleIndex)
                            viewModel.needRemind = true
                        }

                        // The sticker is hidden while the styling dialog is open. On dismiss it is
                        // shown again, and it is removed if its text ended up empty.
                        override fun onDismiss(dialog: DialogInterface) {
                            child.visibility = View.VISIBLE
                            if (StickerUtil.getStickerText(child).isEmpty()) {
                                StickerUtil.removeEmptySticker(parent, child)
                            }
                        }
                    })
                child.visibility = View.INVISIBLE
            }
        }
        return true
    }

    override fun onDestroyView() {
        autoScroller.stop()
        binding.vpgImage.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.imageType.value = 1
    }

    /**
     * Autoplay starts only when the extra is exactly Boolean true. A false, missing or non-Boolean
     * value stops it.
     */
    private fun handleAutoplay(e: Bundle) {
        if (e.get("key_command_single_extra_key") as? Boolean == true) {
            autoScroller.start()
        } else {
            autoScroller.stop()
        }
    }

    private fun onPagerTouched(view: View, event: MotionEvent): Boolean {
        autoScroller.stop()
        return false
    }

    override fun onLayoutInteract(parent: StickerLayout) {
        sendCommand("key_on_sticker_edit_empty")
    }

    /**
     * The base class handles the command first, then this fragment reacts to the keys it knows.
     * Unknown keys are ignored here.
     */
    override fun dispatchCommand(command: BasePublishEditImageDetailFragment.Command) {
        super.dispatchCommand(command)
        when (command.commandKey) {
            "key_command_on_background_changed" -> {
                applyBackgroundChange(command.extra)
            }
            "key_command_sticker_selected" -> {
                val e = command.extra
                applySelectedSticker(e)
            }
            "key_command_on_change" -> {
                // Clears the template model on the current publish image and resumes autoplay.
                viewModel.publishImage.value?.imageTemplateModel = null
                autoScroller.start()
            }
            "key_command_add_sticker_stylize_text_directly" -> addStylizedTextSticker()
            "key_command_autoplay" -> handleAutoplay(command.extra)
        }
    }

    private fun addStylizedTextSticker() {
        val layout = stickerLayouts[currentPosition] ?: return
        // 65536 is the sticker id of the stylized text sticker
        val child = StickerUtil.addSticker(layout, 65536, null, "")
        if (child != null) {
            layout.activate = child
            // Opens the styling dialog right away by calling the layout's own listener, as if the
            // user had tapped the new sticker.
            layout.onMutualListener?.onChildInteract(layout, child)
        }
    }

    /**
     * A null or blank uri adds the sticker by id alone, otherwise it is loaded from the uri.
     * needRemind is set only when a layout exists for the current page.
     */
    private fun applySelectedSticker(e: Bundle) {
        val id = e.getInt("key_command_sticker_selected_id")
        val uri = e.getString("key_command_sticker_selected_uri")
        if (uri == null || uri.isBlank()) {
            val layout = stickerLayouts[currentPosition] ?: return
            StickerUtil.addSticker(
                layout,
                id,
                null,
                ""
            )
        } else {
            val layout = stickerLayouts[currentPosition] ?: return
            StickerUtil.addStickerFromUri(layout, id, uri)
        }
        viewModel.needRemind = true
    }

    private fun applyBackgroundChange(e: Bundle) {
        // Uses viewModel.position rather than currentPosition. Returns when the extra is not a
        // Background, or the page is not a component model.
        val value = e.get("key_command_single_extra_key") as? PublishEditImageViewModel.Background ?: return
        val position = viewModel.position.value ?: return
        val item = adapterItems.getOrNull(position) as? PublishEditImageComponent.Model ?: return
        // A colour background replaces the gradient triple and keeps the old image uri, and an
        // image background does the reverse. The flag then picks which one is used.
        if (value.useBgColorCreate) {
            item.triple = value.tripe
        } else {
            item.imgUri = value.uri
        }
        item.useBgColorCreate = value.useBgColorCreate
        // Passes the item as a payload so only that page rebinds.
        imageAdapter.notifyItemChanged(position, item)
    }

    private fun requestCoverUpdate() {
        sendCommand("key_command_parent_update_cover_btn")
    }

    private fun setCurrentPage(position: Int) {
        this.currentPosition = position
        binding.indicator.setSelectedPos(position)
        requestCoverUpdate()
    }

    private fun updateIndicator(count: Int) {
        binding.indicator.setPosition(count).refresh()
    }

    private fun bindImages(imageModel: PublishImageModel) {
        adapterItems.clear()
        for (item in imageModel.images) {
            adapterItems.add(createImageItem(item))
        }
        imageAdapter.u(adapterItems)
    }

    /**
     * Color-created images start from their punch data gradient (start, end, orientation). If
     * punch data is null, the triple stays at the model's default.
     */
    private fun createImageItem(imageItem: PublishImageModel.ImageItem): Any {
        val item = PublishEditImageComponent.Model(
            imageItem.originPath,
            imageItem.useColorCreateImage(),
            imageItem.imageType,
            imageItem.width,
            imageItem.height,
            imageItem.stickers
        )
        if (imageItem.useColorCreateImage()) {
            val punchData = imageItem.punchData
            if (punchData != null) {
                item.triple = Triple(
                    punchData.gradientDrawableStart,
                    punchData.gradientDrawableEnd,
                    punchData.gradientOrientation
                )
            }
        }
        return item
    }

    /**
     * Moves the pager one page forward every 3000 ms and wraps from the last page to the first.
     * Runs only while running is set.
     */
    inner class AutoScroller(private val viewPager: ViewPager2) : Runnable {
        @Volatile
        private var running = false

        /**
         * Each call posts one more delayed callback.
         */
        fun start() {
            this.running = true
            viewPager.postDelayed(this, 3000)
        }

        fun stop() {
            viewPager.removeCallbacks(this)
            running = false
        }

        override fun run() {
            if (!running) return
            val adapter = viewPager.adapter
            val c = adapter?.itemCount ?: 1
            // With 3 pages and current item 2, (2 + 1).mod(3) is 0, so the pager returns to the
            // first page.
            val next = (viewPager.currentItem + 1).mod(c)
            viewPager.currentItem = next
            // Removing before reposting leaves at most one callback pending from run itself.
            viewPager.removeCallbacks(this)
            viewPager.postDelayed(this, 3000L)
        }
    }

    /**
     * Publishing always goes through refreshStickerAt. Saving does so only when the current page
     * has a layout, and otherwise runs the block at once.
     */
    override fun runPublishWrapper(extra: Bundle, block: () -> Unit) {
        refreshStickerAt(currentPosition, block)
    }

    override fun runSaveWrapper(extra: Bundle, block: () -> Unit) {
        if (stickerLayouts[currentPosition] != null) {
            refreshStickerAt(currentPosition, block)
        } else {
            block()
        }
    }

    /**
     * Deactivates any selected sticker, reads the layout's stickers into a copied model, replaces
     * the adapter list, then starts async compositing. onComplete is passed only to
     * compoundImagesAsync, so the early returns skip it.
     */
    fun refreshStickerAt(position: Int, onComplete: () -> Unit = {}) {
        val layout = stickerLayouts[position] ?: return
        layout.activate = null
        val stickers = StickerUtil.getStickers(layout)
        // Works on a copy so that replaceItems receives a new list with a new item, not one
        // changed in place.
        val list = imageAdapter.items.toMutableList()
        val item = list.getOrNull(position) as? PublishEditImageComponent.Model ?: return
        val newItem = item.copy(stickers = stickers)
        list[position] = newItem
        imageAdapter.replaceItems(list)
        viewModel.compoundImagesAsync(requireContext(), position, layout, onComplete)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the page component with this fragment, which supplies its InteractionListener
        // callbacks.
        imageAdapter.B(PublishEditImageComponent(this))
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPublishEditImageShowBinding {
        return FragmentPublishEditImageShowBinding.inflate(inflater, container, false)
    }
}
