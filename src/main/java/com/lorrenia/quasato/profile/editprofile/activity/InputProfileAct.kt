/*
 * Hosts an editor for a single profile field, with its behaviour supplied by an InputStrategy
 * built from the "inputKey" extra. initView creates the strategy, then labels the toolbar and the
 * done button from it. It also runs setupStrategy again each time a ProfileEvent arrives on the
 * event bus. Tapping done passes submission to the strategy, and its callback result decides
 * whether the screen closes with RESULT_OK, shows a toast or simply finishes. Activity results and
 * destruction are forwarded to whichever strategy is current.
 */
package com.lorrenia.quasato.profile.editprofile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import bus.EventBus
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.Result
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.profile.editprofile.widget.strategy.InputStrategy
import databinding.ActivityInputProfileBinding
import event.ProfileEvent
import factory.InputStrategyFactory
import keyboard.KeyboardHelper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class InputProfileAct : BaseActivity<ActivityInputProfileBinding>() {

    companion object {
        const val REQUEST_CODE_INPUT = 989898

        @JvmStatic
        fun launchForResult(context: AppCompatActivity, key: String) {
            val intent = Intent(context, InputProfileAct::class.java)
            // The extra name must match the one setupStrategy reads; without it the screen
            // finishes as soon as it starts.
            intent.putExtra("inputKey", key)
            context.startActivityForResult(intent, REQUEST_CODE_INPUT)
        }
    }

    private var strategy: InputStrategy? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        binding.toolbar.setNavigationOnClickListener { finish() }
        // This must run before the two label lines, because doneText and getTitle are read from
        // the strategy it assigns; on a blank key the activity finishes and both labels get null.
        setupStrategy()
        binding.editProfileDone.setOnDebouncedClick { onDoneClicked(this) }
        binding.editProfileDone.text = strategy?.doneText()
        binding.toolbar.title = strategy?.getTitle()
        // Rebuild the input strategy whenever a profile event is posted on the bus
        val observable = EventBus.getInstance().toObservable(ProfileEvent::class.java)
        // Wrapping the bus subscription in a flow ties it to lifecycleScope, and awaitClose
        // disposes the subscription once collection stops.
        callbackFlow<Result<ProfileEvent>> {
            val disposable = observable.T0(z71.a_2.b()).w0(q71.a_2.a()).Q0(
                { trySend(Result.Success(it)) },
                { trySend(Result.Failure(it)) },
                { trySend(Result.Complete()) }
            )
            awaitClose { disposable.dispose() }
        }.onEach {
            // Only successful events rebuild the view; failure and completion results are ignored.
            if (it is Result.Success) {
                val profileEvent = it.value
                setupStrategy()
            }
        }.launchIn(lifecycleScope).start()
    }

    internal fun setupStrategy() {
        val profileInputLabel = intent.getStringExtra("inputKey")
        // With no usable key no strategy can be built, so the screen closes instead of showing an
        // empty editor.
        if (profileInputLabel.isNullOrBlank()) {
            finish()
            return
        }
        // Each call replaces the stored strategy and installs the view it creates.
        strategy = InputStrategyFactory.create(profileInputLabel, this)
        strategy?.createView(this)?.let { binding.inputProfileView.setView(it) }
    }

    private fun onDoneClicked(act: InputProfileAct) {
        strategy?.submit(act.lifecycleScope) { result -> handleResult(act, result) }
    }

    override fun getLayout(): ActivityInputProfileBinding = ActivityInputProfileBinding.inflate(layoutInflater)

    private fun handleResult(act: InputProfileAct, result: RspResult<Map<String, Any>>) {
        // Success reports RESULT_OK and closes, failure keeps the screen open and shows the error,
        // and a cancel closes it only when the cancel was not automatic.
        if (result is RspResult.Success<*>) {
            val value = result.value
            setResult(Activity.RESULT_OK)
            finish()
        }
        if (result is RspResult.Failure) {
            ToastUtils.show(result.error.message())
        }
        if (result is RspResult.Cancel<*> && !result.auto) {
            act.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so that a strategy which starts other activities receives their results.
        strategy?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardHelper.hide(this)
        // The keyboard is hidden first, then the current strategy gets its cleanup.
        strategy?.onDestroy()
    }

    override fun pageId(): String = ""
}
