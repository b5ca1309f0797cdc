package uni.UNI3CF079B.view.sortlist

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/**
 * The list of countries sorted by letter.
 */
class ContactListViewImpl(context: Context, attrs: AttributeSet?) : ListView(context, attrs)
