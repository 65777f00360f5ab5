/*
 * Hosts a voice range check screen that swaps an init fragment and a testing fragment in container
 * R.id.a0, finding each by a fixed tag. On startup initView asks the view model for saved check
 * info: a valid result opens the testing fragment at status 3 with the saved MIDI values, and an
 * invalid result or a failure opens the init fragment. The fragments call back into this activity
 * to start a test, close, or post results to the view model. Back presses and close requests share
 * handleBackPress, which acts on the visible fragment and its test status; finish releases a
 * visible testing fragment's engine first.
 */
package com.lorrenia.recorder.recorderlib.voice

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.voice.viewmodel.VoiceRangeCheckViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import databinding.VoiceRangeCheckBinding
import kotlinx.coroutines.launch

class VoiceRangeCheckActivity : BaseActivity<VoiceRangeCheckBinding>(), VoiceRangeCheckCallback {

    private val viewModel by viewModels<VoiceRangeCheckViewModel>()

    // Read once from the launching intent
    private val isFromTone by lazy { checkFromTone() }

    override fun pageId() = "javaClass"

    override fun isFromCheckTone(): Boolean {
        return isFromTone
    }

    override fun fromScene(): String? {
        return if (isFromTone) {
            "recordingpage"
        } else {
            "singpage"
        }
    }

    override fun postCheckResultInfo(curMidi: Int, minMidi: Int, maxMidi: Int, gender: Int) {
        viewModel.postVoiceCheckInfo(curMidi, minMidi, maxMidi, gender)
    }

    private fun checkFromTone(): Boolean {
        // Unsupported extra types are reported to a handler that ignores them
        val onTypeError: (String) -> Unit = { _ -> }
        // Starts at 0, so a missing extra, an unparsable string or any other type yields false.
        var num: Number = 0
        intent?.extras?.get("key_is_from_tone")?.let {
            when (it) {
                is Int -> {
                    num = it
                }
                is String -> {
                    // Example: "1" parses to 1 and gives true; "yes" parses to null, falls back to
                    // 0 and gives false.
                    num = it.toIntOrNull() ?: 0
                }
                else -> {
                    onTypeError("Error origin type: ${it.javaClass.name}")
                }
            }
        }
        // Only the value 1 counts as true; an Int extra of 2 gives false.
        return num.toInt() == 1
    }

    private fun launchWhenCreated(run: () -> Unit) {
        // Moves view work from view model callbacks into lifecycleScope, where it runs only while
        // the activity is at least CREATED; after destruction the scope is cancelled and the block
        // is skipped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                run()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        viewModel.getVoiceCheckInfo(
            loading = { launchWhenCreated { binding.checkLoading.visibility = View.VISIBLE } },
            success = { result ->

                launchWhenCreated {
                    binding.checkLoading.visibility = View.GONE
                    // Comparing with true treats null data or a null isValid as invalid, which
                    // leads to the init fragment.
                    if (result.data?.isValid == true) {
                        // Status 3 reopens a saved result, and gender falls back to 1 when it is
                        // missing.
                        showTestingFragment(
                            status = 3,
                            gender = result.data?.gender ?: 1,
                            curMidi = result.data?.curMidi,
                            minMidi = result.data?.minMidi,
                            maxMidi = result.data?.maxMidi
                        )
                    } else {
                        showInitFragment()
                    }
                }
            },
            failure = {
                launchWhenCreated {
                    binding.checkLoading.visibility = View.GONE
                    showInitFragment()
                }
            }
        )
    }

    override fun onClickInitStart(gender: Int) {
        // Status 0 starts a fresh test with the chosen gender and no MIDI values.
        showTestingFragment(0, gender)
    }

    override fun onCloseCurrentFragment() {
        handleBackPress()
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    private fun handleBackPress() {
        // The visible fragment decides the action; with none visible, back and close do nothing
        // and the activity stays open.
        val currentFragment = supportFragmentManager?.fragments?.find { it.isVisible }
        if (currentFragment == null) {
            return
        }
        if (currentFragment is VoiceRangeCheckInitFragment) {
            finish()
        } else if (currentFragment is VoiceRangeCheckTestingFragment) {
            // Statuses 2 and 3 close the screen, 5 calls bindShareView instead of leaving, and any
            // other status restores a retry or returns to the init fragment.
            when (currentFragment.getTestStatus()) {
                2, 3 -> {
                    finish()
                }

                5 -> {
                    currentFragment.bindShareView()
                }

                else -> {
                    if (currentFragment.isRetry) {
                        currentFragment.restoreState()
                    } else {
                        showInitFragment()
                    }
                }
            }
        }
    }

    private fun showInitFragment() {
        val initFragment = supportFragmentManager.findFragmentByTag("VoiceRangeCheckInitFragment")
        val testingFragment = supportFragmentManager.findFragmentByTag("VoiceRangeCheckTestingFragment")

        val transaction = supportFragmentManager.beginTransaction()

        // Hiding rather than removing keeps the testing fragment and its state so it can be shown
        // again.
        if (testingFragment != null && testingFragment.isAdded) {
            transaction.hide(testingFragment)
        }

        // A new init fragment is added only when none is added under its tag, which avoids
        // stacking duplicates.
        if (initFragment != null && initFragment.isAdded) {
            transaction.show(initFragment)
        } else {
            transaction.add(R.id.a0, VoiceRangeCheckInitFragment.createInstance(), "VoiceRangeCheckInitFragment")
        }
        transaction.commit()
    }

    private fun showTestingFragment(status: Int, gender: Int, curMidi: Int? = null, minMidi: Int? = null, maxMidi: Int? = null) {
        val initFragment = supportFragmentManager.findFragmentByTag("VoiceRangeCheckInitFragment")
        val testingFragment = supportFragmentManager.findFragmentByTag("VoiceRangeCheckTestingFragment")

        val transaction = supportFragmentManager.beginTransaction()

        if (initFragment != null && initFragment.isAdded) {
            transaction.hide(initFragment)
        }
        if (testingFragment != null && testingFragment.isAdded) {
            (testingFragment as? VoiceRangeCheckTestingFragment)?.setStateAndSex(status, gender)
            transaction.show(testingFragment)
        } else {
            transaction.add(
                R.id.a0,
                VoiceRangeCheckTestingFragment.newInstance(status, gender, curMidi, minMidi, maxMidi),
                "VoiceRangeCheckTestingFragment"
            )
        }

        transaction.commit()
    }

    override fun finish() {
        // Only a visible testing fragment has its engine released; a hidden one is left as is.
        val testingFragment = supportFragmentManager?.fragments?.find { it.isVisible }
        if (testingFragment is VoiceRangeCheckTestingFragment) {
            testingFragment.releaseEngine()
        }
        super.finish()
    }

    override fun getLayout(): VoiceRangeCheckBinding {
        return VoiceRangeCheckBinding.inflate(layoutInflater)
    }
}
