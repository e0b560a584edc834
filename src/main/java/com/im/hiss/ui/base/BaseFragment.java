/*
 * In onCreate, reads the FragmentBundle passed by the opening page and exposes it along with the
 * opener. It also offers a back-press hook for the host to call and releases ButterKnife bindings
 * when the view goes away.
 */
package com.im.hiss.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.im.hiss.ui.fragments.FragmentBundle;

import butterknife.Unbinder;

/**
 * 所有页面 Fragment 的基类。
 * 打开页面的一方把 FragmentBundle 放在参数 "DATA_FROME_PARENT" 下：dataFromParent 就是它，
 * parent 是其中的 myself，即打开本页面的那个 Fragment(没有时为 null)。
 */
public class BaseFragment extends Fragment {

    protected Unbinder unbinder;

    /** 打开本页面的 Fragment */
    protected BaseFragment parent;

    /** 上一级页面传来的数据 */
    protected FragmentBundle dataFromParent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, or without this key, both dataFromParent and parent stay null.
        if (args != null && args.containsKey("DATA_FROME_PARENT")) {
            dataFromParent = args.getParcelable("DATA_FROME_PARENT");
        }
        if (dataFromParent != null) {
            parent = dataFromParent.getMyself();
        }
    }

    /**
     * 返回键先交给当前页面；返回 true 表示页面自己处理了，宿主不再后退
     */
    public boolean onBackPressed() {
        // The default hands back handling to the host.
        return false;
    }

    @Override
    public void onDestroyView() {
        // A fragment's view can be recreated while the fragment itself lives on, so bindings are
        // released with each view rather than in onDestroy.
        super.onDestroyView();
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // 已经解绑过
            }
            unbinder = null;
        }
    }
}
