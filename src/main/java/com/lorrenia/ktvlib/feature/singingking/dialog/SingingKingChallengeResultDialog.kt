/*
 * Full-screen dialog that shows a singing king challenge result. Its info must be set before the
 * fragment is created, or it dismisses itself. The layout is chosen by challenge status. Once the
 * view exists, the dialog fills in the score and progress, then fills the reward list. The dismiss
 * callback runs when the dialog closes.
 */
package com.lorrenia.ktvlib.feature.singingking.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.updateLayoutParams
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.SingingKingInfo
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import databinding.HistoryGiftAnimView

class SingingKingChallengeResultDialog : BaseFullScreenDialogFragment() {

    lateinit var binding: HistoryGiftAnimView

    private var singingKingInfo: SingingKingInfo? = null
    var dismissCallback: (() -> Unit)? = null

    /**
     * Call this before onCreate, because onCreate dismisses the dialog when the info is still
     * null.
     */
    fun setInfo(info: SingingKingInfo?) {
        singingKingInfo = info
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Status 1 uses the binding's own layout. Any other status, or no current challenge, binds
        // the default layout with the same binding class, so that layout must contain the same
        // views.
        binding = if (singingKingInfo?.curChallenge?.status == 1) {
            HistoryGiftAnimView.inflate(inflater, container, false)
        } else {
            HistoryGiftAnimView.bind(inflater.inflate(R.layout.dialog_singing_king_challenge_default, container, false))
        }
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (singingKingInfo == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.actionButton.setOnClickListener { onActionClick(it) }
        refreshChallengeUi()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Both buttons reach this through dismissAllowingStateLoss, so either one triggers the
        // callback.
        dismissCallback?.invoke()
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onActionClick(view: View) {
        dismissAllowingStateLoss()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshChallengeUi() {
        val info = singingKingInfo ?: return
        binding.targetScoreText.text = " ${info.curChallenge?.targetScore ?: 0} "
        info.curChallenge?.let { record ->
            binding.scoreText.text = "${record.score}/${record.targetScore}"
            binding.progressBar.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // A score of 45 against a target of 60 gives 0.75 of the width. A target of 0 is
                // treated as 1, and the result is capped at full width.
                matchConstraintPercentWidth = (record.score.toFloat() / record.targetScore.coerceAtLeast(1)).coerceAtMost(1f)
            }
        }
        // The reward list needs the laid-out width of the content.
        val bgContent = binding.bgContent
        // The runnable runs once, just before bgContent is next drawn.
        OneShotPreDrawListener.add(bgContent, RewardListRunnable(bgContent, this, info))
    }

}
