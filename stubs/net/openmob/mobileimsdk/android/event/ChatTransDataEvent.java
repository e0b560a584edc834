/*
 * Stands in for MobileIMSDK's ChatTransDataEvent (the app's modified SDK): receives chat data
 * messages and the server's error replies, on the main thread.
 */
package net.openmob.mobileimsdk.android.event;

public interface ChatTransDataEvent {
    void onTransBuffer(String fingerPrintOfProtocal, String dwUserid, String dataContent);

    void onErrorResponse(int errorCode, String errorMsg);
}
