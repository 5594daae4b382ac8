/*
 * Adds a floating button to a given FrameLayout that can be dragged around and, on a short tap,
 * opens a dialog of test actions. The touch listener tells drag from tap by time and distance
 * since ACTION_DOWN and turns a tap into performClick, whose click listener calls showMenu.
 * showMenu builds the item list and the dialog layout in code, finds the item column by layoutId
 * and wires each row to run its action and then close the dialog. menuDialog is shared by the
 * outside-tap handler and the row handlers, which both cancel it.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.storage.LoginStore;
import vn.lansaria.tse.client.AppResources;
import vn.lansaria.tse.connector.AwsRequest;
import vn.lansaria.tse.utils.Utils;

public class DebugMenu {

    // Menu item holder
    public class MenuItem {
        public String title;
        /**
         * Run before the dialog is cancelled, with the tapped row view as its argument.
         */
        public View.OnClickListener action;

        public MenuItem(String title, View.OnClickListener action) {
            this.title = title;
            this.action = action;
        }
    }

    public Activity activity;
    public View button;
    /**
     * Id given to the item column in createMenuLayout; showMenu finds the column by this same
     * value.
     */
    public int layoutId = 123123;
    /**
     * Latest dialog from showMenu; the close handlers null-check it before cancelling.
     */
    public AlertDialog menuDialog;

    // Drag + click handling
    public float dX, dY;
    public long downTime = 0;
    public float downRawX, downRawY;
    /**
     * A touch counts as a tap only if it lifts within 150 ms and moved under 10 px on each axis.
     */
    public static final int CLICK_DURATION_MS = 150;
    public static final int TOUCH_SLOP = 10;

    public DebugMenu(Activity activity, FrameLayout parentView) {
        this.activity = activity;

        // ---------------------------------------------------------------------
        // 1. Inflate button (MUST be FrameLayout.LayoutParams)
        // ---------------------------------------------------------------------
        button = activity.getLayoutInflater().inflate(AppResources.LayoutIds.debug_menu_button, null);

        // Placed top-right with 50 px margins; these are raw pixels, unlike the dp values used for
        // the menu panel.
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );

        lp.gravity =  Gravity.END | Gravity.TOP;
        lp.topMargin = 50;
        lp.rightMargin = 50;

        parentView.addView(button, lp);

        // ---------------------------------------------------------------------
        // 2. Draggable button + click detection
        // ---------------------------------------------------------------------
        button.setOnTouchListener((v, event) -> {
            // Returning true for ACTION_DOWN is what lets the view receive the later MOVE and UP
            // events; other actions fall through and return false.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    // Example: view at x 300 touched at raw x 320 gives dX -20; moving the finger
                    // to raw x 400 sets x to 380.
                    dX = v.getX() - event.getRawX();
                    dY = v.getY() - event.getRawY();
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float deltaX = Math.abs(event.getRawX() - downRawX);
                    float deltaY = Math.abs(event.getRawY() - downRawY);

                    // The view moves only while the finger is more than 10 px from the down point
                    // on either axis, so small jitter during a tap does not shift it.
                    if (deltaX > TOUCH_SLOP || deltaY > TOUCH_SLOP) {
                        v.setX(event.getRawX() + dX);
                        v.setY(event.getRawY() + dY);
                        return true;
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    long duration = System.currentTimeMillis() - downTime;

                    // Example: lifting after 120 ms at 4 px counts as a tap and runs performClick,
                    // which opens the menu; 200 ms does not. Exactly 10 px is neither a drag nor a
                    // tap.
                    if (duration < CLICK_DURATION_MS &&
                            Math.abs(event.getRawX() - downRawX) < TOUCH_SLOP &&
                            Math.abs(event.getRawY() - downRawY) < TOUCH_SLOP) {
                        v.performClick();
                    }
                    return true;
            }
            return false;
        });

        // Reached through performClick from the touch listener above.
        button.setOnClickListener(v -> showMenu());
    }

    // ---------------------------------------------------------------------
    // Menu Items
    // ---------------------------------------------------------------------
    @NonNull
    public final List<MenuItem> createMenuItems() {
        // A new list is built on each showMenu call.
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem("TEST EXPIRES ACCESSTOKEN", (v) -> {
            try{
                // Overwrites the stored access token with a fixed string through
                // LoginStore.updateAccessToken; any exception is dropped, and the toast is then
                // skipped.
                LoginStore.updateAccessToken(getActivity(), "eyJzZXJ2aCLiNguiBGWbVTwuqgUzAGN2f7HxVvRdBZI8TyNjlJ2sTQRhGTGmN2WKZKtDUbgrUNs4TaI5F5HzBmQ5AD91ENizIFkkIiKrUkUdPIroOJuiQZSoDgzkznZkbHQpErDiIWC8VfDoME12YLLsVQDlRlcjTPe2Wf04AAPiLiX6D8MjWLmbuD==", 0);
                Utils.showToast(getActivity(), "TEST EXPIRES ACCESSTOKEN");
            } catch (Exception e) {

            }


        }));
         menuItems.add(new MenuItem("TEST MAINTANANCE", (v) -> {
            try{
                // Turns on AwsRequest.useCachedResponse and sets cachedResponse to a fixed JSON
                // error body; both are static, stay set after the menu closes, and this class
                // never clears them.
                AwsRequest.useCachedResponse=true;
                 AwsRequest.cachedResponse = "{" +
                         "  \"error\": 3201," +
                         "  \"errorDescription\": \"SERVICE IS TEMPORARILY UNDER.\"," +
                         "  \"responseID\": \"tse-ios-251120110116-617720-474094\"" +
                         "}";
                 Utils.showToast(getActivity(), "TEST MAINTANANCE");
            } catch (Exception e) {

            }

        }));
        return menuItems;
    }
    public final Drawable createPanelBackground() {
        // White panel with 32 px corners and a 2 px light grey border, drawn behind the scrolling
        // item list.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(32f);
        bg.setStroke(2, Color.parseColor("#DDDDDD"));
        return bg;
    }


    /**
     * Each row uses 16sp text and the state-list background so that a press is visible.
     */
    public final TextView createMenuItem(Activity activity, String title, View.OnClickListener action) {
        TextView textView = new TextView(activity);
        textView.setText(title);
        textView.setTextSize(16);
        textView.setPadding(10, 20, 10, 20);
        textView.setBackground(createItemBackground());
        textView.setOnClickListener(action);
        return textView;
    }

    /**
     * The pressed state is added first because a StateListDrawable uses the first matching entry
     * and the empty state set matches everything; in the other order the pressed colour would
     * never show.
     */
    public final Drawable createItemBackground() {
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(Color.parseColor("#EEEEEE"));

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.TRANSPARENT);

        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateList.addState(new int[]{}, normal);
        return stateList;
    }


    /**
     * Builds the full-screen container, the background layer and the centered scrolling panel;
     * length is the item count and only decides the panel height.
     */
    public final RelativeLayout createMenuLayout(Activity activity, int length) {
        // Center container; a click outside the panel closes the menu
        RelativeLayout container = new RelativeLayout(activity);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Taps not consumed by a row reach this container and cancel the menu.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuDialog != null) {
                    menuDialog.cancel();
                }
            }
        });
        container.setLayoutParams(containerParams);

        // Full-size background layer
        FrameLayout dim = new FrameLayout(activity);
        RelativeLayout.LayoutParams dimParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        dim.setLayoutParams(dimParams);
        container.addView(dim);

        ScrollView scrollView = new ScrollView(activity);
        RelativeLayout.LayoutParams scrollViewParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        // If the list of items > 4 force fixed height, otherwise auto
        if (length > 4) {
            // Example: 5 items get a fixed 200dp panel that scrolls, while the two items from
            // createMenuItems leave it at wrap_content.
            scrollViewParams.height = Utils.dpToPx(activity,200);
        }
        scrollViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        scrollViewParams.setMargins(Utils.dpToPx(activity,30),Utils.dpToPx(activity,5),Utils.dpToPx(activity,30),Utils.dpToPx(activity,5));
        scrollView.setLayoutParams(scrollViewParams);
        scrollView.setBackground(createPanelBackground());

        // Container chứa các item
        LinearLayout scrollLayout = new LinearLayout(activity);
        // setId is what lets showMenu find this column with findViewById(layoutId) after the tree
        // is returned.
        scrollLayout.setId(layoutId);
        FrameLayout.LayoutParams lllp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        scrollLayout.setLayoutParams(lllp);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.setPadding(Utils.dpToPx(activity,10),0,Utils.dpToPx(activity,10),0);
        scrollView.addView(scrollLayout);

        container.addView(scrollView);

        return container;
    }

    public final Activity getActivity() {
        return this.activity;
    }


    public final void showMenu() {
        // Lấy danh sách items
        List<MenuItem> items = createMenuItems();

        // =======================================================
        // 1. Tạo AlertDialog
        // =======================================================
        menuDialog = new AlertDialog.Builder(activity, AppResources.StyleIds.debug_menu_dialog).create();
        // The title feature is requested before setContentView, since a window feature can only be
        // requested before content is added.
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // =======================================================
        // 2. TẠO THỦ CÔNG layout menu (thay vì XML)
        // =======================================================
        View v = createMenuLayout(activity, items.size());
        menuDialog.setContentView(v);

        // =======================================================
        // 3. Add menu item điều hướng
        // =======================================================
        for (MenuItem item : items) {

            // Each row runs its item's action first, then cancels the dialog.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gọi callback
                    item.action.onClick(v);

                    // Đóng dialog manually
                    if(menuDialog != null) {
                        menuDialog.cancel();
                    }
                }
            };

            TextView tv = createMenuItem(activity, item.title, listener);

            // Padding khoảng cách giữa các item
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Rows fill the panel width with a 20 px gap below each.
            lp.bottomMargin = 20;
            // The column is found again on every pass; it exists because createMenuLayout set
            // layoutId on it.
            LinearLayout linearLayout = v.findViewById(layoutId);
            linearLayout.addView(tv, lp);
        }

        // =======================================================
        // 4. Gắn view và show dialog
        // =======================================================
        menuDialog.setView(v);

        // Do not dismiss dialog when press outside box
        menuDialog.setCancelable(false);

        // The back key does not close it either; the container tap handler and the row handlers
        // are what cancel it.
        menuDialog.show();
    }


}
