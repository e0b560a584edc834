package cn.com.evlario.www.multilib.event;

import android.util.Log;

import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

/**
 * Receives incoming data messages and server error replies from the IM SDK. Both are only logged,
 * at error level.
 */
public class ChatTransDataEventImpl implements ChatTransDataEvent {
    private static final String TAG = "EventImpl$$" + ChatTransDataEventImpl.class.getSimpleName() + "$$";

    /**
     * fingerPrintOfProtocal is ignored, so messages are neither deduplicated nor acknowledged
     * here.
     */
    @Override
    public void onTransBuffer(String fingerPrintOfProtocal, String dwUserid, String dataContent) {
        Log.e(TAG, "收到来自用户" + dwUserid + "的消息:" + dataContent);
    }

    @Override
    public void onErrorResponse(int errorCode, String errorMsg) {
        Log.e(TAG, "收到服务端错误消息，errorCode=" + errorCode + ", errorMsg=" + errorMsg);
    }

}
