/*
 * Binds one PK match record into a list row and turns taps in that row into EventBus events.
 * createViewHolder inflates the row, and onBindViewHolder2 fills in the result, scores, names,
 * avatars and start time from a LivePKRecordInfo; the local side's name and avatar come from the
 * logged-in user rather than the record. The rival is converted once per bind into a
 * LiveUserModel, and both rival click handlers post that same object. Whether the rival is
 * currently live decides if the invite button is styled as enabled.
 */
package live.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.session.UserManager
import bus.EventBus
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LivePKRecordInfo
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.live.model.LiveUserModel
import event.InviteClickEvent
import event.UserHeadClickEvent
import java.util.concurrent.TimeUnit

class PkRecordAdapter: ViewHolderDelegate<PkRecordAdapter.ViewHolder, LivePKRecordInfo>() {
    override fun createViewHolder(viewGroup: ViewGroup): ViewHolder {
        val root = LayoutInflater.from(viewGroup.context).inflate(R.layout.b0, viewGroup, false)
        return ViewHolder(root)
    }

    override fun onBindViewHolder2(viewHoler: ViewHolder, model: LivePKRecordInfo) {
        viewHoler.tvPkResult?.text = pkResultText(model.pkResult)
        viewHoler.tvMyScore?.text = model.ownerGold.toString()
        viewHoler.tvRivalScore?.text = model.rivalGold.toString()
        // With no current user this is null, so the local name becomes empty text and Glide is
        // given an empty string as the avatar source.
        val myProfile = UserManager.getCurrentUser()
        viewHoler.tvMyName?.text = myProfile?.name ?: ""
        viewHoler.tvRivalName?.text = model.rivalName
        val rivalInfo = model.covertRivalLiveUserModel()
        viewHoler.myAvatar?.let {
            Glide.with(App.INSTANCE).load(myProfile?.avatar ?: "")
                .k0(com.lorrenia.live.R.drawable.d)
                .n(com.lorrenia.live.R.drawable.d)
                .into(it)
        }
        viewHoler.rivalAvatar?.let {
            Glide.with(App.INSTANCE).load(model.rivalAvatar)
                .k0(com.lorrenia.live.R.drawable.d)
                .n(com.lorrenia.live.R.drawable.d)
                .into(it)
        }
        // A positive rivalLiveId counts as live. For example, 42 shows the live animation and tag
        // and wires the invite button to onRivalProfileClick, while 0 or -1 hides both and only
        // marks the button unclickable with the alternate background and colour, leaving in place
        // any listener a recycled row got from an earlier bind.
        if (model.rivalLiveId > 0) {
            viewHoler.rivalLiveLottieView?.visibility = View.VISIBLE
            viewHoler.rivalLiveLottieView?.d()
            viewHoler.rivalLiveTag?.visibility = View.VISIBLE
            viewHoler.tvInvite?.run {
                isClickable = true
                setBackgroundResource(R.drawable.a)
                setTextColor(ResourceUtils.getColor(R.color.I))
                viewHoler.tvInvite?.setOnClickListener {
                    onRivalProfileClick(rivalInfo, it)
                }
            }
        } else {
            viewHoler.rivalLiveLottieView?.visibility = View.GONE
            viewHoler.rivalLiveTag?.visibility = View.GONE
            viewHoler.tvInvite?.run {
                isClickable = false
                setBackgroundResource(R.drawable.b)
                setTextColor(ResourceUtils.getColor(R.color.b))
            }
        }
        // pkStartTime is in seconds, and TimeUnit.SECONDS tells the formatter to scale it before
        // printing it in the given pattern.
        viewHoler.tvPkTime?.text = DateFormatUtils.format(model.pkStartTime, TimeUnit.SECONDS, "yyyy/MM/dd HH:mm:ss")
        // The local head posts a model built by LiveUserModel.CREATOR, not data from this record;
        // the rival head posts the converted rival instead.
        viewHoler.rlMyHead?.setOnClickListener {
            onInviteClick(it)
        }
        viewHoler.rlRivalHead?.setOnClickListener {
            onRivalInviteClick(rivalInfo, it)
        }
    }

    /**
     * Result codes 1, 2 and 3 each map to their own string, and any other value, such as 0, falls
     * back to the same string as 1.
     */
    private fun pkResultText(pkResult: Int) : String{
        return when(pkResult) {
            1 -> ResourceUtils.getString(R.string.T3)
            2 -> ResourceUtils.getString(R.string.O3)
            3 -> ResourceUtils.getString(R.string.Q3)
            else -> ResourceUtils.getString(R.string.T3)
        }
    }

    private fun onRivalProfileClick(rivalUserInfo: LiveUserModel, view: View?) {
        // The rival is sent with false and 0 as the other event arguments; what the invite then
        // does is up to subscribers of InviteClickEvent.
        EventBus.getInstance().post(InviteClickEvent(false, 0, rivalUserInfo))
    }

    private fun onInviteClick(view: View?) {
        val liveUserModel = LiveUserModel.CREATOR.buildLiveUserModel()
        EventBus.getInstance().post(UserHeadClickEvent(liveUserModel))
    }

    private fun onRivalInviteClick(rivalUserInfo: LiveUserModel, view: View?) {
        EventBus.getInstance().post(UserHeadClickEvent(rivalUserInfo))
    }

    /**
     * Each property is delegated to bindView with an id, so every id must exist in the row layout
     * inflated in createViewHolder.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPkResult: TextView by bindView(R.id.Ef)
        val tvMyScore: TextView by bindView(R.id.kf)
        val tvRivalScore: TextView by bindView(R.id.Pf)
        val tvMyName: TextView by bindView(R.id.jf)
        val tvRivalName: TextView by bindView(R.id.Of)
        val tvInvite: TextView by bindView(R.id.Df)
        val rlMyHead: View by bindView(R.id.Mb)
        val rlRivalHead: View by bindView(R.id.Ub)
        val myAvatar: CircleImageView by bindView(R.id.ra)
        val rivalAvatar: CircleImageView by bindView(R.id.Hb)
        val rivalLiveTag: TextView by bindView(R.id.Nf)
        val tvPkTime: TextView by bindView(R.id.Ff)
        val rivalLiveLottieView: LottieAnimationView by bindView(R.id.o4)
    }
}
