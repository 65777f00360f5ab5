/*
 * Shows a list of areas with a letter side bar and returns the picked area to the caller. Dragging
 * along the side bar moves a floating letter tip, vibrates once for each new letter and scrolls
 * the list to the position the adapter reports for that letter. A tapped item goes to
 * submitLocation. There it is either saved to LoginAccount locally or sent to the server for an
 * existing family, and the activity then finishes with RESULT_OK. initViews must run before
 * setupRecyclerView, because it creates the layout manager that the list is given.
 */
package com.lorrenia.quasato.trend.subpage.billboard

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication
import com.melodi.android.melodi.R
import com.lorrenia.common.view.STLoadingView
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.trend.subpage.billboard.country.AreaItem as CountryEntity
import com.lorrenia.quasato.country.LetterSideBar
import com.lorrenia.quasato.general.bean.FamilyCreateBean
import com.lorrenia.quasato.trend.subpage.billboard.AreaAdapter as CountryAdapter
import family.model.FamilyIdRequest
import model.ContestResponse
import network.ResponseCallback
import rx.RxBus
import rx.RxSchedulers
import app.session.LoginAccount

class SelectAreaActivity : SMBaseActivity() {
    public val titleTv: TextView by bindView(R.id.title_tv)
    public val mTvLetter: TextView by bindView(R.id.tv_me_letter)
    public val searchIv: ImageView by bindView(R.id.search_iv)
    public val mCountryList: RecyclerView by bindView(R.id.rec_country_list)
    public val backIv: ImageView by bindView(R.id.back_iv)
    public val mLetterView: LetterSideBar by bindView(R.id.letter_view)
    public val mLoadingView: STLoadingView by bindView(R.id.v_loading)

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: CountryAdapter? = null
    private var vibrator: Vibrator? = null
    private var fromFamily = false
    private var familyId: String? = null

    /**
     * Last letter that triggered a vibration. It is never cleared, so touching the same letter
     * again after lifting the finger does not vibrate.
     */
    private var currentLetter = ""
    /**
     * Pixel sizes used only to size and clamp the letter tip. With 88 and 44, the default tip
     * height is (88 + 44) * 2 = 264.
     */
    private var itemHeight = 88
    private var itemPadding = 44
    private var tipDefaultHeight = (itemHeight + itemPadding) * 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_select)
        backIv.setOnClickListener({ finish() })
        // The boolean extra "from" turns on family mode. Within that mode, an empty or missing
        // "familyId" keeps the choice local instead of calling the server.
        fromFamily = intent.getBooleanExtra("from", false)
        familyId = intent.getStringExtra("familyId")
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        initViews()
        setupRecyclerView()
    }

    public fun initViews() {
        mLoadingView.visibility = View.GONE
        titleTv.text = getString(R.string.check)
        searchIv.visibility = View.GONE
        layoutManager = LinearLayoutManager(this)
        mLetterView.setOnTouchLetterListener(object : LetterSideBar.OnLetterTouchListener {
            override fun onLetterTouched(letter: String, showLetter: Boolean, pointY: Int) {
                if (showLetter) {
                    if (!TextUtils.isEmpty(letter)) {
                        setLetterTipOffset(pointY)
                        mTvLetter.text = letter
                        mTvLetter.visibility = View.VISIBLE

                        // Vibrate for 50 ms only when the letter changes, so dragging within one
                        // letter stays silent. Below Android O the older millisecond overload is
                        // used.
                        if (currentLetter != letter) {
                            currentLetter = letter
                            vibrator?.let {
                                if (it.hasVibrator()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                        vibrator?.vibrate(50)
                                    } else {
                                        vibrator?.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
                                    }

                                }
                            }
                        }
                    }

                    // This runs even for an empty letter. A missing adapter or an unknown letter
                    // gives -1 and the list stays where it is; otherwise that position is scrolled
                    // to the top of the list.
                    val location = adapter?.positionOf(letter) ?: -1
                    if (location != -1) {
                        layoutManager?.scrollToPositionWithOffset(location, 0)
                    }
                } else {
                    // The finger was lifted or left the bar, so the tip is hidden.
                    mTvLetter.visibility = View.GONE
                }
            }
        })
    }

    /**
     * 设置选中Label的偏移位置
     */
    public fun setLetterTipOffset(pointY: Int) {
        // Raise the tip by its own measured height, or by 264 before it has been laid out, then
        // clamp it at -220 (264 - 44). Example: pointY 30 with an unmeasured tip gives -234, which
        // is clamped to -220; pointY 100 with a 120-pixel tip gives -20.
        var toPointY = pointY - if (mTvLetter.height > 0) mTvLetter.height.toFloat() else tipDefaultHeight.toFloat()
        // The tip may rise at most the default tip height minus the item padding
        val distance = tipDefaultHeight - itemPadding
        if (toPointY >= -distance) {
            mTvLetter.translationY = toPointY
        } else {
            toPointY = (-distance).toFloat()
            mTvLetter.translationY = toPointY
        }
        toPointY.toString()
    }

    public fun setupRecyclerView() {
        adapter = CountryAdapter(this, fromFamily)
        // layoutManager is still null here unless initViews has already run.
        mCountryList.layoutManager = layoutManager
        mCountryList.adapter = adapter
        adapter?.let {
            it.setItemClickListener { entity -> submitLocation(entity) }
        }
    }

    private fun submitLocation(country: CountryEntity) {
        if (fromFamily) {
            // True when the name contains the location subtitle string; a null name counts as
            // false. Such an entry is treated as hiding the location rather than naming a
            // province.
            val isPurpose = country.name?.contains(ResourceUtils.getString(R.string.recording_edit_location_subtitle)) == true
            // With no family id, nothing is sent: the choice is stored in LoginAccount and
            // returned under "family_location". The marker entry clears both the province and
            // country names. Any other entry sets only the province name and leaves the country
            // name as it was.
            if (familyId.isNullOrEmpty()) {
                val loginAccount = LoginAccount
                if (isPurpose) {
                    loginAccount.familyProvinceName = ""
                    loginAccount.familyCountryName = ""
                } else {
                    loginAccount.familyProvinceName = country.name ?: ""
                }
                val intent = Intent()
                intent.putExtra("family_location", if (isPurpose) ResourceUtils.getString(R.string.has_hiddle) else country.name)
                setResult(RESULT_OK, intent)
                finish()
                return
            }
            // The loading view stays visible until onFinish. Errors and failures only show a toast
            // and leave the activity open.
            mLoadingView.visibility = View.VISIBLE
            val responseCallback = object : ResponseCallback<ContestResponse>() {
                override fun onError(code: Int, message: String?) {
                    showShort(message ?: ResourceUtils.getString(R.string.common_server_error))
                }

                override fun onFinish() {
                    mLoadingView.visibility = View.GONE
                }

                override fun onFailure(tr: Throwable) {
                    showShort(ResourceUtils.getString(R.string.network_error))
                }

                override fun onSuccess(data: ContestResponse?) {
                    setResult(RESULT_OK)
                    // On success the result carries no data; the family id is posted on the
                    // default RxBus instead.
                    RxBus.getDefault().post(FamilyIdRequest(familyId))
                    finish()
                }
            }

            val bean = if (isPurpose) {
                FamilyCreateBean(hide = true)
            } else {
                FamilyCreateBean(province = country.name)
            }
            // Callbacks are observed on the main thread because they change views and finish the
            // activity. The callback's disposable is handed to addDisposable right after
            // subscribing.
            MelodiApplication.workConfiguration.apiClient.modifyFamily(bean).observeOn(RxSchedulers.mainThread()).subscribe(responseCallback)
            addDisposable(responseCallback.disposable)
        } else {
            // Outside family mode only the area code is kept, with a null code stored as an empty
            // string, and the result has no extras.
            LoginAccount.setProvinceCode(country.code ?: "")
            setResult(RESULT_OK)
            finish()
        }
    }
}
