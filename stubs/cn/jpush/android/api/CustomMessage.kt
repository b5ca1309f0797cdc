// Stand-in for JPush's CustomMessage (JPush SDK, not served here): a custom message, used as a type only.
package cn.jpush.android.api

class CustomMessage
