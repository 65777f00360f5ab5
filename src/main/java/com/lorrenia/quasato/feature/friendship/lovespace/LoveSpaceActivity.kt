/*
 * Shows one LoveSpaceFragment for two user ids and a source taken from the launching intent's
 * extras. initView puts the fragment into the container. A new intent rebuilds it only when either
 * id differs, so a changed source alone is ignored.
 */
package com.lorrenia.quasato.feature.friendship.lovespace

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.lovespace.fragment.LoveSpaceFragment
import databinding.ActivityLoveSpaceBinding

class LoveSpaceActivity : BaseActivity<ActivityLoveSpaceBinding>() {
    private var firstUid: String = ""
    private var secondUid: String = ""
    private var source: String = ""

    private fun showContent(){
        supportFragmentManager.beginTransaction().apply {
            // replace drops any fragment already in the container, so a rebuild leaves only the
            // current pair's fragment.
            replace(R.id.container,createFragment())
            commit()
        }
    }

    private fun createFragment(): Fragment {
        return LoveSpaceFragment.newInstance(firstUid,secondUid,source)
    }

    private fun parseIntent(intent: Intent?){
        // A null intent or a missing extra gives an empty string, never null.
        firstUid = intent?.getStringExtra("uid1")?: ""
        secondUid = intent?.getStringExtra("uid2")?: ""
        source = intent?.getStringExtra("source")?: ""
    }

    override fun initView(savedInstanceState: android.os.Bundle?) {
        super.initView(savedInstanceState)
        showContent()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        // The extras are read before super.onCreate so the ids are already set if the base class
        // calls initView during that call.
        parseIntent(intent)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val newUid1 = intent?.getStringExtra("uid1")?:""
        val newUid2 = intent?.getStringExtra("uid2")?:""
        // Rebuild only when the pair of users changes
        if(newUid1 != firstUid || newUid2 != secondUid){
            // Clearing drops this activity's view models so the new fragment does not reuse state
            // from the previous pair.
            viewModelStore.clear()
            parseIntent(intent)
            showContent()
        }
    }

    override fun pageId(): String {
        return ""
    }

    override fun getLayout(): ActivityLoveSpaceBinding {
        return ActivityLoveSpaceBinding.inflate(layoutInflater)
    }

    companion object {
        fun launch(context: Context, uid1:String, uid2:String, source:String = ""){
            val intent = Intent(context,LoveSpaceActivity::class.java).apply {
                putExtra("uid1",uid1)
                putExtra("uid2",uid2)
                putExtra("source",source)
            }
            context.startActivity(intent)
        }
    }
}
