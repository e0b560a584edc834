/*
 * Shows the terms-of-service screen: a title bar and a WebView that loads HissPara.TERM_URL. The
 * back action calls the activity's onBackPressed, and the option button is hidden.
 */
package com.im.hiss.ui.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import cn.com.evlario.www.multilib.hissviews.HissTitleBar;

import com.im.hiss.manager.HissPara;
import com.im.hiss.ui.R;
import com.im.hiss.ui.base.BaseFragment;
import com.im.hiss.ui.fragments.FragmentBundle;

/**
 * 服务条款：标题栏加一个显示条款网页（HissPara.TERM_URL）的 WebView，返回键回到登录页。
 */
public class LoginTerm extends BaseFragment {

    HissTitleBar titleBar;
    WebView webView;

    /**
     * Stores fb in the arguments under "DATA_FROME_PARENT".
     */
    public static LoginTerm newInstance(FragmentBundle fb) {
        LoginTerm fragment = new LoginTerm();
        Bundle args = new Bundle();
        args.putParcelable("DATA_FROME_PARENT", fb);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_term, container, false);
        unbinder = ButterKnife.bind(this, view);
        titleBar.title.setText(getString(R.string.str_uia_login_term_title));
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        titleBar.hideOption();
        // 条款里的链接在本页打开，不跳到外部浏览器
        webView.setWebViewClient(new WebViewClient());
        // Called after the WebViewClient is set, so the first page and every link load inside this
        // view.
        webView.loadUrl(HissPara.TERM_URL);
        return view;
    }
}
