/*
 * Stands in for the modified MobileIMSDK's handler of its own packet types (friend asks and answers,
 * deleted friends, group applications and answers): receives them on the main thread.
 */
package net.openmob.mobileimsdk.android.event;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public interface ChatCustomEvent {
    void onCustomData(Protocal p);
}
