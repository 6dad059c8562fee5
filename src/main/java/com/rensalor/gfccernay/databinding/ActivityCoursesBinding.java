/*
 * Keeps the views of activity_courses in step with a CoursesViewModel. The constructor maps the
 * five views into fields and marks everything dirty. setModel, invalidateAll and changes to the
 * observed title each set a bit in mDirtyFlags and request a rebind. executeBindings then takes
 * and clears the bits under the lock. It resets the button's click listener only when the model
 * was replaced or everything is rebuilt, and rewrites the button text on any change.
 */
package com.rensalor.gfccernay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.viewmodel.activities.CoursesViewModel;

/**
 * Binds the planning screen to a CoursesViewModel: the booking button shows bookingLinkTitle and
 * calls onClickBooking; the day strip, the course list and its container are found by id.
 */
public class ActivityCoursesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views with no expression to their slot in the mapBindings array; the root
     * and the button, slots 0 and 1, are not listed and have their tags cleared after mapping.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.days_view, 2);
        sViewsWithIds.put(R.id.course_container, 3);
        sViewsWithIds.put(R.id.events_list, 4);
    }

    public final Button bookingButton;
    public final FrameLayout courseContainer;
    public final RecyclerView daysView;
    public final ListView eventsList;
    private final LinearLayout rootLayout;
    /**
     * Created on the first pass that has a model and reused afterwards, with setValue swapping in
     * each new model.
     */
    private OnClickListenerImpl mBookingClickListener;
    private CoursesViewModel mModel;
    /**
     * Dirty bits: 1 means bookingLinkTitle changed, 2 means the model was replaced, 4 means a full
     * rebind.
     */
    private long mDirtyFlags = -1L;

    public ActivityCoursesBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields, here only slot 0, bookingLinkTitle.
        super(bindingComponent, root, 1);
        // 5 is the slot count, from 0 for the root through 4 for eventsList.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bookingButton = (Button) bindings[1];
        this.bookingButton.setTag(null);
        this.daysView = (RecyclerView) bindings[2];
        this.courseContainer = (FrameLayout) bindings[3];
        this.eventsList = (ListView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityCoursesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ActivityCoursesBinding) DataBindingUtil.inflate(inflater, R.layout.activity_courses, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCoursesBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, null included, throws.
        if ("layout/activity_courses_0".equals(view.getTag())) {
            return new ActivityCoursesBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                setModel((CoursesViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * The model is stored before bit 2 is set, so the pass that requestRebind schedules reads the
     * new one; notifyPropertyChanged(1) tells this binding's own listeners that the model variable
     * changed.
     */
    public void setModel(CoursesViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public CoursesViewModel getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is bookingLinkTitle, the only observed field.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a change that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CoursesViewModel Model = this.mModel;
        OnClickListenerImpl bookingClickListener = null;
        ObservableField<String> bookingLinkTitle = null;
        String bookingLinkTitleGet = null;
        if ((dirtyFlags & 7) != 0) {
            // 6 is bits 2 and 4. With only bit 1 set, as when bookingLinkTitle.set alone triggers
            // a pass, the listener stays null and is not written below.
            if (!((dirtyFlags & 6) == 0 || Model == null)) {
                if (this.mBookingClickListener == null) {
                    this.mBookingClickListener = new OnClickListenerImpl();
                }
                bookingClickListener = this.mBookingClickListener.setValue(Model);
            }
            if (Model != null) {
                bookingLinkTitle = Model.bookingLinkTitle;
            }
            // Moves slot 0's observer onto the current model's field and drops the previous
            // model's; a null field leaves slot 0 unobserved.
            updateRegistration(0, bookingLinkTitle);
            if (bookingLinkTitle != null) {
                bookingLinkTitleGet = bookingLinkTitle.get();
            }
        }
        if ((dirtyFlags & 6) != 0) {
            // A null model gives a null listener here, which removes any click handler the button
            // had.
            this.bookingButton.setOnClickListener(bookingClickListener);
        }
        if ((dirtyFlags & 7) != 0) {
            // The text is null when the model or its field is null.
            TextViewBindingAdapter.setText(this.bookingButton, bookingLinkTitleGet);
        }
    }

    /**
     * Sends a click to onClickBooking; attached only when setValue returned non-null.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private CoursesViewModel value;

        public OnClickListenerImpl setValue(CoursesViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.onClickBooking(view);
        }
    }
}
