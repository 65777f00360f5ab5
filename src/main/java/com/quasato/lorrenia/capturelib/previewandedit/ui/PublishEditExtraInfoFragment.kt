/*
 * Collects the extra details of a post being published: a description with @user mentions and
 * hashtags, a topic, a location, an upload-template checkbox and a creator-plan join checkbox.
 * Every edit is sent to the parent with setFragmentResult under its own key, such as
 * "on_edit_desc_changed" or "on_edit_location_changed", so this fragment keeps no draft of its own
 * beyond the views. Starting values come from the arguments bundle built by create and are read
 * lazily, then applied in onFirstLoad. onViewCreated wires the listeners, observeViewModels binds
 * the topic and creator-activity view models, and onResume reloads creator-activity data each time
 * the page returns. Rx subscriptions collected during use are cleared in onDestroyView.
 */
package com.quasato.lorrenia.capturelib.previewandedit.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.quasato.lorrenia.capturelib.previewandedit.component.PublishEditLocationComponent
import com.quasato.lorrenia.capturelib.previewandedit.viewmodel.CreatorActivityViewModel
import com.quasato.lorrenia.capturelib.previewandedit.viewmodel.PublishEditViewModel
import com.quasato.lorrenia.capturelib.previewandedit.viewmodel.PublishRecommendTopicViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.core.devicelocale.location.LocationModel
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.LocationHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.UrlParamUtils
import com.lorrenia.quasato.core.toolkit.ext.moveCursorToEnd
import com.lorrenia.quasato.core.toolkit.ext.observeFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.insertAtUser
import com.lorrenia.quasato.general.view.insertTopic
import com.lorrenia.quasato.publish.edit.location.UpdateRecordLocationActivity
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import config.FeatureConfig
import databinding.PublishEditExtraInfoBinding
import deeplink.DeepLinkRouter
import event.CreatorPlanEvent
import eventbus.EventBus
import keyboard.KeyboardHelper
import listener.OnItemClickListener
import router.IntentFactory

class PublishEditExtraInfoFragment : BaseFragment<PublishEditExtraInfoBinding>(), View.OnClickListener, OnItemClickListener {

    companion object Factory {
        /**
         * Packs the starting values into the arguments bundle under string keys; the lazy
         * properties below read them back by the same keys, so a renamed key must change in both
         * places.
         */
        fun create(
            desc: String? = null,
            selectTopic: TopicModel? = null,
            showUploadTemplate: Boolean = false,
            needUploadTemplate: Boolean = false,
            locationModel: LocationModel? = null,
            publishFrom: String? = null,
            isCreatorActivity: Int? = null
        ): PublishEditExtraInfoFragment {
            return PublishEditExtraInfoFragment().apply {
                arguments = bundleOf(
                    "edit_desc" to desc,
                    "edit_topics" to selectTopic,
                    "show_upload_template" to showUploadTemplate,
                    "need_upload_template" to needUploadTemplate,
                    "location_model" to locationModel,
                    "publish_from" to publishFrom,
                    "is_creator_activity" to isCreatorActivity
                )
            }
        }
    }

    /**
     * Each lazy read happens on first access and yields null when arguments is null, so arguments
     * must be set before the first access, which create does.
     */
    private val editDescription by lazy { arguments?.getString("edit_desc") }
    /**
     * Compared with 1 in the creator-activity observer to decide whether the join checkbox starts
     * checked.
     */
    private val creatorActivityFlag by lazy { arguments?.getInt("is_creator_activity") }
    private val editLocation by lazy { arguments?.getParcelable<LocationModel>("location_model") }
    private val editTopics by lazy { arguments?.getParcelable<TopicModel>("edit_topics") }
    private val showUploadTemplate by lazy { arguments?.getBoolean("show_upload_template") }

    /**
     * Set by the CreatorPlanEvent subscription; when true, and no argument flag applies, the
     * observer pre-checks the join box for creator-plan users.
     */
    private var creatorPlanPending = false

    private val publishEditViewModel: PublishEditViewModel by viewModels()
    private val creatorActivityViewModel: CreatorActivityViewModel by viewModels()
    private val recommendViewModel: PublishRecommendTopicViewModel by viewModels()
    /**
     * Holds the permission and description-render subscriptions so onDestroyView can clear them
     * together.
     */
    private val disposables = r71.a_2()

    /**
     * Registered at field initialisation because activity-result launchers must be registered
     * before the fragment reaches STARTED.
     */
    private val atUserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(t1.c_2()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // A missing extra ends the callback without touching the text.
                val model =
                    it.data?.getParcelableExtra<AtUserRecordModel>("choose_at_user")
                        ?: return@registerForActivityResult
                // A user with a null or empty id is ignored, so a mention is only inserted when an
                // id is available.
                if (model.id.isNullOrEmpty()) {
                    return@registerForActivityResult
                }
                binding.retPostDesc.insertAtUser(model.stageName, model.id)
            }
        }

    private val topicLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(t1.c_2()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val topicName = it.data?.getStringExtra("choose_topic") ?: return@registerForActivityResult
                // Type 2 is the value moreTopicClickListener puts on the intent it launches, so
                // such a result becomes the selected topic of the recommend row instead of a
                // hashtag in the text.
                if (2 == (it.data?.getIntExtra("type", 0) ?: 0)) {
                    val model = TopicModel(
                        it.data?.getStringExtra("choose_topic_id"),
                        topicName,
                        it.data?.getBooleanExtra("is_official", false) == true,
                        null
                    )
                    // The parent is told first, then the row shows the same model, so the parent
                    // and the row agree on the selected topic.
                    setFragmentResult(
                        "on_edit_topic_changed",
                        bundleOf("topic_model" to model)
                    )
                    binding.recommendTopicSelect.setSelectTopicModelData(model)
                } else {
                    // Any other type inserts the name as a hashtag into the description, with its
                    // official flag, and leaves the selected topic unchanged.
                    binding.retPostDesc.insertTopic(
                        topicName,
                        it.data?.getBooleanExtra("is_official", false) == true
                    )
                }
            }
        }

    private val locationLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(t1.c_2()) {
            // Runs whatever the result code is; a cancelled picker gives null data, so the model
            // is null, and updateLocationDisplay then hides the row or shows the add-location
            // prompt.
            val model = it.data?.getParcelableExtra<LocationModel>("selected_location")
            updateLocationDisplay(false, model)
        }

    /**
     * Produces the plain description sent to the parent: HashtagUtils content, or "" when that is
     * null, with every NEWLINE_PATTERN match replaced by a blank line.
     */
    private val descriptionText: String
        get() {
            val desc = HashtagUtils.getContent(binding.retPostDesc.text) ?: ""
            val matcher = HashtagUtils.NEWLINE_PATTERN.matcher(desc)
            return if (matcher.find()) matcher.replaceAll("\n\n") else desc
        }

    /**
     * Opens the location picker when permission is already held or has just been granted, passing
     * the location stored in the tag as the current pick, and also asks the view model for a fresh
     * location.
     */
    private fun requestLocationPermission() {
        val disposable =
            RxPermissions(requireActivity()).p(*LocationHelper.getLocationPermissions()).subscribe {
                if (LocationHelper.hasLocationPermission(activity) || it.granted) {
                    // Hides the keyboard before the picker activity opens.
                    KeyboardHelper.hideKeyboard(requireActivity())
                    locationLauncher.launch(
                        UpdateRecordLocationActivity.createIntent(
                            requireActivity(),
                            binding.tvPostLocation.tag as? LocationModel
                        )
                    )
                    publishEditViewModel.requestLocation(requireContext())
                } else if (!it.shouldShowRequestPermissionRationale) {
                    LocationHelper.showPermissionSettingDialog(requireActivity(), 0)
                }
            }
        disposables.add(disposable)
    }

    /**
     * Shows one of three states, each reporting the tag to the parent. With locating false and
     * permission granted, an empty name hides the row and reports null. Without permission, an
     * empty name shows a white "add location" prompt and reports null. A named location shows its
     * name in the selected colour and reports that model. The tag is the current location that the
     * picker is launched with.
     */
    private fun updateLocationDisplay(locating: Boolean, location: LocationModel?) {
        if (locating || (location?.name.isNullOrEmpty() && LocationHelper.hasLocationPermission(activity))) {
            binding.tvPostLocation.visibility = View.GONE
            binding.tvPostLocation.text = null
            binding.tvPostLocation.tag = null
            binding.ivMoreLocation.visibility = View.GONE
            // The tag was cleared just above, so the parent receives null here.
            setFragmentResult(
                "on_edit_location_changed",
                bundleOf("location_model" to binding.tvPostLocation.tag as? LocationModel)
            )
        } else {
            binding.tvPostLocation.visibility = View.VISIBLE
            binding.ivMoreLocation.visibility = View.VISIBLE
            if (location?.name.isNullOrEmpty()) {
                binding.tvPostLocation.setText(R.string.publish_add_location)
                binding.tvPostLocation.setTextColor(Color.WHITE)
                binding.tvPostLocation.tag = null
                setFragmentResult(
                    "on_edit_location_changed",
                    bundleOf("location_model" to binding.tvPostLocation.tag as? LocationModel)
                )
            } else {
                binding.tvPostLocation.text = location?.name
                binding.tvPostLocation.tag = location
                binding.tvPostLocation.setTextColorRes(R.color.publish_location_selected)
                setFragmentResult(
                    "on_edit_location_changed",
                    bundleOf("location_model" to binding.tvPostLocation.tag as? LocationModel)
                )
            }
        }
    }

    /**
     * Applies the starting values from the arguments; it runs once, separate from onViewCreated.
     */
    override fun onFirstLoad() {
        super.onFirstLoad()
        val desc = editDescription
        // A null or empty description skips rendering and leaves the field as inflated.
        if (desc != null && desc.length > 0) {
            // Only onNext does work: it moves the cursor to the end after the rendered content
            // arrives; errors and completion are ignored.
            val observer = object : x71.a_2<CharSequence>() {
                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: CharSequence) {
                    binding.retPostDesc.moveCursorToEnd()
                }
            }
            HashtagUtils.renderContent(
                desc,
                this@PublishEditExtraInfoFragment.binding.retPostDesc
            ).subscribe(observer)
            // Added so the render is disposed with the view if it has not finished.
            disposables.add(observer)
        }
        editTopics?.let {
            binding.recommendTopicSelect.setSelectTopicModelData(it)
        }
        showUploadTemplate?.let {
            binding.cbUploadTemplate.visibility = if (it) View.VISIBLE else View.GONE
        }

        // With permission, the view model is asked for the device location; without it, the
        // add-location prompt is shown.
        if (LocationHelper.hasLocationPermission(requireContext())) {
            publishEditViewModel.requestLocation(requireContext())
        } else {
            updateLocationDisplay(false, null)
        }
        // Runs after the step above, so a location passed in the arguments replaces whichever
        // state that step showed.
        editLocation?.let { updateLocationDisplay(false, it) }

        // The input dialog opened from onClick returns its edited text under this key; setText
        // also fires the TextWatcher, which reports the new description to the parent.
        observeFragmentResult(
            "on_publish_input_dialog_done"
        ) { _, args ->
            args.getCharSequence("post_desc")?.let {
                binding.retPostDesc.setText(it)
                binding.retPostDesc.moveCursorToEnd()
            }
        }
        // The loaded list arrives through topicListData in observeViewModels.
        recommendViewModel.loadTopicList()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        // The join row stays hidden until creator-activity data asks for it; the observer treats
        // this hidden state as "not shown yet".
        binding.llJoinActivity.visibility = View.GONE

        binding.btnLocation.setOnClickListener(this)
        binding.tvPostLocation.setOnClickListener(this)
        binding.retPostDesc.setOnClickListener(this)
        binding.btnAtUser.setOnClickListener(this)
        binding.btnPost.setOnClickListener(this)
        binding.ivSave.setOnClickListener(this)

        // Only the "virtual_character_snapshot" source shows the save button and uses the avatar
        // hint; any other or missing value hides the button.
        val publishFrom = arguments?.getString("publish_from")
        binding.ivSave.visibility =
            if (publishFrom == "virtual_character_snapshot") View.VISIBLE else View.GONE
        if (publishFrom == "virtual_character_snapshot") {
            binding.retPostDesc.hint = ResourceUtils.getString(R.string.publish_avatar_desc_hint)
        }
        binding.retPostDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Posting delays the read until the current edit has returned; isAdded skips the
                // report if the fragment was detached in the meantime.
                binding.retPostDesc.post {
                    if (isAdded) {
                        setFragmentResult(
                            "on_edit_desc_changed",
                            bundleOf("post_desc" to descriptionText)
                        )
                    }
                }
            }
        })
        binding.cbUploadTemplate.setOnCheckedChangeListener { _, isChecked ->
            setFragmentResult(
                "on_edit_upload_template_changed",
                bundleOf("need_upload_template" to isChecked)
            )
        }
        // An anonymous object is used so `this` is the listener itself and can be attached again
        // below.
        binding.cbJoinActivity.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                AnalyticsTracker2.logEvent("sing_recordingfinisheditpage_rewardsprogramchoice_click")
                if (isChecked) {
                    // The latest loaded value; it is null until creator-activity data has arrived,
                    // which also rejects the check.
                    val rsp = creatorActivityViewModel.getCreatorActivity().value
                    if (rsp == null || !rsp.isCreatorPlanUser) {
                        ToastUtils.show(getString(R.string.creator_plan_join_unavailable))
                        AnalyticsTracker2.logEvent("sing_recordingfinisheditpage_rewardsprogramtoast_show")
                        // Removing the listener while unchecking keeps the revert from running
                        // this callback again, logging twice or reporting 0; the early return
                        // means a rejected check reports nothing.
                        binding.cbJoinActivity.setOnCheckedChangeListener(null)
                        buttonView?.isChecked = false
                        binding.cbJoinActivity.setOnCheckedChangeListener(this)
                        return
                    }
                }
                // Reports 1 when checked and 0 when unchecked.
                setFragmentResult(
                    "on_publish_is_creator_changed",
                    bundleOf("is_creator" to if (isChecked) 1 else 0)
                )
            }
        })
        binding.recommendTopicSelect.moreTopicClickListener = {
            topicLauncher.launch(
                IntentFactory.buildTopicIntent(requireActivity()).apply {
                    putExtra("type", 2)
                }
            )
        }
        binding.recommendTopicSelect.selectTopicListener = {
            setFragmentResult(
                "on_edit_topic_changed",
                bundleOf("topic_model" to it)
            )
        }
        // Clearing the topic sends a null model, which the parent reads as no topic.
        binding.recommendTopicSelect.topicClearListener = {
            setFragmentResult(
                "on_edit_topic_changed",
                bundleOf("topic_model" to null)
            )
        }

        binding.tvJoinActivity.setOnClickListener {
            // Toggling the checkbox from the label runs the same checked listener, including the
            // creator-plan check.
            binding.cbJoinActivity.isChecked = !binding.cbJoinActivity.isChecked
        }

        binding.tvCreatorPlan.setOnClickListener {
            AnalyticsTracker2
                .logEvent("sing_recordingfinisheditpage_rewardsprogramenter_click")
            val rsp = creatorActivityViewModel.getCreatorActivity().value
            // Opens the creator-plan H5 page with showNavigation=false added to its URL.
            DeepLinkRouter.open(
                it.context,
                UrlParamUtils.appendParam(rsp?.creatorPlanH5Url, "showNavigation", "false")
            )
        }

        binding.ivJoinActivityArrow.setOnClickListener {
            // The arrow forwards to the creator-plan text, so both open the same page and log the
            // same event.
            binding.tvCreatorPlan.performClick()
        }
        // Flips the arrow horizontally in right-to-left layouts.
        if (ResourceUtils.isRtl()) {
            binding.ivJoinActivityArrow.scaleX = -1F
        } else {
            binding.ivJoinActivityArrow.scaleX = 1F
        }
    }

    override fun observeViewModels() {
        super.observeViewModels()
        // region recommend topic
        recommendViewModel.topicListData.observe(
            viewLifecycleOwner,
            Observer {
                // The tip countdown starts only when the feature flag is off; a countdown value of
                // 1 dismisses the tip.
                if (!FeatureConfig.isEnabled()) {
                    recommendViewModel.startCountdown()
                }
                binding.recommendTopicSelect.setData(it.toMutableList())
            }
        )
        recommendViewModel.countdownData.observe(
            viewLifecycleOwner,
            Observer {
                if (it == 1) {
                    binding.recommendTopicSelect.dismissTip()
                }
            }
        )
        recommendViewModel.loadingData.observe(
            viewLifecycleOwner,
            Observer {
                // The topic row is visible while loadingData is true and gone otherwise.
                binding.recommendTopicSelect.visibility = if (it) View.VISIBLE else View.GONE
            }
        )
        EventBus.getInstance().toObservable(CreatorPlanEvent::class.java).subscribe {
            creatorPlanPending = true
        }.dispose()
        // endregion recommend topic
        // region creator activity
        creatorActivityViewModel.getCreatorActivity().observe(
            viewLifecycleOwner,
            Observer {
                // The checkbox is preset only while the row is still hidden, so later reloads from
                // onResume do not undo the user's choice. The argument flag wins over the pending
                // event: flag 1 checks the box and 0 unchecks it. Setting isChecked runs the
                // checked listener, which passes the creator check here because the value it reads
                // is the one being observed.
                if (binding.llJoinActivity.visibility != View.VISIBLE) {
                    // only while the join activity row is not visible
                    if (creatorActivityFlag != null && it != null && it.isCreatorPlanUser) {
                        binding.cbJoinActivity.isChecked = creatorActivityFlag == 1
                    } else if (it != null && it.isCreatorPlanUser && creatorPlanPending) {
                        binding.cbJoinActivity.isChecked = true
                    }
                }
                // Tested before the visibility is set, so the show event is logged when the row
                // goes from hidden to visible.
                if (binding.llJoinActivity.visibility != View.VISIBLE && it != null && it.displayCreatorPlanButton) {
                    AnalyticsTracker2
                        .logEvent("sing_recordingfinisheditpage_rewardsprogram_show")
                }
                // The row shows only when data exists and displayCreatorPlanButton is true.
                binding.llJoinActivity.visibility =
                    if (it != null && it.displayCreatorPlanButton) View.VISIBLE else View.GONE
            }
        )
        // endregion creator activity
    }

    override fun onClick(v: View) {
        when {
            // Views are matched by identity, so each branch handles only the exact bound view.
            v === binding.btnLocation || v === binding.tvPostLocation || v === binding.ivMoreLocation -> {
                requestLocationPermission()
            }
            v === binding.retPostDesc -> {
                // The current text, spans included, is handed to the dialog; its edit comes back
                // through "on_publish_input_dialog_done".
                PublishInputDialogFragment.show(
                    childFragmentManager,
                    binding.retPostDesc.text
                )
            }
            v === binding.btnAtUser -> {
                atUserLauncher.launch(IntentFactory.buildAtUserIntent(requireActivity()))
            }
            v === binding.btnPost -> {
                // Carries no data; the parent acts on the values it has already received.
                setFragmentResult("on_post_click", Bundle.EMPTY)
            }
            v === binding.ivSave -> {
                // 点击保存头像
                setFragmentResult("on_publish_avatar_save_click", Bundle.EMPTY)
            }
        }
    }

    override fun onDestroyView() {
        // Cleared before super so pending callbacks stop while the binding is still in place.
        disposables.clear()
        super.onDestroyView()
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PublishEditExtraInfoBinding = PublishEditExtraInfoBinding.inflate(inflater, container, false)

    override fun onItemClick(view: View, data: Any?, vararg payloads: Any) {
        // Other item types are ignored; a location model goes through the same display and report
        // path as the picker result.
        if (data is PublishEditLocationComponent.Model) {
            updateLocationDisplay(false, data.locationModel)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the creator-plan page refreshes the join row
        // through the observer.
        creatorActivityViewModel.loadCreatorActivity()
    }
}
