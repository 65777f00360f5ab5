package com.lorrenia.quasato.message.fragment.mention

import binding.LayoutBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment

abstract class MentionBaseFragment<T : LayoutBinding> : BaseFragment<T>() {
    /**
     * Read once from the "type" argument. An Int is used as is and a numeric String is parsed, so
     * "3" gives 3. A missing value or an unparseable string such as "abc" leaves 0.
     */
    protected val typeValue by lazy {
        var type = 0
        arguments?.let { args ->
            // values of any other type are reported to a handler that ignores them
            val onError: (String) -> Unit = { message -> }
            when (val value = args.get("type")) {
                null -> {}
                is Int -> type = value
                is String -> value.toIntOrNull()?.let { type = it }
                else -> onError("Error origin type: " + value.javaClass.name)
            }
        }
        type
    }

    /**
     * Same rules as typeValue, but reads the "from" argument and defaults to 1.
     */
    protected val fromValue by lazy {
        var from = 1
        arguments?.let { args ->
            // values of any other type are reported to a handler that ignores them
            val onError: (String) -> Unit = { message -> }
            when (val value = args.get("from")) {
                null -> {}
                is Int -> from = value
                is String -> value.toIntOrNull()?.let { from = it }
                else -> onError("Error origin type: " + value.javaClass.name)
            }
        }
        from
    }

    private var _initialized = false

    private fun isPageResumed() = isResumed

    // Called once, on the first resume of the fragment.
    open fun onFirstResume() {

    }

    override fun onResume() {
        super.onResume()
        // The flag is per instance, so later resumes skip the hook. A recreated fragment runs it
        // again.
        if (!_initialized && isPageResumed()) {
            _initialized = true
            onFirstResume()
        }
    }

    companion object
}
