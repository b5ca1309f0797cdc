// Stand-in for JPush's JPushMessage (JPush SDK, not served here): a tag or alias result, used as a type only.
package cn.jpush.android.api

class JPushMessage
