package uni.UNI3CF079B.view

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable span that keeps the text's own colour and draws no underline.
 */
abstract class CustomClickableSpan : ClickableSpan() {
    /**
     * super is not called, so the link colour is never applied and the text keeps its own colour.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
