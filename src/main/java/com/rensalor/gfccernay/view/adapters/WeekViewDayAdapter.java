package com.rensalor.gfccernay.view.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensalor.gfccernay.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The strip of days shown by the planning and the calendar, starting on the given day. Tapping a
 * day marks it and hands that day, at 00:00, to the select listener.
 */
public class WeekViewDayAdapter extends RecyclerView.Adapter<WeekViewDayAdapter.DayHolder> {

    private static final int DAYS_COUNT = 30;

    private final Calendar mFirstDay;
    private final RecyclerView mRecyclerView;
    private final SimpleDateFormat mDayFormatter = new SimpleDateFormat("EEE\ndd", Locale.getDefault());
    private int mSelectedPosition = 0;
    private SelectListener mSelectListener;

    public WeekViewDayAdapter(Calendar day, RecyclerView recyclerView) {
        mFirstDay = (Calendar) day.clone();
        mRecyclerView = recyclerView;
    }

    public void setSelectListener(SelectListener selectListener) {
        mSelectListener = selectListener;
    }

    private Calendar dayAt(int position) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(mFirstDay.get(Calendar.YEAR), mFirstDay.get(Calendar.MONTH), mFirstDay.get(Calendar.DAY_OF_MONTH));
        day.add(Calendar.DAY_OF_MONTH, position);
        return day;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_day, parent, false));
    }

    @Override
    public void onBindViewHolder(final DayHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(mDayFormatter.format(dayAt(position).getTime()));
        boolean selected = position == mSelectedPosition;
        text.setSelected(selected);
        text.setBackgroundColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
        text.setTextColor(selected ? Color.WHITE : Color.BLACK);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(mSelectedPosition);
                if (mSelectListener != null) mSelectListener.onSelect(dayAt(mSelectedPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return DAYS_COUNT;
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        DayHolder(View itemView) {
            super(itemView);
        }
    }

    public interface SelectListener {
        void onSelect(Calendar calendar);
    }
}
