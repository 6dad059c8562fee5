package com.rensalor.gfccernay.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.view.BindingAdapters.BindingAdapters;
import com.rensalor.gfccernay.viewmodel.items.TitleDescriptionItem;

import java.util.List;

/**
 * Rows of sessions and calendar events: picture, title, description and the next image. A tap on
 * the row runs OnClickItem, a tap on the next image OnClickNext.
 */
public class SeanceListAdapter extends ArrayAdapter<TitleDescriptionItem> {

    public SeanceListAdapter(Context context, List<TitleDescriptionItem> items) {
        super(context, R.layout.list_item_seance, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_seance, parent, false);
        final TitleDescriptionItem item = getItem(position);

        BindingAdapters.loadImage((SimpleDraweeView) row.findViewById(R.id.seance_image), item.getWorkoutImageUrl());
        ((TextView) row.findViewById(R.id.seance_title)).setText(item.MainText.get());
        ((TextView) row.findViewById(R.id.seance_desc)).setText(item.DescText.get());
        ImageView next = (ImageView) row.findViewById(R.id.seance_next);
        next.setImageDrawable(item.ImageNext.get());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.OnClickItem(view);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.OnClickNext(view);
            }
        });
        return row;
    }
}
