/*
 * Base screen for sing-related pages: it sets a shared layout with back, title and search
 * controls, and lets subclasses supply content fragments and the search behavior. onCreate binds
 * views, opens one fragment transaction and then calls initFragments, during which subclasses call
 * addFragment to place a fragment in the content container and commit.
 */
package com.lorrenia.quasato.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;

public abstract class BaseSingActivity extends SMBaseActivity  {
    /**
     * Opened in onCreate before initFragments; addFragment adds to it and commits it.
     */
    private FragmentTransaction ft;

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    android.widget.TextView titleTv;
    @BindView(R.id.search_iv)
    ImageView searchIv;

    protected abstract void initFragments();

    protected abstract void onSearchAction();

    /**
     * Depends on ft from onCreate, so it must not be called before onCreate has opened the
     * transaction. It adds the fragment to the singBaseContent container and commits.
     */
    protected void addFragment(BaseUshowFragment fragment) {
        ft.add(R.id.singBaseContent, fragment);
        ft.commit();
    }

    protected void setTitleText(String title) {
        titleTv.setText(title);
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_base);
        ButterKnife.bind(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The transaction is opened before initFragments so that subclasses' addFragment calls
        // find it ready.
        ft = fragmentManager.beginTransaction();

        initFragments();
    }

    @OnClick(R.id.search_iv)
    public void search() {
        onSearchAction();
    }


}
