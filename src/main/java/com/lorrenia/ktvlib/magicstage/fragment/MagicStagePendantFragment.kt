/*
 * In test mode, adds a debug button that opens a dialog for tuning the singer view model's test
 * score settings. The dialog's checkbox and seek bar are filled from the object returned by
 * getTestScoreConfig and write each change straight back into that object as it happens, with no
 * confirm step.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BasePendantFragment
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageSingerViewModel
import com.lorrenia.quasato.core.toolkit.showShort
import dialog.DialogUtils
import service.ServiceLocator
import app.config.AppConfig as DebugConfig

class MagicStagePendantFragment : BasePendantFragment() {

    /**
     * Resolved only on first access, which happens when the test dialog is opened.
     */
    private val scoreViewModelLazy = lazy { ServiceLocator.get(MagicStageSingerViewModel::class.java) }

    private val scoreViewModel: MagicStageSingerViewModel
        get() = scoreViewModelLazy.value

    private fun addTestScoreButton() {
        val bt = Button(requireContext())
        bt.text = "测试分数调整"
        bt.setOnClickListener {
            showTestScoreDialog()
        }
        // The button is handed to AppHolder.post with code 810051 instead of being added to this
        // fragment's own view.
        AppHolder.post(810051, bt)
    }

    private fun showTestScoreDialog() {
        // Inflated without a parent because the view becomes the dialog's content.
        val completeView = LayoutInflater.from(context).inflate(R.layout.layout_magic_stage_test_score, null)
        val dialog = DialogUtils.createCustomDialog(activity, completeView, true)
        // If createCustomDialog returns null, no dialog is shown and no listeners are set.
        if (dialog != null) {
            val tvTestScore = completeView.findViewById<TextView>(R.id.score_text)
            val sbTest = completeView.findViewById<SeekBar>(R.id.score_seek_bar)
            val cbTest = completeView.findViewById<CheckBox>(R.id.test_score_enable)
            val testScore = scoreViewModel.getTestScoreConfig()
            sbTest.progress = testScore.testScore
            tvTestScore.text = testScore.testScore.toString()
            cbTest.isChecked = testScore.testEnable
            cbTest.setOnCheckedChangeListener { _, isChecked ->
                showShort("测试分数开关:$isChecked")
                testScore.testEnable = isChecked
            }
            sbTest.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    tvTestScore.text = progress.toString()
                    // Every progress change, including ones not made by the user, writes the new
                    // score into the config at once.
                    testScore.testScore = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    showShort("修改每句分数为:" + (seekBar?.progress ?: -1))
                }
            })
            // Asks for the soft keyboard before showing. After show, the not-focusable flags are
            // cleared so the window can take focus and input method interaction.
            dialog.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            dialog.show()
            dialog.getWindow()?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
        }
    }

    override fun setupPendantView() {
        super.setupPendantView()
        // The debug button is added only in test mode; otherwise only the base pendant setup runs.
        if (DebugConfig.isTestMode()) {
            //测试分数调整
            addTestScoreButton()
        }
    }
}
