/*
 * Shows a web page whose title and URL come from the TITLE and URL intent extras. initData adds a
 * WebViewFragment for that URL to the frame layout. The back key goes to the fragment first, and
 * the screen closes only when the fragment does not handle it.
 */
package com.garnorio.ccpay.app;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;

import com.garnorio.ccpay.app.base.BaseTitleFragmentActivity;
import com.garnorio.ccpay.fragment.WebViewFragment;
import com.garnorio.ccpay.single.R;

@SuppressLint("SetJavaScriptEnabled")
public class SingleOrderUserPayAgreementActivity extends BaseTitleFragmentActivity {

    public static final String TITLE = "title";

    public static final String URL = "url";

    private WebViewFragment mWebViewFragment;

    @Override
    protected void addFragments() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lion_layout_framelayout;
    }

    @Override
    protected void initData() {
        // Extras are read here rather than in initConfig, and the fragment is added with an
        // ordinary commit.
        setTitle(getIntent().getStringExtra(TITLE));
        String url = getIntent().getStringExtra(URL);
        mWebViewFragment = new WebViewFragment();
        mWebViewFragment.setWebUrl(url);
        mWebViewFragment.lazyLoadData(mContext);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.lion_layout_framelayout, mWebViewFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initViews_BaseTitleFragmentActivity() {

    }

    @Override
    protected void release_BaseTitleFragmentActivity() {
        // Once the fragment reference is released, back presses go straight to the default
        // handling.
        mWebViewFragment = null;
    }

    @Override
    protected void setSelection(int idx, boolean selection) {

    }

    @Override
    public void onBackPressed() {
        // 网页未处理返回键时才关闭界面
        if (mWebViewFragment != null) {
            if (!mWebViewFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
