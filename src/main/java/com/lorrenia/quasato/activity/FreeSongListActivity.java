/*
 * Screen built on BaseSingActivity that shows one SingFreeVIPFragment created with argument 1
 * under the free-songs title. Its search action opens SearchActivity with source 0 and "unknown".
 */
package com.lorrenia.quasato.activity;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.fragment.SingFreeVIPFragment;

public class FreeSongListActivity extends BaseSingActivity {

    @Override
    protected void onSearchAction() {
        SearchActivity.startWithSource(this, 0, "unknown");

    }

    @Override
    protected void initFragments() {
        setTitleText(getResources().getString(R.string.sing_title_free));
        addFragment(SingFreeVIPFragment.newInstance(1));
    }

}
