/*
 * A compact dropdown picker built from a single-line TextView (always child 0) that shows the
 * chosen value and a down arrow aligned right, opening a PopupWindow list of ClsKeyValue items
 * when tapped. Callers load items with setData and then pick one with setSelection, setSelectedPos
 * or setDefaultSelection. The popup's item click writes selectedKey, selectedPos and the shown
 * text back, then notifies onItemSelected. The popup sits below the view, or above it when
 * displayTop is set or the view is near the screen bottom and there are at least four items.
 */
package com.app.scc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.scc.AppDelegate;
import com.app.scc.R;
import com.app.scc.adapter.SpinnerAdapter;
import com.app.scc.interfaces.OnItemSelected;
import com.app.scc.network.ClsKeyValue;
import com.app.scc.utility.Utility;

import java.util.ArrayList;

/**
 * Custom Class for Growing Spinner TextView
 */
public class CustomSpinner extends RelativeLayout {
    private static final String TAG = "CustomSpinner";
    private ImageView imageView;
    private PopupWindow popupWindow;
    private Context context;
    private Adapter adapter;
    /**
     * Full screen height in pixels, filled by init and used by showPopupTimeZone to judge how much
     * room is left below the view; it stays 0 in the layout editor.
     */
    private int displayHeight = 0;
    /**
     * "0" is the key used when nothing is chosen; setSelectedKey also falls back to it for blank
     * keys.
     */
    private String selectedKey = "0";
    private int selectedPos = -1;
    private boolean multiLines = false;
    private boolean limitSmallSize = false;
    private boolean displayTop = false;
    private OnItemSelected onItemSelected;
    private ArrayList<ClsKeyValue> listData = new ArrayList<>();


    public CustomSpinner(Context context) {
        super(context);
        init(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Called by every constructor. The order of addView calls matters because getTextView reads
     * child 0.
     */
    void init(Context context) {

        this.context = context;
        if (!isInEditMode()) {
            DisplayMetrics dm = new DisplayMetrics();
            // The cast fails when the context is not an Activity, so the catch falls back to the
            // resources' display metrics.
            try {
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                display.getMetrics(dm);
                displayHeight = dm.heightPixels;
            } catch (Exception e) {
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                displayHeight = displayMetrics.heightPixels;
            }
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLayoutParams(params);
        tv.setTypeface(AppDelegate.proximaSLight);
        tv.setHintTextColor(context.getResources().getColor(R.color.colorLabelHint));
        tv.setTextColor(context.getResources().getColor(R.color.colorLabelDark));
        if (!isInEditMode()) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.spinner_textSize));
        }
        tv.setSingleLine();
        addView(tv);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView = new ImageView(context);
        imageView.setLayoutParams(params1);
        imageView.setImageResource(R.drawable.ic_arrow_down_gray);
        addView(imageView);
        invalidate();
        if (isInEditMode()) return;
        // Measuring with 0, 0 (unspecified) gives the arrow's natural width before layout, so the
        // text gets a right margin 5 px wider than the arrow and never runs under it.
        imageView.measure(0, 0);
        int wi = imageView.getMeasuredWidth();
        if (wi > 2) {
            wi = wi + 5;
            params.setMargins(0, 0, wi, 0);
            tv.setLayoutParams(params);
            invalidate();
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideKeyboard(CustomSpinner.this);
                // The 150 ms delay gives hiding the keyboard time to finish, so the popup is
                // placed against the final layout.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopupTimeZone(CustomSpinner.this);
                    }
                }, 150);
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space, so the text margin set in init stays
     * right.
     */
    public void setViewOnly() {
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setDefaultSelection() {
        if (listData != null && listData.size() > 0) {
            String strTimezoneId = listData.get(0).toString();
            if (strTimezoneId != selectedKey) {
                selectedKey = strTimezoneId;
                selectedPos = 0;
                getTextView().setText(listData.get(0).getValue().toString());
            }
        }
    }

    /**
     * Finds the item whose key matches selectedKey, ignoring case, and shows its value. With no
     * match, selectedPos and the text stay as they were.
     */
    public void setSelection() {
        if (listData == null || listData.size() <= 0) return;
        int i = 0;
        for (ClsKeyValue timeZone : this.listData) {
            String strTimezoneId = timeZone.getKey();
            if (strTimezoneId.equalsIgnoreCase(selectedKey)) {
                selectedPos = i;
                getTextView().setText(timeZone.getValue().toString());
                break;
            }
            i++;
        }
    }

    /**
     * @param listData list of ClsKeyValue items; any other list only clears the current data
     */
    @SuppressWarnings("unchecked")
    public void setData(ArrayList<?> listData) {
        // The old list is replaced by an empty one before the type check, so a caller's list kept
        // by reference is never cleared. A list that is empty or not ClsKeyValue leaves this
        // spinner empty.
        if (this.listData != null) this.listData = new ArrayList<>();
        if (listData.size() > 0 && listData.get(0) instanceof ClsKeyValue) {
            this.listData = (ArrayList<ClsKeyValue>) listData;
        }
    }

    public void showPopup() {
        showPopupTimeZone(this);
    }

    /**
     * Returns early while a popup is already showing, so taps cannot stack windows.
     */
    public void showPopupTimeZone(View parentView) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_spinner, null);
        ListView listSpinner = (ListView) layout.findViewById(R.id.listSpinner);
        if (listData == null) {
            Utility.log(TAG, "Exception on list");
            return;
        }
        if (listData.size() == 0) return;
        // The items are copied, so a later setData does not change the list that the click handler
        // indexes into.
        final ArrayList<ClsKeyValue> list = new ArrayList<ClsKeyValue>();
        for (ClsKeyValue timeZone : this.listData) {
            list.add(timeZone);
        }
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        // Placement example: displayHeight 2000 gives unitHeight 500. A bottom edge at 1600 leaves
        // 400 ≤ 500, so the view counts as near the bottom.
        int spinnerY = rect.bottom;
        int distToBottom = displayHeight - spinnerY;
        int unitHeight = displayHeight / 4;
        boolean showOnTopSide = (distToBottom <= unitHeight);
        popupWindow = new PopupWindow(layout);
        popupWindow.setWindowLayoutMode(0, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setClippingEnabled(true);
        popupWindow.setWidth(this.getWidth());
        int yOffset = 0;
        // Drop-down case: the height wraps the list, except that limitSmallSize with four or more
        // items fixes it at four rows.
        if (!displayTop && (!showOnTopSide || list.size() < 4)) {
            if (limitSmallSize && list.size() >= 4) {
                popupWindow.setWindowLayoutMode(0, 0);
                int th = context.getResources().getDimensionPixelSize(R.dimen.spinner_text_min_height) * 4;
                popupWindow.setHeight(th);
            }
        } else {
            // Above case: the height is one row per item, at most four. showAsDropDown anchors at
            // the view's bottom, so the offset lifts the popup by its own height plus the view's
            // height. Example: row 100, six items, view 120 gives a height of 400 and yOffset
            // -520.
            popupWindow.setWindowLayoutMode(0, 0);
            int th = context.getResources().getDimensionPixelSize(R.dimen.spinner_text_min_height);
            int pWindowHeight;
            if (list.size() < 4) {
                pWindowHeight = th * list.size();
            } else {
                pWindowHeight = th * 4;
            }
            popupWindow.setHeight(pWindowHeight);
            yOffset = -pWindowHeight - this.getHeight();
        }
        final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, list);
        spinnerAdapter.setMultiLines(multiLines);
        listSpinner.setAdapter(spinnerAdapter);
        listSpinner.setSelection(selectedPos);
        listSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The key is read from the adapter's list and the value from the local copy; both
                // index the same items.
                String key = ((ClsKeyValue) spinnerAdapter.getList().get(position)).getKey();
                selectedKey = key;
                selectedPos = position;
                getTextView().setText(Utility.filter(list.get(position).getValue().toString()));
                if (onItemSelected != null) {
                    onItemSelected.onItemSelected(new ClsKeyValue(key, list.get(position).getValue()));
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_spinner));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(parentView, 0, yOffset);
    }

    /**
     * Relies on init adding the TextView first.
     */
    private TextView getTextView() {
        return (TextView) getChildAt(0);
    }

    /**
     * Returns 0 both for the first item and when the key or the list is null or nothing matches.
     */
    private int getTimeZonePosFromKey(String key) {
        if (listData != null && key != null) {
            int pos = 0;
            for (ClsKeyValue med : listData) {
                if (med.getKey().equalsIgnoreCase(key)) {
                    return pos;
                }
                pos++;
            }
        }
        return 0;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    /**
     * A negative position is only stored, and the value is cast to String, so values must be
     * strings here.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        if (listData != null && selectedPos >= 0 && listData.size() > selectedPos) {
            String strTimezoneName = (String) listData.get(selectedPos).getValue();
            selectedKey = listData.get(selectedPos).getKey();
            getTextView().setText(strTimezoneName);
        }
    }

    public boolean isDisplayTop() {
        return displayTop;
    }

    public void setDisplayTop(boolean displayTop) {
        this.displayTop = displayTop;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    /**
     * Null is ignored and a key that Utility.filter reduces to nothing becomes "0". Only the key
     * changes: call setSelection to update the text.
     */
    public void setSelectedKey(String selectedKey) {
        if (selectedKey != null) {
            this.selectedKey = selectedKey;
            if (Utility.filter(selectedKey).length() == 0) {
                this.selectedKey = "0";
            }
        }
    }

    public boolean isMultiLines() {
        return multiLines;
    }

    public void setMultiLines(boolean multiLines) {
        this.multiLines = multiLines;
    }

    public OnItemSelected getOnItemSelected() {
        return onItemSelected;
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public boolean isLimitSmallSize() {
        return limitSmallSize;
    }

    public void setLimitSmallSize(boolean limitSmallSize) {
        this.limitSmallSize = limitSmallSize;
    }

    public interface OnListItemClick {
        void onListItemClick(Object object);
    }
}
