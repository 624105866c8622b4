/*
 * Feeds a list view with one row per running process: the app name, its memory split by
 * StorageUtil into a value and unit, and a checkbox. The list is held by reference, not copied. A
 * click writes the box's state straight into that AppProcessInfo, which the caller reads when
 * choosing what to end, and then tells the optional listener.
 */
package com.selberio.mobilerepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selberio.mobilerepair.R;
import com.selberio.mobilerepair.bean.AppProcessInfo;
import com.selberio.mobilerepair.model.StorageSize;
import com.selberio.mobilerepair.utility.StorageUtil;

import java.util.List;

/**
 * Rows of running processes with their memory; unchecking a row keeps its process running.
 */
public class ClearMemoryAdapter extends BaseAdapter {

    /**
     * Told of each checkbox click with the row's process, after its checked flag has been updated.
     */
    public interface OnItemCheckedChangeListener {
        void OnCheckedChange(AppProcessInfo info);
    }

    private final LayoutInflater mInflater;
    private final List<AppProcessInfo> mList;
    private OnItemCheckedChangeListener mOnItemCheckedChangeListener;

    public ClearMemoryAdapter(Context context, List<AppProcessInfo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void SetOnItemCheckChangeListener(OnItemCheckedChangeListener listener) {
        mOnItemCheckedChangeListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated rows are reused, so every text, the box state and the listener below are
            // set again for each position.
            convertView = mInflater.inflate(R.layout.list_memory, parent, false);
        }
        final AppProcessInfo info = mList.get(position);
        StorageSize size = StorageUtil.convertStorageSize(info.memory);
        ((TextView) convertView.findViewById(R.id.txtName)).setText(info.appName);
        ((TextView) convertView.findViewById(R.id.txtSize)).setText(size.value + " " + size.suffix);

        CheckBox checkBox = convertView.findViewById(R.id.checkBox);
        // The state is set before the listener is attached, and setChecked does not fire a click
        // listener, so binding a row never reports a change.
        checkBox.setChecked(info.checked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.checked = ((CheckBox) v).isChecked();
                if (mOnItemCheckedChangeListener != null) {
                    mOnItemCheckedChangeListener.OnCheckedChange(info);
                }
            }
        });
        return convertView;
    }
}
