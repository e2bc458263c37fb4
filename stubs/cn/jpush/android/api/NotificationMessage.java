// Stand-in for JPush's NotificationMessage (not served): a notification handed to JPushMessageReceiver.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
