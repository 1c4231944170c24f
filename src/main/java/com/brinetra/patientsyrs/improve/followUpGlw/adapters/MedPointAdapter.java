package com.brinetra.patientsyrs.improve.followUpGlw.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brinetra.patientsyrs.R;
import com.brinetra.patientsyrs.database.beans.MedPoint;

import java.util.List;

/**
 * The pick-up points of a province, grouped under the index letter the server sends
 * (sortLetters, "#" when it is not A-Z); the side bar jumps to a letter through
 * getPositionForSection.
 */
public class MedPointAdapter extends BaseAdapter implements SectionIndexer {
    /** The rows as shown, in the server's order. */
    public List<MedPoint> data;
    private final Context context;

    public MedPointAdapter(Context context, List<MedPoint> data) {
        this.context = context;
        this.data = data;
    }

    private static String letter(MedPoint point) {
        String s = point.sortLetters == null ? "" : point.sortLetters.toUpperCase();
        return s.matches("[A-Z].*") ? s.substring(0, 1) : "#";
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_med_point, parent, false);
        }
        MedPoint point = data.get(position);
        TextView catalog = convertView.findViewById(R.id.catalog);
        catalog.setText(letter(point));
        // The letter heads only the first row of its group.
        catalog.setVisibility(position == getPositionForSection(getSectionForPosition(position)) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.med_point_name)).setText(point.name);
        ((TextView) convertView.findViewById(R.id.med_point_address)).setText(point.address);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first row under the letter {@code section}, or -1 when none is. */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < data.size(); i++) {
            if (letter(data.get(i)).charAt(0) == section) return i;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return letter(data.get(position)).charAt(0);
    }
}
