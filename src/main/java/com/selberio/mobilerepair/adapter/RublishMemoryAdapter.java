/*
 * Feeds a list view with one row per app that holds cache, showing its name and its cache size
 * split by StorageUtil into a value and unit, for example "1.5 MB". The list is held by reference
 * rather than copied.
 */
package com.selberio.mobilerepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selberio.mobilerepair.R;
import com.selberio.mobilerepair.model.CacheListItem;
import com.selberio.mobilerepair.model.StorageSize;
import com.selberio.mobilerepair.utility.StorageUtil;

import java.util.List;

/**
 * Rows of the apps that hold cache, with their cache size.
 */
public class RublishMemoryAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<CacheListItem> mList;

    public RublishMemoryAdapter(Context context, List<CacheListItem> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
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
            // A recycled row is reused as it is; both texts are overwritten below, so nothing from
            // its earlier item remains.
            convertView = mInflater.inflate(R.layout.list_rublish, parent, false);
        }
        CacheListItem item = mList.get(position);
        // The size arrives in bytes as a long and is shown with a space between the value and the
        // suffix.
        StorageSize size = StorageUtil.convertStorageSize(item.getCacheSize());
        ((TextView) convertView.findViewById(R.id.txtName)).setText(item.getApplicationName());
        ((TextView) convertView.findViewById(R.id.txtSize)).setText(size.value + " " + size.suffix);
        return convertView;
    }
}
