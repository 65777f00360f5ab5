/*
 * Coordinates the delegates of the publish edit screen: it builds each one, stores it under its
 * key and registers it on the owner's lifecycle. Back presses, activity results, restored values
 * and change checks are forwarded to every delegate, and collectData merges what each delegate
 * reports into one map. Delegates talk to each other through integer actions: observe registers
 * callbacks for an action, and sendEvent or sendEventWithData invokes them. As a CoroutineScope
 * tied to the owner, it unregisters the delegates, drops all callbacks and cancels its coroutines
 * in onDestroy.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.content.Context
import android.content.Intent
import android.util.SparseArray
import androidx.collection.ArrayMap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import databinding.PublishEditBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch as launchCoroutine
import kotlin.coroutines.CoroutineContext

class DelegateManager(
    private val context: Context,
    private val binding: PublishEditBinding,
    private val lifeCycleOwner: LifecycleOwner
) : DefaultLifecycleObserver, CoroutineScope {

    /**
     * Marker type used only as a map key; the type parameter ties a key to its delegate class, but
     * getDelegate still returns BaseDelegate, so callers must cast.
     */
    interface DelegateKey<E>

    // A single job for the whole scope, so that onDestroy cancels every launched coroutine.
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    /**
     * Callbacks for each action id, run in the order they were registered; an action with no entry
     * is silently ignored by the send methods.
     */
    private val observers: SparseArray<ArrayList<Observer<Any>>> = SparseArray()
    /**
     * Iteration over this ArrayMap follows its hash-based key order, not the order of
     * createDelegates, so fan-out calls must not rely on delegate order.
     */
    private val delegates: ArrayMap<DelegateKey<*>, BaseDelegate> = ArrayMap()
    /**
     * Lazy, but forced in init, so the delegates are built exactly once, during construction.
     */
    private val delegateList by lazy { createDelegates() }

    /**
     * Runs after the fields above are initialised, so the delegates built here, which receive this
     * manager, already find observers and delegates in place.
     */
    init {
        lifeCycleOwner.lifecycle.addObserver(this)
        delegateList.forEach {
            delegates.put(it.first, it.second)
        }
    }

    /**
     * Builds all ten delegates, pairs each with its key and registers it on the owner's lifecycle
     * so it gets the same callbacks as the manager; a duplicate key would make the later delegate
     * replace the earlier one in delegates.
     */
    private fun createDelegates(): List<Pair<DelegateKey<*>, BaseDelegate>> {
        val mediaDelegate = MediaExploreDelegate to
                MediaExploreDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        val bottomDelegate = BottomBarDelegate.KEY to
                BottomBarDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        val inputDelegate = InputDelegate.Factory to
                InputDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        val draftDelegate = DraftDelegate.KEY to
                DraftDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        val communityDelegate = CommunityDelegate.KEY to
                CommunityDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        val publishDelegate = PublishDelegate to
                PublishDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        val titleDelegate = TitleDelegate to
                TitleDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        val keyboardDelegate = KeyBoardDelegate.Factory to
                KeyBoardDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        val guideDelegate = GuideDelegate.KEY to
                GuideDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        val repostDelegate = RepostDelegate to
                RepostDelegate(context, binding, this).also {
                    lifeCycleOwner.lifecycle.addObserver(it)
                }
        return listOf(
            mediaDelegate,
            bottomDelegate,
            inputDelegate,
            draftDelegate,
            communityDelegate,
            publishDelegate,
            titleDelegate,
            keyboardDelegate,
            guideDelegate,
            repostDelegate
        )
    }

    /**
     * Lets every delegate react to back; DraftDelegate's onClear may show a dialog or finish the
     * activity, so this call can end the screen.
     */
    fun onBackPressed() {
        delegates.values.forEach {
            it.onClear()
        }
    }

    /**
     * Fires a payload-free event: each observer receives a new Any(), which the no-argument
     * observe wrappers ignore.
     */
    fun sendEvent(action: Int) {
        observers.get(action)?.let {
            it.forEach {
                it.onChanged(Any())
            }
        }
    }

    /**
     * The typed observe overload casts data back to its T unchecked, so sender and receiver must
     * agree on the type.
     */
    fun <T> sendEventWithData(action: Int, data: T) {
        observers.get(action)?.let {
            it.forEach {
                it.onChanged(data as Any)
            }
        }
    }

    /**
     * Hands the same map to every delegate so each can pick out the entries it restores.
     */
    fun dispatchData(values: Map<String, Any>) {
        delegates.values.forEach {
            it.restoreValues(values)
        }
    }

    /**
     * Returns the url of the registered RepostDelegate, or null if none is found.
     */
    fun getRepostContent() = delegates.values.find { it is RepostDelegate }?.let { it as RepostDelegate }?.url

    /**
     * Stops at the first delegate that reports a change; with no changed delegate the result is
     * false.
     */
    fun hasPendingChanges(): Boolean {
        delegates.values.forEach {
            if (it.hasValueChanged()) return true
        }
        return false
    }

    /**
     * Merges each delegate's map: if two delegates use the same key, the one visited later wins,
     * and a delegate returning null adds nothing.
     */
    fun collectData(): Map<String, Any?> {
        val data = HashMap<String, Any?>()
        delegates.values.forEach {
            it.getValues()?.apply {
                data.putAll(this)
            }
        }
        return data
    }

    /**
     * Returns null for a key that createDelegates never registered.
     */
    fun getDelegate(key: DelegateKey<*>): BaseDelegate? {
        return delegates.get(key)
    }

    fun hasMediaExploreActive(): Boolean {
        return delegates.values.any {
            it is MediaExploreDelegate && it.hasItems()
        }
    }

    /**
     * True as soon as any MediaExploreDelegate reports capture info; hasMediaExploreActive checks
     * for items instead.
     */
    fun hasMediaExploreReady(): Boolean {
        return delegates.values.any {
            it is MediaExploreDelegate && it.hasCaptureInfo()
        }
    }

    /**
     * DraftDelegate uses this to skip its save prompt while hasSmId is true for the
     * RepostDelegate.
     */
    fun hasRepostSubmitting(): Boolean {
        return delegates.values.any {
            it is RepostDelegate && it.hasSmId()
        }
    }

    /**
     * Runs block on Dispatchers.Main.immediate, starting without a dispatch when called on the
     * main thread; because of the SupervisorJob, a failing block does not cancel the others.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit) {
        launchCoroutine(block = block)
    }

    /**
     * get with a default returns a fresh list for a new action, and put stores it; for an existing
     * action it puts back the same list. Registering the same callback twice makes it run twice.
     */
    fun observe(action: Int, observer: () -> Unit) {
        val ob = Observer<Any> {
            observer()
        }
        val list = observers.get(action, ArrayList())
        list.add(ob)
        observers.put(action, list)
    }

    /**
     * Same list handling as the overload above, but the value is cast to T when an event arrives,
     * not when the callback is registered.
     */
    fun <T> observe(action: Int, observer: (T) -> Unit) {
        val ob = Observer<Any> {
            observer(it as T)
        }
        val list = observers.get(action, ArrayList())
        list.add(ob)
        observers.put(action, list)
    }

    /**
     * Undoes the constructor's lifecycle registrations, then drops all callbacks so later sends do
     * nothing, and finally cancels the scope.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        lifeCycleOwner.lifecycle.removeObserver(this)
        delegates.values.forEach {
            lifeCycleOwner.lifecycle.removeObserver(it)
        }
        observers.clear()
        coroutineContext.cancel()
    }

    /**
     * Forwards every result to all delegates, so each must check requestCode itself.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        delegates.values.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
