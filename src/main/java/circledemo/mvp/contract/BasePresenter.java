package circledemo.mvp.contract;

/**
 * 描述：MVP 中 Presenter 的公共接口
 */
public interface BasePresenter {
}
