package circledemo.mvp.contract;

/**
 * 描述：MVP 中 View 的公共回调
 */
public interface BaseView {
    void showLoading(String msg);

    void hideLoading();

    void showError(String errorMsg);
}
