package uni.UNI3CF079B.uts

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece; each style applies to the piece appended last.
 */
class SpanUtils private constructor(private val view: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        // start marks where the newest piece begins, so styles cover only that piece. After "ab"
        // then "cd", a colour covers 2 to 4.
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): SpanUtils {
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this style.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanUtils {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the TextView would not pass taps to the span.
        view.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    /** Sets the built text on the view and returns it. */
    fun create(): SpannableStringBuilder {
        view.text = builder
        return builder
    }

    companion object {
        fun with(view: TextView): SpanUtils = SpanUtils(view)
    }
}
