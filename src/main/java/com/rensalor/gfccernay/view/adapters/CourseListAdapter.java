package com.rensalor.gfccernay.view.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.ListItemCourseBinding;
import com.rensalor.gfccernay.viewmodel.items.CourseItem;

import java.util.List;

/**
 * Course rows: each is a ListItemCourseBinding with its item as model; the start time shows on
 * the course colour.
 */
public class CourseListAdapter extends ArrayAdapter<CourseItem> {

    public CourseListAdapter(Context context, List<CourseItem> items) {
        super(context, R.layout.list_item_course, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemCourseBinding binding = convertView != null
                ? DataBindingUtil.<ListItemCourseBinding>getBinding(convertView)
                : ListItemCourseBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        CourseItem item = getItem(position);

        binding.setModel(item);
        binding.executePendingBindings();
        TextView time = (TextView) binding.getRoot().findViewById(R.id.course_time);
        time.setText(item.TextImage.get());
        time.setBackgroundColor(item.color.get());
        return binding.getRoot();
    }
}
