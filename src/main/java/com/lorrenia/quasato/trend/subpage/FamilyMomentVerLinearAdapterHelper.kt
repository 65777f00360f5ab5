/*
 * Creates the family task-and-card component, adds it to a LegoAdapter, and routes the component's
 * clicks to the presenter, to share dialogs or to deep links. Button clicks either open the share
 * dialog with the presenter's invite data or route the button's deeplink. Task-card clicks start
 * FamilyTaskActivity, pass completed-task and reward clicks to the presenter (the reward click
 * with this helper's familyId), or route a deep link. The component is kept after addComponent so
 * that closeRedTip can reach it.
 */
package com.lorrenia.quasato.trend.subpage

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.trend.component.MomentFamilyTaskCardComponent
import com.lorrenia.quasato.trend.component.live.MomentFamilyButtonChildItemComponent
import com.lorrenia.quasato.trend.subpage.component.FamilyTaskAndCardComponent
import com.lorrenia.quasato.familylib.FamilyTaskActivity
import router.DeepLinkRouter

class FamilyMomentVerLinearAdapterHelper(
    context: Context,
    private val onFilterClick: () -> Unit,
    private val familyId: String?,
    private val subPageName: String?,
    private val source: String?,
    presenter: FamilyMomentPresenter,
) : DefaultLifecycleObserver {

    // Component added by addComponent, kept so its red tip can be closed
    private var component: FamilyTaskAndCardComponent? = null
    /**
     * This helper passes itself so that a reward click can read familyId. That constructor
     * property is already set when this initializer runs.
     */
    private val taskCardCallback = TaskCardCallback(context, presenter, this)
    private val buttonChildCallback = ButtonChildCallback(presenter, context)


    /**
     * Does nothing until addComponent has been called.
     */
    fun closeRedTip() {
        component?.closeRedTip()
    }


    /**
     * Each call builds a new component and replaces the stored reference, so only the most
     * recently added component is reached by closeRedTip.
     */
    fun addComponent(legoAdapter: LegoAdapter) {
        val componentCreated = FamilyTaskAndCardComponent(
            taskCardCallback = taskCardCallback,
            buttonChildInteraction = buttonChildCallback,
            onFilterClick = onFilterClick,
            subPageName = subPageName,
            source = source,
            familyId = familyId
        )
        legoAdapter.x(componentCreated)
        this.component = componentCreated
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    private class ButtonChildCallback(
        private val presenterWeakRef: FamilyMomentPresenter,
        private val context: Context
    ) :
        MomentFamilyButtonChildItemComponent.Interaction {


        override fun onClick(model: MomentFamilyButtonChildItemComponent.ButtonModel) {
            // The key must match "Invite" exactly, case included. Any other key routes the model's
            // deeplink, whatever that value is.
            when (model.key) {
                "Invite" -> {
                    ShareDialogHelper.showShareDialog(presenterWeakRef.getInviteShareData())
                }
                else -> {
                    DeepLinkRouter.route(context, model.deeplink)
                }
            }
        }
    }

    private class TaskCardCallback(
        private val context: Context,
        private val presenterWeakRef: FamilyMomentPresenter,
        private val helper: FamilyMomentVerLinearAdapterHelper
    ) : MomentFamilyTaskCardComponent.TaskCardInteraction {
        override fun onSeeAllClick() {
            FamilyTaskActivity.start(context)
        }

        override fun onCompletedTaskClick(cardType: String, taskKey: String) {
            presenterWeakRef.handleCompletedTask(cardType, taskKey)
        }

        override fun onRewardClick() {
            // familyId may be null and is passed to the presenter unchanged.
            presenterWeakRef.handleRewardClick(helper.familyId)
        }

        override fun onDeepLinkClick(deepLink: String?) {
            DeepLinkRouter.route(context, deepLink)
        }

    }

}
