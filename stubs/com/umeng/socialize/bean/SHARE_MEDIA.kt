// Stand-in for Umeng share's SHARE_MEDIA (share SDK, not served here): the platforms shared to.
package com.umeng.socialize.bean

/**
 * Only WEIXIN, where Umeng's SHARE_MEDIA lists many platforms.
 */
enum class SHARE_MEDIA { WEIXIN }
