package com.lorrenia.quasato.profile.medaledit.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.bean.MedalDataEntity
import com.lorrenia.quasato.general.bean.MedalEditRequest
import com.lorrenia.quasato.general.bean.ProfileMedalBean
import com.lorrenia.quasato.profile.medaledit.adapter.MedalAllListAdapter
import com.lorrenia.quasato.profile.medaledit.adapter.MedalAllListCommonent
import com.lorrenia.quasato.profile.medaledit.adapter.MedalShowListAdapter
import com.lorrenia.quasato.profile.medaledit.adapter.MedalShowListComponent
import com.lorrenia.quasato.user.UserManager
import com.melodi.android.melodi.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A user's medals (sm://profilemedal/?user_id=ID): the slots of the medals worn on the profile,
 * then every medal the user has. The owner taps a slot, then the medal to wear in it (a worn
 * medal's delete empties its slot), and saves the slots in their order.
 */
class ProfileMedalActivity : SMBaseActivity() {

    private val backIv: ImageView by bindView(R.id.back_iv)
    private val saveTv: TextView by bindView(R.id.tv_medal_save)
    private val showList: RecyclerView by bindView(R.id.rv_medal_show)
    private val allList: RecyclerView by bindView(R.id.rv_medal_all)

    private val userId: String? by lazy {
        intent.getStringExtra(EXTRA_USER_ID) ?: intent.data?.getQueryParameter(EXTRA_USER_ID)
    }

    private val apiClient by lazy { MelodiApplication.applicationComponent.httpClient }

    private lateinit var showAdapter: MedalShowListAdapter
    private lateinit var allAdapter: MedalAllListAdapter

    override fun getPageName(): String = "profile_medal"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_medal)
        backIv.setOnClickListener { finish() }
        val isOwner = UserManager.isCurrentUser(userId)
        saveTv.visibility = if (isOwner) View.VISIBLE else View.GONE
        saveTv.setOnClickListener { saveMedals() }

        showAdapter = MedalShowListAdapter(userId)
        showList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        showList.adapter = showAdapter
        allAdapter = MedalAllListAdapter(userId)
        allList.layoutManager = GridLayoutManager(this, 3)
        allList.adapter = allAdapter

        if (isOwner) {
            // A tapped slot waits for a medal: the medals shake until one is picked.
            showAdapter.listener = object : MedalShowListAdapter.OnHolderClickListener {
                override fun onHolderClicked(holder: MedalShowListComponent.ViewHolder) {
                    allAdapter.startItemShakeAnimation(true)
                }
            }
            allAdapter.onItemClickListener = object : MedalAllListAdapter.OnItemClickListener {
                override fun onItemClick(holder: MedalAllListCommonent.ViewHolder, isAnimationStart: Boolean) {
                    val medal = allAdapter.u().getOrNull(holder.adapterPosition) as? MedalDataEntity ?: return
                    if (showAdapter.currentHolder == null) return
                    showAdapter.updateMedal(MedalDataEntity().also {
                        it.id = medal.id
                        it.imgUrl = medal.imgUrl
                        it.name = medal.name
                        it.endTime = medal.endTime
                    }, false)
                    allAdapter.startItemShakeAnimation(false)
                }
            }
        }
        loadMedals()
    }

    private fun loadMedals() {
        val id = userId ?: return
        apiClient.getUserMedalInfo(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showMedals(it) }, { showShortRes(R.string.network_error) })
            .let { addDisposable(it) }
    }

    private fun showMedals(bean: ProfileMedalBean) {
        val worn = bean.userMedalList.orEmpty().filter { !it.imgUrl.isNullOrEmpty() }.take(MAX_MEDAL_COUNT)
        val slots = ArrayList<Any>(worn)
        // The owner's empty slots stay, so that a medal can be put in them.
        if (UserManager.isCurrentUser(userId)) {
            while (slots.size < MAX_MEDAL_COUNT) slots.add(MedalDataEntity())
        }
        showAdapter.submitItems(slots)
        allAdapter.submitItems(ArrayList<Any>(bean.medalList.orEmpty()))
    }

    /** Sends the worn medals in their slots' order (1 for the first slot). */
    private fun saveMedals() {
        val requests = showAdapter.u().mapIndexedNotNull { index, item ->
            val medal = item as? MedalDataEntity
            if (medal == null || medal.id.isNullOrEmpty() || medal.imgUrl.isNullOrEmpty()) null
            else MedalEditRequest().also {
                it.id = medal.id
                it.sort = (index + 1).toString()
            }
        }
        apiClient.saveMedalEdit(requests)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ finish() }, { showShortRes(R.string.network_error) })
            .let { addDisposable(it) }
    }

    companion object {
        const val EXTRA_USER_ID = "user_id"

        /** How many medals a profile wears. */
        private const val MAX_MEDAL_COUNT = 5
    }
}
