/*
 * Shows one recommended user and lets the current user edit and send a family invite to them. The
 * user, family type and invite type come from the launching intent and are read again from it
 * whenever they are needed. Sending runs analytics tracking, then PublishViewModel.sendInvite. The
 * activity observes the view model's loading and success LiveData: loading opens or closes a
 * LoadingDialog held in progressDialog, and success finishes the page with RESULT_OK after a short
 * delay.
 */
package com.lorrenia.quasato.familylib.recommend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.familyinterface.bean.ProfileRecommendUser
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.LoadingDialog
import com.lorrenia.quasato.user.UserManager
import databinding.ProfileFamilyRecommendInviteBinding
import router.CommunityRouter
import router.DeepLinkRouter
import com.lorrenia.quasato.shared.view.R as ViewR

class ProfileFamilyRecommendInviteActivity:
    BaseActivity<ProfileFamilyRecommendInviteBinding>() {
    companion object {
        const val INTENT_KEY_USER = "user"
        const val KEY_FAMILY_TYPE = "family_type"
        const val KEY_INVITE_TYPE = "invite_type"

        @JvmStatic
        fun getIntent(
            context: Context,
            user: ProfileRecommendUser,
            familyType: Int? = null,
            inviteType: Int? = null
        ): Intent {
            // The family and invite types are nullable; every reader in this class uses
            // getIntExtra with a default of 0, so an absent type behaves as 0.
            return Intent(context, ProfileFamilyRecommendInviteActivity::class.java)
                .putExtra(INTENT_KEY_USER, user)
                .putExtra(KEY_FAMILY_TYPE, familyType)
                .putExtra(KEY_INVITE_TYPE, inviteType)
        }

        /** [getIntent] with the invite's source, as the recommended users' list opens the page. */
        @JvmStatic
        fun buildIntent(context: Context, user: ProfileRecommendUser, inviteType: Int): Intent =
            getIntent(context, user, inviteType = inviteType)
    }

    /**
     * Created lazily on first use, which comes from initViewModel or a send click once the
     * activity exists.
     */
    private val viewModel: PublishViewModel by lazy {
        createViewModel()
    }

    private fun createViewModel() = ViewModelProvider(this).get(PublishViewModel::class.java)

    override fun pageId(): String = "ProfileFamilyRecommendInviteActivity"

    override fun getLayout(): ProfileFamilyRecommendInviteBinding = ProfileFamilyRecommendInviteBinding.inflate(layoutInflater)

    private fun onNameClick(user: ProfileRecommendUser, view: View) {
        DeepLinkRouter.route(view.context, CommunityRouter.buildProfileUrl(user.user?.userID, "family_recommend"))
    }

    private fun onAvatarClick(user: ProfileRecommendUser, view: View) {
        DeepLinkRouter.route(view.context, CommunityRouter.buildProfileUrl(user.user?.userID, "family_recommend"))
    }

    private fun handleLoading(isLoading: Boolean) {
        if (isLoading) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    private var progressDialog: LoadingDialog? = null

    /**
     * Dismisses any dialog still showing before making a new one, so progressDialog refers to at
     * most one open dialog.
     */
    private fun showProgress() {
        progressDialog?.dismiss()
        progressDialog = LoadingDialog(this).also {
            it.showLoading()
        }
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * A false result does nothing, so the page stays open and the user can edit and send again; on
     * true the finish is posted 200 ms later on the toolbar.
     */
    private fun handleSendResult(success: Boolean) {
        if (success) {
            binding.toolbar.postDelayedIfAttached({
                finishWithResult()
            }, 200)
        }
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The blank check uses trimmed text, but the untrimmed text is what gets sent. A blank message
     * returns before any tracking or request.
     */
    private fun onSendClick(view: View) {
        if (binding.etContent.text.toString().trim().isNullOrEmpty()) {
            return
        }
        trackSendClick()
        // Source example: invite type 5 sends 5; invite type 0 with family type 1 sends 2; both 0
        // sends 3.
        val familyType = intent?.getIntExtra(KEY_FAMILY_TYPE, 0) ?: 0
        val inviteSource = intent?.getIntExtra(KEY_INVITE_TYPE, 0) ?: 0
        // Without an explicit invite type the source follows the family type
        viewModel.sendInvite(intent?.getParcelableExtra(INTENT_KEY_USER), binding.etContent.text.toString(), if(inviteSource>0) inviteSource else if(familyType == 1) 2 else 3)
    }

    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    /**
     * Returns without tracking if the intent has no user. page_source is "new_user" only when the
     * family type is 1.
     */
    private fun trackSendClick() {
        val user: ProfileRecommendUser = intent?.getParcelableExtra(INTENT_KEY_USER) ?: return
        val familyId = UserManager.getCurrentUser()?.family?.familyId
        val builder = AnalyticsTracker2.EventBuilder()
            .put("family_id", familyId)
            .put("page_source", if ((intent?.getIntExtra(KEY_FAMILY_TYPE, 0) ?: 0) == 1) "new_user" else "potential_friend")
        var clickSource: String? = null
        // The sets are checked in this order and the first one containing rcmdType wins; if none
        // matches, click_source is sent as null.
        clickSource = when {
            ProfileRecommendUser.FSTDEGGREE_FRIEND.contains(user.rcmdType) ->{
                "fstdeggree_friend"
            }
            ProfileRecommendUser.SCDDEGREE_FRIEND.contains(user.rcmdType) ->{
                "scddegree_friend"
            }
            ProfileRecommendUser.ETHNIC.contains(user.rcmdType)->{
                "ethnic"
            }
            ProfileRecommendUser.NEW_USER.contains(user.rcmdType)->{
                "new_user"
            }
            ProfileRecommendUser.PROFILE.contains(user.rcmdType)->{
                "profile"
            }
            else -> {
                null
            }
        }

        builder.put("click_source",clickSource)

        AnalyticsTracker2.track("social_familyrcmduserinvitepage_sendbtn_click",builder)
    }

    /**
     * Without a user in the intent nothing is bound and the name and avatar get no click
     * listeners. Setting inviteText fires the text watcher, which fills the counter and the send
     * button's alpha.
     */
    private fun initUserView() {
        val user = intent?.getParcelableExtra<ProfileRecommendUser>(INTENT_KEY_USER) ?: run {
            return
        }
        binding.etContent.setText(user.inviteText)
        (if (isContextValid(binding.ivAvatar.context)) Glide.with(binding.ivAvatar) else null)
            ?.load(user.user?.avatar)?.placeholder(ViewR.drawable.avatar_placeholder)?.into(binding.ivAvatar)
        binding.tvName.text = user.user?.name
        // The user level falls back to 0 when missing. A factory result of null adds nothing;
        // otherwise level badges are appended first, then anchor-level badges.
        TailLightFactory.forLevel(user.user?.userLevel ?: 0)?.createViews(
            LayoutInflater.from(binding.root.context),
            binding.llTailLight
        )?.forEach {
            binding.llTailLight.addView(it)
        }

        TailLightFactory.forAnchorLevel(user.user?.anchorLevelModel)?.createViews(
            LayoutInflater.from(binding.root.context),
            binding.llTailLight
        )?.forEach {
            binding.llTailLight.addView(it)
        }

        binding.tvReason.text = user.reason
        binding.tvName.setOnClickListener {
            onNameClick(user, it)
        }
        binding.ivAvatar.setOnClickListener {
            onAvatarClick(user, it)
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        // Both observers use the activity as lifecycle owner, so updates arrive only while it is
        // active.
        viewModel.loadingLiveData().observe(this) {
            handleLoading(it)
        }
        viewModel.inviteSuccessLiveData().observe(this) {
            handleSendResult(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            onNavigationClick(it)
        }
        binding.toolbar.setTitle(getString(R.string.profile_family_invite_title))
        binding.tvSend.setOnClickListener {
            onSendClick(it)
        }
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The counter shows the current length against 300, for example 12 characters against
            // 300. The half-transparent send button is only visual; onSendClick does its own blank
            // check.
            override fun afterTextChanged(s: Editable?) {
                binding.tvCount.setText(
                    ResourceUtils.formatString(R.string.invite_text_count, s.toString().length, 300)
                )

                if (s.toString().trim().isEmpty()) {
                    binding.tvSend.setAlpha(.5f)
                } else {
                    binding.tvSend.setAlpha(1f)
                }
            }
        })
        // Runs after the text watcher is attached, so the prefilled invite text already updates
        // the counter and send button.
        initUserView()
    }
}
