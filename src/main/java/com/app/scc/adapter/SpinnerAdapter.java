/*
 * Adapts a list of key-value pairs for a spinner or list, showing only each pair's value as text
 * in a recycled row with the app's regular typeface. The multiLines flag is read on every bind and
 * decides whether the row wraps or stays on one line. setList swaps the backing list but does not
 * notify observers.
 */
package com.app.scc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.scc.AppDelegate;
import com.app.scc.R;
import com.app.scc.network.ClsKeyValue;

import java.util.ArrayList;

public class SpinnerAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private final Context activity;
    /**
     * Held by reference, so changes made through getList show up on the next redraw.
     */
    private ArrayList<ClsKeyValue> list;
    private boolean multiLines;

    public SpinnerAdapter(Context activity, ArrayList<ClsKeyValue> mList) {
        this.activity = activity;
        this.list = mList;
        multiLines = false;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public ClsKeyValue getItem(int i) {
        return list.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_spinner_text, null);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.textView.setTypeface(AppDelegate.proximaReg);
        // String.valueOf turns a null value into the text "null" rather than failing.
        mViewHolder.textView.setText(String.valueOf(getItem(i).getValue()));
        // Set on each bind because a recycled row keeps whatever line mode it last had.
        if (multiLines) {
            mViewHolder.textView.setSingleLine(false);
        } else {
            mViewHolder.textView.setSingleLine();
        }

        return view;
    }


    public boolean isMultiLines() {
        return multiLines;
    }

    public void setMultiLines(boolean multiLines) {
        this.multiLines = multiLines;
    }

    private class ViewHolder {
        TextView textView;

        public ViewHolder(View view) {
            textView = view.findViewById(R.id.text1);
        }
    }

    public ArrayList<ClsKeyValue> getList() {
        return list;
    }

    /**
     * A null argument is ignored and the current list is kept; callers still need
     * notifyDataSetChanged to redraw.
     */
    public void setList(ArrayList<ClsKeyValue> mData) {
        if (mData == null) {
            return;
        }
        this.list = mData;
    }
}
