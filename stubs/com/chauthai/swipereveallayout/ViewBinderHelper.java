// Stand-in for ViewBinderHelper (com.chauthai.swipereveallayout, JCenter only): the stand-in
// SwipeRevealLayout has no open or closed state to keep, so binding records nothing.
package com.chauthai.swipereveallayout;

public class ViewBinderHelper {
    public void bind(SwipeRevealLayout layout, String id) {
    }

    public void setOpenOnlyOne(boolean openOnlyOne) {
    }
}
