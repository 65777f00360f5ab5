/*
 * Shows the full result of one team fight record as a full-screen dialog: the host, each team's
 * total score with a looping result animation, and each team's members in their own vertical list.
 * onCreateView inflates the layout and turns off cancel and outside-touch dismissal, so the back
 * key and the close button are the ways out. onViewCreated looks up every view into lateinit
 * fields and then calls bindData. The red and blue sides run the same steps with scores and
 * booleans swapped. onDestroyView stops both animations.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.teamfight.bean.TeamFightRecord
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import imageloader.loadImage

/**
 * record defaults to null; with no record the dialog still opens, but bindData returns early and
 * leaves every view as the layout defines it.
 */
class TeamFightRecordDetailDialog(
    private val record: TeamFightRecord? = null
) :
    BaseFullScreenDialogFragment() {

    // Avatar
    private lateinit var hostAvatar: CircleImageView

    // Name
    private lateinit var hostName: TextView

    // 个人得分排行
    private lateinit var redRecycler: RecyclerView
    private lateinit var blueRecycler: RecyclerView

    // 最终结果
    private lateinit var redScore: TextView
    private lateinit var blueScore: TextView
    private lateinit var redPagView: PagAnimView
    private lateinit var bluePagView: PagAnimView

    //close
    private lateinit var closeButton: ImageView

    /**
     * Uses the same comparison as the list's result icons, taken from the first argument's side,
     * so a tie picks the tie loop for both teams.
     */
    private fun resultPagPath(selfScore: Long, otherScore: Long): String {
        return if (selfScore > otherScore) {
            "assets://pag/team_fight_win_cycle.pag"
        } else if (selfScore == otherScore) {
            "assets://pag/team_fight_tie_cycle.pag"
        } else {
            "assets://pag/team_fight_lose_cycle.pag"
        }
    }

    /**
     * Bold and size spans cover the first scoreText.length characters, so the format string must
     * put the score at its very start; for a score of 1200 the spans cover characters 0 to 4 of
     * the formatted text. A null score is shown as 0.
     */
    private fun buildScoreText(score: Long?): SpannableString {
        val scoreText = (score ?: 0L).toString()
        val text = ResourceUtils.getString(SharedResourceR.string.team_fight_score_format, scoreText)
        val numTextLength = scoreText.length
        return SpannableString(text).apply {
            setSpan(
                StyleSpan(Typeface.BOLD), 0, numTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                AbsoluteSizeSpan(ResourceUtils.getDimension(GeneralR.dimen.team_fight_score_text_size).toInt()), 0, numTextLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun bindData() {
        val record = record ?: return
        val redScore = record.redTeam?.score ?: 0L
        val blueScore = record.blueTeam?.score ?: 0L
        // Each side's animation compares its own score first, so red 2 against blue 7 plays the
        // lose loop on red and the win loop on blue.
        playPag(redPagView, resultPagPath(redScore, blueScore))
        playPag(bluePagView, resultPagPath(blueScore, redScore))
        hostAvatar.loadImage(record.host?.avatar)
        hostName.text = record.host?.name
        this.redScore.text = buildScoreText(redScore)
        this.blueScore.text = buildScoreText(blueScore)
        val fightType = record.fightType
        // Each side gets its own adapter and component, built with that side's colour flag and the
        // record's fight type. The forEachIndexed index becomes the row position used for
        // striping, so row order and striping follow the team's users list.
        redRecycler.apply {
            val adapter = LegoAdapter()
            adapter.x(TeamFightDetailUserComponent(fightType, false))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
            val items = mutableListOf<Any>()
            record.redTeam?.users?.forEachIndexed { index, user ->
                items.add(TeamFightDetailUserComponent.UserItem(user, index))
            }
            adapter.q(items)
        }
        blueRecycler.apply {
            val adapter = LegoAdapter()
            adapter.x(TeamFightDetailUserComponent(fightType, true))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
            val items = mutableListOf<Any>()
            record.blueTeam?.users?.forEachIndexed { index, user ->
                items.add(TeamFightDetailUserComponent.UserItem(user, index))
            }
            adapter.q(items)
        }
    }

    private fun stopPagAnimations() {
        if (redPagView.isPlaying) {
            redPagView.stop()
        }
        if (bluePagView.isPlaying) {
            bluePagView.stop()
        }
    }

    private fun playPag(targetAnimView: PagAnimView, animPath: String) {
        targetAnimView.apply {
            // A view that is already playing keeps its current animation, so a second call with
            // another path is ignored; nothing plays unless isAdded is true.
            if (isAdded && !isPlaying) {
                setPath(animPath)
                play()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_team_fight_record_detail, container, false)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // The back key dismisses with state loss allowed and is consumed, while every other key
        // returns false and passes through.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissAllowingStateLoss()
                true
            } else {
                false
            }
        }
        return view
    }

    override fun onDestroyView() {
        // Both animations are stopped before super.onDestroyView runs.
        stopPagAnimations()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hostAvatar = view.findViewById(R.id.iv_avatar_host)
        hostName = view.findViewById(R.id.tv_name_host)
        redScore = view.findViewById(R.id.tv_score_red)
        blueScore = view.findViewById(R.id.tv_score_blue)
        redRecycler = view.findViewById(R.id.rv_red)
        blueRecycler = view.findViewById(R.id.rv_blue)
        redPagView = view.findViewById(R.id.pav_result_red)
        bluePagView = view.findViewById(R.id.pav_result_blue)
        closeButton = view.findViewById(R.id.iv_close)

        closeButton.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }

        // bindData reads the lateinit fields, so it must stay after these lookups, or it throws
        // UninitializedPropertyAccessException.
        bindData()
    }

    companion object {
    }
}
