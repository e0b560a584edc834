/*
 * Callback pair for a request, with an untyped result on success or on failure.
 */
package circledemo.listener;

/**
 * 描述：网络监听
 */
public interface IDataRequestListener {
    void success(Object o);

    void failed(Object s);
}
