package com.rensalor.gfccernay.view.adapters;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.viewmodel.items.PersonInfoItem;

/**
 * The home menu list: each row shows its icon in the item's theme colour and its title; a tap
 * runs the item's command.
 */
public class PersonListAdapter extends ArrayAdapter<PersonInfoItem> {

    public PersonListAdapter(Context context, ObservableArrayList<PersonInfoItem> items) {
        super(context, R.layout.list_item_person, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_person, parent, false);
        final PersonInfoItem item = getItem(position);

        Drawable icon = item.Image.get().mutate();
        icon.setColorFilter(new LightingColorFilter(0xFF000000, Color.parseColor(item.getThemeColor())));
        ((ImageView) row.findViewById(R.id.person_item_image)).setImageDrawable(icon);
        ((TextView) row.findViewById(R.id.person_item_title)).setText(item.Title.get());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.OnClickItem(view);
            }
        });
        return row;
    }
}
