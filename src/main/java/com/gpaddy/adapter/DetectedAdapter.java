/*
 * Binds each Threat in the list to a recycled row. The name is always shown. An application row
 * then gets its package name and installed icon, and a file row gets its path under the standard
 * file mark. The resource id given to the constructor is the row layout, inflated only when no row
 * can be reused.
 */
package com.gpaddy.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gpaddy.model.Threat;
import com.ixdatia.antivirus.R;

import java.util.ArrayList;

/**
 * Rows of the detected list: the app's icon or a file mark, the name, and the package or path.
 */
public class DetectedAdapter extends ArrayAdapter<Threat> {
    private final int resource;

    public DetectedAdapter(Context context, int resource, ArrayList<Threat> threats) {
        super(context, resource, threats);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows scrolled off screen come back as convertView, so inflation happens only for the
        // first rows shown.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        Threat threat = getItem(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.image_icon_detected);
        TextView detail = (TextView) convertView.findViewById(R.id.text_detail_detected);
        ((TextView) convertView.findViewById(R.id.text_name_detected)).setText(threat.getName());
        // The file mark is set before the type test because a reused row may still hold an earlier
        // app's icon; an app row then replaces it.
        icon.setImageResource(R.drawable.ic_file_threat);
        if (threat.getType() == Threat.TYPE_APPLICATION) {
            detail.setText(threat.getPackageName());
            try {
                icon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(threat.getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since the scan: the mark stays
            }
        } else {
            detail.setText(threat.getPath());
        }
        return convertView;
    }
}
