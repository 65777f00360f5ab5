/*
 * Shows a two-user love space as a header plus one list. Three API calls start together once the
 * view exists: one fills the names and day count, one the token rows, and one the blessing and
 * gift rows. Each call runs on the io scheduler and delivers on the main thread. Each list result
 * redraws the whole list from three stored parts. Tapping a token or gift row opens its card
 * dialog in the child fragment manager.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.lovespace.cardinfodialog.allnew.GiftInfoDialog
import com.lorrenia.quasato.feature.friendship.lovespace.cardinfodialog.allnew.IntimateTokenCardInfoDialog
import com.lorrenia.quasato.feature.friendship.lovespace.component.LoveSpaceNewDescComponent
import com.lorrenia.quasato.feature.friendship.lovespace.component.allnew.LoveSpaceGiftComponent
import com.lorrenia.quasato.feature.friendship.lovespace.component.allnew.LoveSpaceIntimateTokenComponent
import com.lorrenia.quasato.feature.friendship.network.ApiService
import com.quavarex.lego.LegoAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import service.ServiceBuilder

/**
 * The love space of two users: who they are and how many days they have been together, the
 * blessing, the intimate tokens they own and the gifts they were blessed with, from the API.
 * A token or a gift opens its card.
 */
class LoveSpaceFragment : Fragment() {

    /**
     * Both ids come from the arguments that newInstance writes. They are read the first time a
     * request needs them, and are null if the fragment was built without those arguments.
     */
    private val uid1 by lazy { arguments?.getString("uid1") }
    private val uid2 by lazy { arguments?.getString("uid2") }

    private val api by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val disposables = CompositeDisposable()
    private val adapter = LegoAdapter()

    /**
     * The list's three parts are kept apart so each response replaces only its own part; showItems
     * always joins them in this order.
     */
    private val descItems = mutableListOf<Any>()
    private val tokenItems = mutableListOf<Any>()
    private val giftItems = mutableListOf<Any>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_love_space, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The components are registered before the adapter goes on the list and before any data
        // arrives.
        adapter.addComponent(LoveSpaceNewDescComponent())
        adapter.addComponent(LoveSpaceIntimateTokenComponent { info ->
            IntimateTokenCardInfoDialog.newInstance(info, false, null).showSafely(childFragmentManager, "IntimateTokenCardInfoDialog")
        })
        adapter.addComponent(LoveSpaceGiftComponent { req ->
            GiftInfoDialog.newInstance(req.gift).showSafely(childFragmentManager, "GiftInfoDialog")
        })
        val list = view.findViewById<RecyclerView>(R.id.love_space_list)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        load(view)
    }

    private fun load(view: View) {
        disposables.add(api.loveSpaceHeadData(uid1, uid2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ head ->
                view.findViewById<TextView>(R.id.love_space_user1).text = head.user1?.stageName
                view.findViewById<TextView>(R.id.love_space_user2).text = head.user2?.stageName
                // The header's day count fills the placeholder of the love_space_days string.
                view.findViewById<TextView>(R.id.love_space_days).text = getString(R.string.love_space_days, head.days)
            }, {}))
        disposables.add(api.loveSpaceIntimateTokenList(uid1, uid2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tokens ->
                tokenItems.clear()
                // The part is cleared first, so a repeated response replaces the tokens rather
                // than adding to them; a null token list leaves the part empty.
                tokens.tokens?.forEach { tokenItems.add(LoveSpaceIntimateTokenComponent.Model(it)) }
                showItems()
            }, {}))
        disposables.add(api.loveSpaceBlessGiftList(uid1, uid2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ gifts ->
                descItems.clear()
                // The gift response carries both the blessing, which becomes the single
                // description row at the top, and the gifts; a missing blessing means no
                // description row.
                gifts.blessing?.let { descItems.add(LoveSpaceNewDescComponent.Model(it)) }
                giftItems.clear()
                gifts.gifts?.forEach { giftItems.add(LoveSpaceGiftComponent.Model(it)) }
                showItems()
            }, {}))
    }

    private fun showItems() {
        // Whichever response comes last, the order stays description, tokens, gifts. For example,
        // if the gifts arrive first the list shows the blessing and the gifts, and when the tokens
        // arrive they are slotted between them.
        adapter.submitItems(descItems + tokenItems + giftItems)
    }

    override fun onDestroyView() {
        // Cancels pending requests when the view goes, so no late response writes to views that no
        // longer exist; clear keeps the container usable for a new view.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(uid1: String, uid2: String, source: String): LoveSpaceFragment =
            LoveSpaceFragment().apply {
                arguments = Bundle().apply {
                    putString("uid1", uid1)
                    putString("uid2", uid2)
                    putString("source", source)
                }
            }
    }
}
