package cn.com.evlario.www.multilib;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import cn.com.evlario.www.multilib.utils.HissSpManager;

/**
 * Logs in to the IM server after the HTTP login.
 */
public class IMLoginManager {
    private static final String TAG = "IMLoginManager";
    private static IMLoginManager instance;

    private OnSendResult onSendResult;

    public interface OnSendResult {
        void onSuccess();

        void onFailed();
    }

    public static synchronized IMLoginManager getInstance(OnSendResult onSendResult) {
        if (instance == null) {
            instance = new IMLoginManager();
        }
        // Each call replaces the callback on the shared instance.
        instance.onSendResult = onSendResult;
        return instance;
    }

    /**
     * Logs in in the background as the user the HTTP login saved (KEY_MEMBER_ID with its KEY_TOKEN:
     * the IM server checks those, so name and pw are not sent), then calls onSuccess or onFailed on
     * the main thread.
     */
    public void doLogin(final Context context, String name, String pw) {
        // Taken now, so a later getInstance with another callback does not receive this login's
        // result.
        final OnSendResult result = onSendResult;
        // The IM client is configured again on every login.
        IMClientManager.getInstance(context).initMobileIMSDK();
        final String id = HissSpManager.getStringValue(context, "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID");
        final String token = HissSpManager.getStringValue(context, "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN");
        Log.i(TAG, "IM登录: " + name + " (" + id + ")");
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // Without a saved member id no login is sent and onFailed follows.
                if (TextUtils.isEmpty(id)) {
                    return ProtocalType.CODE_NOT_LOGGED_IN;
                }
                return LocalUDPDataSender.getInstance(context).sendLogin(id, token);
            }

            @Override
            protected void onPostExecute(Integer code) {
                // Runs on the main thread; any code but CODE_OK, CODE_NOT_LOGGED_IN included, ends
                // in onFailed.
                if (code == ProtocalType.CODE_OK) {
                    result.onSuccess();
                } else {
                    Log.e(TAG, "IM登录失败，错误码：" + code);
                    result.onFailed();
                }
            }
        }.execute();
    }
}
