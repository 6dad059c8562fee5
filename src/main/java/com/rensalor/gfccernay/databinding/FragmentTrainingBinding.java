/*
 * Binds the training screen layout to a TrainingViewModel. It caches the layout's six views,
 * records what changed in a bit mask, and on each rebind shows either the add-workout icon or the
 * filter button and points both click handlers at the model. setModel and invalidateAll set bits
 * and request a rebind, while changes to the model's isAddSessionVisible observable arrive through
 * onFieldChange and set their own bit. executeBindings then reads and clears the mask under the
 * object lock and updates only the views whose inputs changed. Listener objects are created once
 * and reused, retargeted at whichever model is current.
 */
package com.rensalor.gfccernay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.viewmodel.fragments.TrainingViewModel;

public class FragmentTrainingBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have an id but no binding expression to slots 3 to 5 of the array
     * mapBindings returns; slots 0 to 2 are the views located through binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.training_title, 3);
        sViewsWithIds.put(R.id.sliding_tabs, 4);
        sViewsWithIds.put(R.id.pager, 5);
    }

    public final ImageView addWorkoutIcon;
    public final Button filterWorkoutButton;
    public final ViewPager pager;
    private final RelativeLayout rootLayout;
    public final TabLayout slidingTabs;
    public final TextView trainingTitle;
    /**
     * Cached across rebinds; only its target model is replaced.
     */
    private OnClickListenerImpl mAddSessionClickListener;
    private OnClickListenerImpl1 mFilterWorkoutsClickListener;
    private TrainingViewModel mModel;
    /**
     * Dirty bits are 1 for an isAddSessionVisible change, 2 for a replaced model and 4 for a full
     * rebind. The starting value -1 has every bit set, so the binding counts as pending until the
     * first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public FragmentTrainingBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observable slot, id 0, which executeBindings fills with
        // isAddSessionVisible.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.addWorkoutIcon = (ImageView) bindings[1];
        // The layout tag used to locate each bound view is cleared once the view is mapped.
        this.addWorkoutIcon.setTag(null);
        this.filterWorkoutButton = (Button) bindings[2];
        this.filterWorkoutButton.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pager = (ViewPager) bindings[5];
        this.slidingTabs = (TabLayout) bindings[4];
        this.trainingTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentTrainingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTrainingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentTrainingBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_training, root, attachToRoot, bindingComponent);
    }

    public static FragmentTrainingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTrainingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked before
        // wrapping.
        return bind(inflater.inflate(R.layout.fragment_training, null, false), bindingComponent);
    }

    public static FragmentTrainingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentTrainingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from the fragment_training layout carries this tag; any other view,
        // including one with a null tag, makes this throw.
        if ("layout/fragment_training_0".equals(view.getTag())) {
            return new FragmentTrainingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 4 on its own lies in both masks 7 and 6, so every
            // branch of executeBindings runs.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending = true;
        synchronized (this) {
            // Any set bit, including the initial -1, means a rebind is still pending.
            if (this.mDirtyFlags == 0) {
                pending = false;
            }
        }
        return pending;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Id 1 is the model variable; a value of another type fails the cast with
            // ClassCastException.
            case 1:
                setModel((TrainingViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(TrainingViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 2 tells executeBindings to rebuild the listeners as well as the visibility.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public TrainingViewModel getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 holds the isAddSessionVisible observable registered in executeBindings.
                return onChangeIsAddSession((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIsAddSession(ObservableBoolean isAddSessionVisibleModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 is a change of the observable's value. Bit 1 alone refreshes visibility
            // but leaves the listeners as they are, and returning true tells the base class the
            // change matters.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        int addWorkoutIconVisibility = 0;
        int filterButtonVisibility = 0;
        boolean isAddSessionVisibleModelGet = false;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that arrives during this pass sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        OnClickListenerImpl addSessionClickListenerJavaLangObjectNullModel = null;
        ObservableBoolean isAddSessionVisibleModel = null;
        TrainingViewModel Model = this.mModel;
        OnClickListenerImpl1 filterWorkoutsClickListenerJavaLangObjectNullModel = null;
        if ((dirtyFlags & 7) != 0) {
            // Listeners are rebuilt only when the model was replaced or everything was
            // invalidated. With a null model the locals stay null, so the click handlers are
            // removed below.
            if (!((dirtyFlags & 6) == 0 || Model == null)) {
                if (this.mAddSessionClickListener == null) {
                    addSessionClickListenerJavaLangObjectNullModel = new OnClickListenerImpl();
                    this.mAddSessionClickListener = addSessionClickListenerJavaLangObjectNullModel;
                } else {
                    addSessionClickListenerJavaLangObjectNullModel = this.mAddSessionClickListener;
                }
                addSessionClickListenerJavaLangObjectNullModel = addSessionClickListenerJavaLangObjectNullModel.setValue(Model);
                if (this.mFilterWorkoutsClickListener == null) {
                    filterWorkoutsClickListenerJavaLangObjectNullModel = new OnClickListenerImpl1();
                    this.mFilterWorkoutsClickListener = filterWorkoutsClickListenerJavaLangObjectNullModel;
                } else {
                    filterWorkoutsClickListenerJavaLangObjectNullModel = this.mFilterWorkoutsClickListener;
                }
                filterWorkoutsClickListenerJavaLangObjectNullModel = filterWorkoutsClickListenerJavaLangObjectNullModel.setValue(Model);
            }
            if (Model != null) {
                isAddSessionVisibleModel = Model.isAddSessionVisible;
            }
            // Registers slot 0 on the current observable on every pass, replacing any earlier one;
            // a null model passes null.
            updateRegistration(0, isAddSessionVisibleModel);
            if (isAddSessionVisibleModel != null) {
                isAddSessionVisibleModelGet = isAddSessionVisibleModel.get();
            }
            if ((dirtyFlags & 7) != 0) {
                if (isAddSessionVisibleModelGet) {
                    dirtyFlags |= 16;
                } else {
                    dirtyFlags |= 8;
                }
                if (isAddSessionVisibleModelGet) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            // 0 and 8 are View.VISIBLE and View.GONE. If isAddSessionVisible is true the icon
            // shows and the button is gone, otherwise the reverse, and a null model or observable
            // counts as false. For example, a new model with the flag true gives icon 0 and button
            // 8.
            int iconVisibility = isAddSessionVisibleModelGet ? 0 : 8;
            int buttonVisibility = isAddSessionVisibleModelGet ? 8 : 0;
            addWorkoutIconVisibility = iconVisibility;
            filterButtonVisibility = buttonVisibility;
        }
        if ((7 & dirtyFlags) != 0) {
            this.addWorkoutIcon.setVisibility(addWorkoutIconVisibility);
            this.filterWorkoutButton.setVisibility(filterButtonVisibility);
        }
        // Runs only on bits 2 or 4. On a bit-1-only change the listener locals are null and must
        // not replace the installed handlers.
        if ((dirtyFlags & 6) != 0) {
            this.addWorkoutIcon.setOnClickListener(addSessionClickListenerJavaLangObjectNullModel);
            this.filterWorkoutButton.setOnClickListener(filterWorkoutsClickListenerJavaLangObjectNullModel);
        }
    }

    /**
     * Forwards icon clicks to the model's AddMySession. setValue returns null for a null model, so
     * this listener is only installed while it holds a model.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private TrainingViewModel value;

        public OnClickListenerImpl setValue(TrainingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.AddMySession(view);
        }
    }

    /**
     * Forwards filter button clicks to the model's filterWorkouts; like the listener above, it is
     * only installed while it holds a model.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private TrainingViewModel value;

        public OnClickListenerImpl1 setValue(TrainingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.filterWorkouts(view);
        }
    }
}
