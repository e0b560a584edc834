/*
 * Stands in for MobileIMSDK's ClientCoreSDK (the app's modified SDK): the client's state, the logged-in
 * user and the receive handlers.
 */
package net.openmob.mobileimsdk.android;

import android.content.Context;

import net.openmob.mobileimsdk.android.event.ChatCustomEvent;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;

public class ClientCoreSDK {
    private static ClientCoreSDK instance;

    private Context context;
    private volatile String currentUserId;
    private volatile ChatTransDataEvent chatTransDataEvent;
    private volatile ChatCustomEvent chatCustomEvent;

    public static synchronized ClientCoreSDK getInstance() {
        if (instance == null) {
            instance = new ClientCoreSDK();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /** The user logged in to the IM server, or null. */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public ChatTransDataEvent getChatTransDataEvent() {
        return chatTransDataEvent;
    }

    public void setChatTransDataEvent(ChatTransDataEvent chatTransDataEvent) {
        this.chatTransDataEvent = chatTransDataEvent;
    }

    public ChatCustomEvent getChatCustomEvent() {
        return chatCustomEvent;
    }

    public void setChatCustomEvent(ChatCustomEvent chatCustomEvent) {
        this.chatCustomEvent = chatCustomEvent;
    }
}
