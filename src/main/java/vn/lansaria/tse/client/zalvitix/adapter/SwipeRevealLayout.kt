package vn.lansaria.tse.client.zalvitix.adapter

import android.content.Context
import android.util.AttributeSet

/** The app's name for the swipe row of its lists. */
class SwipeRevealLayout(context: Context, attrs: AttributeSet?) :
    com.chauthai.swipereveallayout.SwipeRevealLayout(context, attrs)
