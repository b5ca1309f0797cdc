// Stand-in for JPush's NotificationMessage (JPush SDK, not served here): a notification with its
// extras, the JSON text the sender attached.
package cn.jpush.android.api

class NotificationMessage(@JvmField var notificationExtras: String? = null)
