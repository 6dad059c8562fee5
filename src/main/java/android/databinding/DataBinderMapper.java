/*
 * Translates between a bound layout's resource id, the tag on its root view and its generated
 * binding class. getLayoutId turns a root tag such as "layout/activity_login_0" into
 * R.layout.activity_login. getDataBinder for a single view calls that layout's bind method, which
 * checks the same tag again. Layouts not listed here give null or 0, and the one binding variable,
 * id 1, is named "model".
 */
package android.databinding;

import android.view.View;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.databinding.ActivityCoursesBinding;
import com.rensalor.gfccernay.databinding.ActivityHistoryBinding;
import com.rensalor.gfccernay.databinding.ActivityLoginBinding;
import com.rensalor.gfccernay.databinding.FragmentPersonBinding;
import com.rensalor.gfccernay.databinding.FragmentSeancesBinding;
import com.rensalor.gfccernay.databinding.FragmentTrainingBinding;
import com.rensalor.gfccernay.databinding.ListItemCardioBinding;
import com.rensalor.gfccernay.databinding.ListItemChooseExerciseBinding;
import com.rensalor.gfccernay.databinding.ListItemCourseBinding;

/**
 * Maps each bound layout to its binding class, as the data binding compiler generates it for
 * DataBindingUtil.
 */
class DataBinderMapper {

    /**
     * The manifest's minSdkVersion; ViewDataBinding reads it.
     */
    static final int TARGET_MIN_SDK = 21;

    /**
     * Compares layoutId with each of the nine bound layouts in turn. A match hands the view to
     * that binding's bind, which throws if the view's tag belongs to another layout; an unknown id
     * returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_courses) return ActivityCoursesBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.activity_history) return ActivityHistoryBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.activity_login) return ActivityLoginBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.fragment_person) return FragmentPersonBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.fragment_seances) return FragmentSeancesBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.fragment_training) return FragmentTrainingBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.list_item_cardio) return ListItemCardioBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.list_item_choose_exercise) return ListItemChooseExerciseBinding.bind(view, bindingComponent);
        if (layoutId == R.layout.list_item_course) return ListItemCourseBinding.bind(view, bindingComponent);
        return null;
    }

    /**
     * No layout of this app has a merge root, so no binding spans several views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        // A null tag is switched on as an empty string, because a switch on a null String throws
        // NullPointerException; it then falls to default.
        switch (tag == null ? "" : tag) {
            case "layout/activity_courses_0": return R.layout.activity_courses;
            case "layout/activity_history_0": return R.layout.activity_history;
            case "layout/activity_login_0": return R.layout.activity_login;
            case "layout/fragment_person_0": return R.layout.fragment_person;
            case "layout/fragment_seances_0": return R.layout.fragment_seances;
            case "layout/fragment_training_0": return R.layout.fragment_training;
            case "layout/list_item_cardio_0": return R.layout.list_item_cardio;
            case "layout/list_item_choose_exercise_0": return R.layout.list_item_choose_exercise;
            case "layout/list_item_course_0": return R.layout.list_item_course;
            // Any unlisted tag gives 0, which is never a valid resource id, so callers can tell
            // the view is not a bound layout.
            default: return 0;
        }
    }

    /**
     * Variable id 1 is the model variable of every layout.
     */
    String convertBrIdToString(int id) {
        return id == 1 ? "model" : null;
    }
}
