package com.rensalor.gfccernay.viewmodel.activities;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseObject;
import com.github.tibolte.agendacalendarview.utils.DateHelper;
import com.rensalor.gfccernay.view.activity.CoursDescriptionActivity;
import com.rensalor.gfccernay.view.activity.TitledActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CoursDescriptionViewModel {

    /**
     * The course description screen: the course name as title, then its day, its hours and its
     * coach. Dates are the club's wall-clock time, so they are formatted in GMT as the planning
     * does.
     */
    public static Intent newInstance(Context context, ParseObject course, Date date) {
        SimpleDateFormat dayFormatter = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dayFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        String text = dayFormatter.format(date) + "\n" + timeFormatter.format(date) + " - "
                + timeFormatter.format(DateHelper.dateByAddingMinutes(course.getInt("duration"), date));
        if (course.getString("coach") != null && !course.getString("coach").isEmpty()) {
            text += "\navec " + course.getString("coach");
        }

        Intent intent = new Intent(context, CoursDescriptionActivity.class);
        intent.putExtra(TitledActivity.EXTRA_TITLE, course.getString("name"));
        intent.putExtra(TitledActivity.EXTRA_TEXT, text);
        return intent;
    }
}
