/*
 * Shows a single-page list of recommended users and acts as the presenter's view. The adapter's
 * component gets the presenter as its Interaction, so row taps reach the presenter first. The
 * presenter then calls back into this fragment. openInvite stores the row in pendingUser and
 * starts the invite activity. When that activity returns RESULT_OK, the row is marked invited and
 * redrawn. removeUser drops an ignored row and switches to the empty state once no user rows are
 * left. showProgress and hideProgress keep at most one loading dialog on screen.
 */
package com.lorrenia.quasato.familylib.recommend

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familyinterface.bean.ProfileRecommendUser
import com.lorrenia.quasato.familylib.recommend.ProfileFamilyRecommendListComponent.BucketViewModel
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.LoadingDialog
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityContract
import router.CommunityRouter
import router.DeepLinkRouter

class ProfileFamilyRecommendListFragment : BasePageFragment<ProfileRecommendUser, ProfileFamilyRecommendListView, ProfileFamilyRecommendListPresenter>(), ProfileFamilyRecommendListView {
    private var progressDialog: LoadingDialog? = null
    /**
     * Load-more is turned off, so the list shows only the first page.
     */
    override fun isLoadMoreEnabled(): Boolean = false

    /**
     * pendingUser holds the row whose invite activity is open, and each openInvite call overwrites
     * it.
     */
    private var pendingUser: BucketViewModel? = null
    /**
     * The launcher is registered during field initialization, as the Activity Result API requires
     * registration before the fragment starts.
     */
    private val inviteLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityContract()) {
        if (it.resultCode == Activity.RESULT_OK) {
            pendingUser?.isInvited = true
            pendingUser?.let {
                // BucketViewModel is not a data class, so indexOf finds the row by reference.
                pageAdapter().notifyItemChanged(pageAdapter().u().indexOf(it))
            }
        }
    }

    override fun createPresenter(): ProfileFamilyRecommendListPresenter {
        // presenter() is only evaluated inside the callback, after createPresenter has returned.
        return ProfileFamilyRecommendListPresenter(IndexChangeListener {
            presenter().onIndexChanged(it)
        })
    }

    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter()
        adapter.x(ProfileFamilyRecommendListComponent(presenter()))
        return adapter
    }

    override fun showProgress() {
        // Any existing dialog is dismissed first, so repeated calls never stack dialogs.
        progressDialog?.dismiss()
        val progress = LoadingDialog(requireContext())
        progressDialog = progress
        progress.show()
    }

    override fun hideProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun removeUser(user: BucketViewModel) {
        // The index is taken before removal, while the item is still in the list.
        pageAdapter().notifyItemRemoved(pageAdapter().u().indexOf(user))
        pageAdapter().u().remove(user)
        // The empty state is shown when the list is empty or holds a single item that is not a
        // BucketViewModel, e.g. one user removed from a list holding that user plus one other
        // item.
        if (pageAdapter().u().isEmpty() || (pageAdapter().u().size == 1 && pageAdapter().u()[0] !is BucketViewModel)) {
            showEmpty()
        }
    }

    override fun openInvite(user: BucketViewModel, context: Context) {
        // The row is stored before launching, so the result callback knows which row to update.
        pendingUser = user
        inviteLauncher.launch(ProfileFamilyRecommendInviteActivity.buildIntent(context, user.bean, presenter().getInviteSource()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load-more helper and the empty view use the same message, and the empty button opens
        // the invite help page.
        loadMoreHelper.setMessage(ResourceUtils.getString(R.string.Zi))
        getContentContainer().setEmptyViewMsg(ResourceUtils.getString(R.string.Zi))
        getContentContainer().setEmptyButton(ResourceUtils.getString(R.string.Gi)) {
            DeepLinkRouter.openUrl(it.context, CommunityRouter.getInviteHelpUrl())
        }
    }
}
