package cn.com.evlario.www.multilib;

import android.content.Context;
import android.text.TextUtils;

import com.im.hiss.ui.R;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.conf.ConfigEntity;

import cn.com.evlario.www.multilib.db.DbChatMessageBean;
import cn.com.evlario.www.multilib.event.ChatCustomEventImpl;
import cn.com.evlario.www.multilib.event.ChatTransDataEventImpl;

/**
 * Sets up the IM client: where the IM server is (system properties hiss.im.host / hiss.im.port,
 * else the resources multilib_im_host / multilib_im_port; an empty host is the loopback address)
 * and the handlers that store what arrives.
 */
public class IMClientManager {
    public static final String HOST_KEY = "hiss.im.host";
    public static final String PORT_KEY = "hiss.im.port";

    private static IMClientManager instance;
    /**
     * Static and single: setting a listener replaces the previous one, and null removes it.
     */
    private static OnImReceiveListener onImReceiveListener;

    private Context context;

    /** Lets the screens follow what the IM client stored; called on the main thread. */
    public interface OnImReceiveListener {
        /** Whether the chat with targetId (a friend or a group) is on screen, so it is read at once. */
        boolean isChatShowing(String targetId);

        /** Something arrived and is stored: a chat message, or (null) a friend or group request or answer. */
        void onReceived(DbChatMessageBean message);
    }

    public static synchronized IMClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMClientManager();
        }
        // Each call rebinds to the application context when there is one, so the singleton holds
        // no Activity.
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public void initMobileIMSDK() {
        // The server goes into ConfigEntity before core.init runs.
        ConfigEntity.serverIP = setting(HOST_KEY, R.string.multilib_im_host);
        // A port that is not a number throws NumberFormatException here, before the core is set
        // up.
        ConfigEntity.serverUDPPort = Integer.parseInt(setting(PORT_KEY, R.string.multilib_im_port));
        ClientCoreSDK core = ClientCoreSDK.getInstance();
        core.init(context);
        core.setChatTransDataEvent(new ChatTransDataEventImpl());
        core.setChatCustomEvent(new ChatCustomEventImpl());
    }

    private String setting(String key, int res) {
        String value = System.getProperty(key);
        // A missing or empty property falls back to the resource, so setting it to "" does not
        // clear the address.
        return TextUtils.isEmpty(value) ? context.getString(res) : value;
    }

    public static void setOnImReceiveListener(OnImReceiveListener listener) {
        onImReceiveListener = listener;
    }

    public static OnImReceiveListener getOnImReceiveListener() {
        return onImReceiveListener;
    }
}
