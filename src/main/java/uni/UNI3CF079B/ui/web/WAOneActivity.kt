package uni.UNI3CF079B.ui.web

/**
 * The second web page screen, opened by WebHelper.showWebOne: the same title and page as WAActivity.
 */
class WAOneActivity : WAActivity()
