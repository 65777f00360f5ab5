/*
 * A full-screen dialog lets the current user send an invitation message about a room to another
 * user. newInstance stores the target user and room id as arguments and shows the dialog.
 * onViewCreated then adds the text watcher, fills the view from those arguments in bindView, and
 * subscribes to the view model. Pressing send passes the trimmed text to
 * ButtonKeyOrBuilder.invite. That view model's loading LiveData shows or hides a LoadingDialog,
 * and its close LiveData dismisses the dialog.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.viewmodel.ButtonKeyOrBuilder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.AdvanceUserModel
import com.lorrenia.quasato.user.model.UserModel
import databinding.InviteJoinFamilyBinding
import router.CommunityRouter
import router.DeepLinkRouter

class InviteJoinFamilyFragment : BaseFullScreenDialogFragment() {

    private lateinit var binding: InviteJoinFamilyBinding

    private var loadingDialog: LoadingDialog? = null

    /**
     * Read once, on first access; if the arguments or the key are missing, it falls back to 0L.
     */
    private val roomId: Long by lazy {
        arguments?.getLong("roomId", 0L) ?: 0L
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the loading and close LiveData
     * observed below belong to this dialog.
     */
    private val viewModel: ButtonKeyOrBuilder by lazy {
        ViewModelProvider(this).get(ButtonKeyOrBuilder::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance(fragmentManager: FragmentManager, user: UserModel, roomId: Long): InviteJoinFamilyFragment =
            InviteJoinFamilyFragment().also { dialog ->
                Bundle().apply {
                    putParcelable("user", user)
                    putLong("roomId", roomId)
                }.also {
                    dialog.arguments = it
                }
                dialog.show(fragmentManager, "InviteJoinFamilyFragment")
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InviteJoinFamilyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Formats the current length together with 300 as arguments of the counter string,
                // on every edit.
                binding.tvCount.text = ResourceUtils.getString(string.zU, s.toString().length, 300)

                // Whitespace-only text only dims the button; the click handler in bindView
                // separately ignores such text.
                if (s.toString().trim().isEmpty()) {
                    binding.btnSend.alpha = 0.5f
                } else {
                    binding.btnSend.alpha = 1f
                }
            }
        })
        // The watcher must already be attached here, because bindView's setText fires it and so
        // sets the counter and button alpha for the prefilled message.
        bindView()
        observeViewModel()
    }

    private fun bindView() {
        // Without a user argument this returns early, leaving send, dismiss and profile clicks
        // unbound, though observers are still registered.
        val model = arguments?.getParcelable<UserModel>("user") ?: return
        trackInviteShow(model)

        binding.btnSend.setOnClickListener {
            // Empty or whitespace-only input sends nothing and logs no click event.
            if (binding.etContent.text.toString().trim().isEmpty()) return@setOnClickListener
            trackSendClick(model)
            viewModel.invite(model.userID, roomId, binding.etContent.text.toString().trim())
        }

        // The user's family role name falls back to string Ni; the family title and room name may
        // still reach the formatter as null.
        binding.etContent.setText(
            ResourceUtils.getString(
                string.K60,
                model.stageName,
                UserManager.getAdvanceUserModel()?.family?.userFamilyRole?.getName()
                    ?: ResourceUtils.getString(string.Ni),
                UserManager.getAdvanceUserModel()?.family?.title,
                KtvRoomManager.getRoom(roomId).getRoomBean()?.name
            )
        )

        // A tap on the backdrop closes the dialog.
        binding.root.setOnClickListener {
            dismiss()
        }

        // Consumes taps inside the panel so they do not reach the root's dismiss listener.
        binding.llContainer.setOnClickListener {
            // no-op
        }

        // Glide loads the image only while the view's context is alive; otherwise nothing is
        // loaded.
        binding.ivAvatar.takeIf { it.context.isAlive() }?.let { Glide.with(it) }
            ?.load(model.avatar)
            ?.placeholder(drawable.H2)
            ?.into(binding.ivAvatar)

        binding.tvName.text = model.stageName

        // Level and anchor badges are appended to llTags; either factory may return null, which
        // adds nothing.
        binding.llTags.also {
            TailLightFactory.getLevelTailLight(model.userLevel)
                ?.inflate(LayoutInflater.from(binding.root.context), binding.llTags)
                ?.forEach { view -> it.addView(view) }
            // Only an AdvanceUserModel carries an anchor level; other users pass null.
            TailLightFactory.getAnchorTailLight((model as? AdvanceUserModel)?.anchorLevelModel)
                ?.inflate(LayoutInflater.from(binding.root.context), binding.llTags)
                ?.forEach { view ->
                    it.addView(view)
                }
        }
        // The name and the avatar open the same profile URL with source "family_recommend".
        binding.tvName.setOnClickListener {
            DeepLinkRouter.openUrl(it.context, CommunityRouter.buildProfileUrl(model.userID, "family_recommend"))
        }

        binding.ivAvatar.setOnClickListener {
            DeepLinkRouter.openUrl(it.context, CommunityRouter.buildProfileUrl(model.userID, "family_recommend"))
        }
    }

    /**
     * Logged each time bindView runs with a user, so once per view creation.
     */
    private fun trackInviteShow(model: UserModel) {
        val curFamilyId = UserManager.getAdvanceUserModel()?.family?.familyId
        AnalyticsTracker2.track(
            "social_voiceroomsendinvitepage_sentfamilyinfo_show",
            AnalyticsTracker2.EventBuilder()
                .put("family_id", curFamilyId)
                .put("mini_page_user_id", model.userID)
                .put("room_id", roomId)
        )
    }

    private fun trackSendClick(model: UserModel) {
        val curFamilyId = UserManager.getAdvanceUserModel()?.family?.familyId
        AnalyticsTracker2.track(
            "social_voiceroomsendinvitepage_sentfamilyinfo_click",
            AnalyticsTracker2.EventBuilder()
                .put("family_id", curFamilyId)
                .put("mini_page_user_id", model.userID)
                .put("room_id", roomId)
        )
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the observers stop when the dialog's view is destroyed.
        viewModel.loadingState().observe(viewLifecycleOwner, Observer(::handleLoading))
        viewModel.closeState().observe(viewLifecycleOwner, Observer(::handleCloseSignal))
    }

    private fun handleLoading(loading: Boolean) {
        if (loading) showProgress() else hideProgress()
    }

    private fun handleCloseSignal(close: Boolean) {
        // A false value is ignored; only true closes the dialog.
        if (close) {
            dismiss()
        }
    }

    private fun showProgress() {
        // Without a context nothing is shown; any earlier dialog is dismissed first, so at most
        // one is referenced.
        val activity = context ?: return
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(activity).also {
            it.show()
        }
    }

    private fun hideProgress() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
