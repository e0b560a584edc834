/*
 * Stands in for MobileIMSDK's LocalUDPDataSender (the app's modified SDK): login, logout and sending
 * packets to the IM server over UDP. A QoS packet counts as sent once the server acknowledges it; the
 * server's refusal (e.g. an unknown addressee) comes back as its error code.
 */
package net.openmob.mobileimsdk.android.core;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalFactory;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import java.io.IOException;

public class LocalUDPDataSender {
    private static final String TAG = "LocalUDPDataSender";
    private static LocalUDPDataSender instance;

    public static synchronized LocalUDPDataSender getInstance(Context context) {
        if (ClientCoreSDK.getInstance().getContext() == null) {
            ClientCoreSDK.getInstance().init(context);
        }
        if (instance == null) {
            instance = new LocalUDPDataSender();
        }
        return instance;
    }

    /** Logs in with the user's id and the token of the HTTP login; blocks until the server answers. */
    public int sendLogin(String loginUserId, String loginToken) {
        ClientCoreSDK.getInstance().setCurrentUserId(null);
        int code = LocalUDPDataReciever.getInstance().sendAndWait(ProtocalFactory.createPLoginInfo(loginUserId, loginToken));
        if (code == ProtocalType.CODE_OK) {
            ClientCoreSDK.getInstance().setCurrentUserId(loginUserId);
        }
        return code;
    }

    public int sendLogout() {
        String me = ClientCoreSDK.getInstance().getCurrentUserId();
        if (me == null) {
            return ProtocalType.CODE_OK;
        }
        ClientCoreSDK.getInstance().setCurrentUserId(null);
        return send(ProtocalFactory.createPLogoutInfo(me));
    }

    public int sendCommonData(String dataContent, String toUserId, boolean QoS, String fingerPrint) {
        return sendCommonData(ProtocalFactory.createCommonData(dataContent,
                ClientCoreSDK.getInstance().getCurrentUserId(), toUserId, QoS, fingerPrint));
    }

    public int sendCommonData(Protocal p) {
        if (ClientCoreSDK.getInstance().getCurrentUserId() == null) {
            return ProtocalType.CODE_NOT_LOGGED_IN;
        }
        return p.isQoS() ? LocalUDPDataReciever.getInstance().sendAndWait(p) : send(p);
    }

    private int send(Protocal p) {
        try {
            LocalUDPDataReciever.getInstance().send(p);
            return ProtocalType.CODE_OK;
        } catch (IOException e) {
            Log.w(TAG, "发送失败: " + e);
            return ProtocalType.CODE_NETWORK;
        }
    }

    public static boolean isMessageSendSuccessfully(int code) {
        return code == ProtocalType.CODE_OK;
    }

    /** Sends a packet in the background; onPostExecute gets the result code. */
    public static class SendCommonDataAsync extends AsyncTask<Object, Integer, Integer> {
        protected Protocal p;

        public SendCommonDataAsync(Protocal p) {
            this.p = p;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            return LocalUDPDataSender.getInstance(ClientCoreSDK.getInstance().getContext()).sendCommonData(p);
        }

        @Override
        protected void onPostExecute(Integer code) {
            if (!isMessageSendSuccessfully(code)) {
                Log.w(TAG, "数据发送失败，错误码：" + code);
            }
        }
    }
}
