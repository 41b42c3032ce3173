/*
 * Feeds the drawer's list view from a list of NavDrawerItem. It inflates drawer_list_item only
 * when no row is recycled, and restyles every row as an app row or a section row. The list is kept
 * by reference, so changes to it appear once the list view is told the data changed.
 */
package com.gpaddy.drawer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatia.antivirus.R;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<NavDrawerItem> items;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids hold only while the list keeps its order.
        return position;
    }

    /**
     * An app row shows its icon; a section row (icon 0) shows its title alone, in blue.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        boolean section = item.getIcon() == 0;
        // Visibility and colour are set in both cases because a recycled row keeps whatever the
        // previous item set.
        icon.setVisibility(section ? View.GONE : View.VISIBLE);
        if (!section) {
            icon.setImageResource(item.getIcon());
        }
        title.setText(item.getTitle());
        title.setTextColor(section ? Color.parseColor("#0f62e5") : Color.parseColor("#212121"));
        return convertView;
    }
}
