/*
 * Gives every activity a loading dialog that is built on first use and shown at most once at a
 * time, plus a ButterKnife unbinder. onDestroy releases both.
 */
package com.im.hiss.ui.base;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.im.hiss.ui.R;

import butterknife.Unbinder;

/**
 * 所有 Activity 的基类：ButterKnife 的 unbinder，以及网络请求时显示的加载框
 */
public class BaseActivity extends FragmentActivity {

    protected Unbinder unbinder;

    private Dialog loadingDialog;

    /**
     * 显示加载框(已显示时不重复显示)；按返回键可关闭
     */
    public void showLoadingDialog() {
        // A finishing activity can no longer show a window, so the call does nothing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.core_loading_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        // Cleared so that a later showLoadingDialog on this instance builds a fresh dialog instead
        // of reusing this one.
        loadingDialog = null;
        if (unbinder != null) {
            // unbind throws IllegalStateException once its bindings are cleared, so a second
            // unbind is tolerated here.
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                // 已经解绑过
            }
            unbinder = null;
        }
        super.onDestroy();
    }
}
