/*
 * Binds the fragment_person layout to a PersonViewModel. The constructor finds every view once.
 * setModel or invalidateAll then set dirty bits and ask for a rebind, and executeBindings later
 * reads and clears those bits, loads the model's image URL into the background view and gives each
 * clickable row and icon its listener. Ten small listener classes each forward a click to one
 * onClick method of the model they hold; each is created once and then re-pointed at whichever
 * model is current. The dirty-bit field is shared by the setters and the binding pass and is only
 * touched under a lock on this object.
 */
package com.rensalor.gfccernay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.view.BindingAdapters.BindingAdapters;
import com.rensalor.gfccernay.viewmodel.fragments.PersonViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

public class FragmentPersonBinding extends ViewDataBinding {
    /**
     * The layout includes no other layouts, so mapBindings receives null for its include table.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each icon's resource id to its slot in the bindings array. Slots 22 to 31 come after
     * slots 0 to 21, so mapBindings is asked for 32 entries.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home_icon_planning, 22);
        sViewsWithIds.put(R.id.home_icon_push_alert, 23);
        sViewsWithIds.put(R.id.home_icon_bilan, 24);
        sViewsWithIds.put(R.id.home_icon_calendar, 25);
        sViewsWithIds.put(R.id.home_icon_qrcode, 26);
        sViewsWithIds.put(R.id.home_icon_referral, 27);
        sViewsWithIds.put(R.id.home_icon_partner, 28);
        sViewsWithIds.put(R.id.home_icon_info, 29);
        sViewsWithIds.put(R.id.home_icon_account, 30);
        sViewsWithIds.put(R.id.home_icon_about, 31);
    }

    /**
     * Public views reachable through the binding; the icon views receive no listener or value from
     * executeBindings.
     */
    public final SimpleDraweeView backgroundImageView;
    public final ImageView homeIconAbout;
    public final ImageView homeIconAccount;
    public final ImageView homeIconBilan;
    public final ImageView homeIconCalendar;
    public final ImageView homeIconInfo;
    public final ImageView homeIconPartner;
    public final ImageView homeIconPlanning;
    public final ImageView homeIconPushAlert;
    public final ImageView homeIconQrcode;
    public final ImageView homeIconReferral;
    private OnClickListenerImpl8 mAboutClickListener;
    private OnClickListenerImpl5 mAccountClickListener;
    private OnClickListenerImpl1 mAlertsClickListener;
    private OnClickListenerImpl3 mBilanClickListener;
    private OnClickListenerImpl7 mCalendarClickListener;
    /**
     * Bit value 1 means the model changed and bit value 2 means everything was invalidated. Any
     * set bit makes hasPendingBindings true, and executeBindings rebinds when either bit under
     * mask 3 is set.
     */
    private long mDirtyFlags;
    private OnClickListenerImpl6 mInfoClickListener;
    private OnClickListenerImpl mPartnerClickListener;
    private OnClickListenerImpl4 mPlanningClickListener;
    private OnClickListenerImpl9 mQRCodeClickListener;
    private OnClickListenerImpl2 mReferralClickListener;
    /**
     * Views with no id of their own that carry bound listeners; each number matches the view's
     * slot in the bindings array.
     */
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView10;
    private final ImageView mboundView11;
    private final LinearLayout mboundView12;
    private final ImageView mboundView13;
    private final LinearLayout mboundView14;
    private final ImageView mboundView15;
    private final LinearLayout mboundView16;
    private final ImageView mboundView17;
    private final LinearLayout mboundView18;
    private final ImageView mboundView19;
    private final LinearLayout mboundView2;
    private final LinearLayout mboundView20;
    private final ImageView mboundView21;
    private final ImageView mboundView3;
    private final LinearLayout mboundView4;
    private final ImageView mboundView5;
    private final LinearLayout mboundView6;
    private final ImageView mboundView7;
    private final LinearLayout mboundView8;
    private final ImageView mboundView9;
    private PersonViewModel mModel;

    /**
     * Forwards clicks to onClickAbout and is attached to mboundView20 and mboundView21. Every
     * listener class below follows this shape and differs only in the model method it calls.
     */
    public static class OnClickListenerImpl8 implements View.OnClickListener {
        private PersonViewModel value;

        /**
         * Returns null for a null model so the result can go straight to setOnClickListener and
         * clear the view's listener; otherwise returns this same instance, which executeBindings
         * keeps and reuses.
         */
        public OnClickListenerImpl8 setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Dereferences the stored model, so a click only works after setValue has received a
         * non-null model.
         */
        public void onClick(View arg0) {
            this.value.onClickAbout(arg0);
        }
    }

    /**
     * Forwards to onClickAccount; attached to mboundView18 and mboundView19.
     */
    public static class OnClickListenerImpl5 implements View.OnClickListener {
        private PersonViewModel value;

        public OnClickListenerImpl5 setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClickAccount(arg0);
        }
    }

    /**
     * Forwards to onClickAlerts; attached to mboundView4 and mboundView5.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private PersonViewModel value;

        public OnClickListenerImpl1 setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClickAlerts(arg0);
        }
    }

    /**
     * Forwards to onClickBilan; attached to mboundView6 and mboundView7.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private PersonViewModel value;

        public OnClickListenerImpl3 setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClickBilan(arg0);
        }
    }

    /**
     * Forwards to onClickCalendar; attached to mboundView8 and mboundView9.
     */
    public static class OnClickListenerImpl7 implements View.OnClickListener {
        private PersonViewModel value;

        public OnClickListenerImpl7 setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClickCalendar(arg0);
        }
    }

    /**
     * Forwards to onClickInfo; attached to mboundView16 and mboundView17.
     */
    public static class OnClickListenerImpl6 implements View.OnClickListener {
        private PersonViewModel value;

        public OnClickListenerImpl6 setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClickInfo(arg0);
        }
    }

    /**
     * Forwards to onClickPartner; attached to mboundView14 and mboundView15.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private PersonViewModel value;

        public OnClickListenerImpl setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClickPartner(arg0);
        }
    }

    /**
     * Forwards to onClickPlanning; attached to mboundView2 and mboundView3.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener {
        private PersonViewModel value;

        public OnClickListenerImpl4 setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClickPlanning(arg0);
        }
    }

    /**
     * Forwards to onClickQRCode; attached to mboundView10 and mboundView11.
     */
    public static class OnClickListenerImpl9 implements View.OnClickListener {
        private PersonViewModel value;

        public OnClickListenerImpl9 setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClickQRCode(arg0);
        }
    }

    /**
     * Forwards to onClickReferral; attached to mboundView12 and mboundView13.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private PersonViewModel value;

        public OnClickListenerImpl2 setValue(PersonViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClickReferral(arg0);
        }
    }

    public FragmentPersonBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0 observable fields, which matches onFieldChange never reacting to any field.
        super(bindingComponent, root, 0);
        // Marks every bit dirty while the views are being collected; invalidateAll at the end
        // narrows this to bit value 2.
        this.mDirtyFlags = -1;
        // Walks the inflated tree once and returns a 32-slot array. Views with binding tags land
        // at their tag index, and views with ids land at the slot given by sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.backgroundImageView = (SimpleDraweeView) bindings[1];
        // Clears the tag that mapBindings used to find the view; the same step follows every
        // tagged view below.
        this.backgroundImageView.setTag(null);
        this.homeIconAbout = (ImageView) bindings[31];
        this.homeIconAccount = (ImageView) bindings[30];
        this.homeIconBilan = (ImageView) bindings[24];
        this.homeIconCalendar = (ImageView) bindings[25];
        this.homeIconInfo = (ImageView) bindings[29];
        this.homeIconPartner = (ImageView) bindings[28];
        this.homeIconPlanning = (ImageView) bindings[22];
        this.homeIconPushAlert = (ImageView) bindings[23];
        this.homeIconQrcode = (ImageView) bindings[26];
        this.homeIconReferral = (ImageView) bindings[27];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (ImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (LinearLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (ImageView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (ImageView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (ImageView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root view.
        setRootTag(root);
        // Schedules the first bind. If no model has been set by then, that pass loads a null image
        // URL and clears every listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping bit value 1; nothing is lost because
            // executeBindings tests both bits through the same mask 3.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that executeBindings uses to clear them, so it never
        // sees a half-finished update.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Variable id 1 is the only one this layout accepts; it routes to setModel, and any other id
     * returns false to say it was not handled here.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 1:
                setModel((PersonViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(PersonViewModel Model) {
        // The field itself is written outside the lock; only the dirty bits are guarded.
        // executeBindings reads the field after taking its snapshot of the flags.
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Uses the same id 1 that setVariable accepts, so observers of this binding hear that the
        // model changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public PersonViewModel getModel() {
        return this.mModel;
    }

    /**
     * Returns false because the binding registers no observable fields, so no field change ever
     * triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Null-initialised listeners stay null whenever the model is absent, which makes the
     * setOnClickListener calls below remove listeners rather than keep stale ones.
     */
    protected void executeBindings() {
        long dirtyFlags;
        String modelImageUrl;
        View.OnClickListener modelOnClickAlertsAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnClickReferralAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnClickPartnerAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnClickInfoAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnClickAccountAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnClickAboutAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnClickPlanningAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnClickCalendarAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnClickBilanAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnClickQRCodeAndroidViewViewOnClickListener = null;
        // Copies and clears the flags in one locked step. A setModel call that arrives while this
        // pass runs sets a fresh bit and so gets its own later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PersonViewModel model = this.mModel;
        // Example: after setModel the flags are 1, and 1 & 3 = 1, so the model is re-read; after
        // invalidateAll they are 2, and 2 & 3 = 2, which also re-reads it.
        if ((dirtyFlags & 3) != 0) {
            // With a null model every listener local stays null and the image URL is null, so the
            // pass clears all views.
            if (model != null) {
                modelImageUrl = model.getImageUrl();
                // Each listener object is created the first time a model is bound and then reused;
                // setValue only swaps the model it points to, so the views keep getting the same
                // instance.
                if (this.mAlertsClickListener == null) {
                    this.mAlertsClickListener = new OnClickListenerImpl1();
                }
                modelOnClickAlertsAndroidViewViewOnClickListener = this.mAlertsClickListener.setValue(model);
                if (this.mReferralClickListener == null) {
                    this.mReferralClickListener = new OnClickListenerImpl2();
                }
                modelOnClickReferralAndroidViewViewOnClickListener = this.mReferralClickListener.setValue(model);
                if (this.mPartnerClickListener == null) {
                    this.mPartnerClickListener = new OnClickListenerImpl();
                }
                modelOnClickPartnerAndroidViewViewOnClickListener = this.mPartnerClickListener.setValue(model);
                if (this.mInfoClickListener == null) {
                    this.mInfoClickListener = new OnClickListenerImpl6();
                }
                modelOnClickInfoAndroidViewViewOnClickListener = this.mInfoClickListener.setValue(model);
                if (this.mAccountClickListener == null) {
                    this.mAccountClickListener = new OnClickListenerImpl5();
                }
                modelOnClickAccountAndroidViewViewOnClickListener = this.mAccountClickListener.setValue(model);
                if (this.mAboutClickListener == null) {
                    this.mAboutClickListener = new OnClickListenerImpl8();
                }
                modelOnClickAboutAndroidViewViewOnClickListener = this.mAboutClickListener.setValue(model);
                if (this.mPlanningClickListener == null) {
                    this.mPlanningClickListener = new OnClickListenerImpl4();
                }
                modelOnClickPlanningAndroidViewViewOnClickListener = this.mPlanningClickListener.setValue(model);
                if (this.mCalendarClickListener == null) {
                    this.mCalendarClickListener = new OnClickListenerImpl7();
                }
                modelOnClickCalendarAndroidViewViewOnClickListener = this.mCalendarClickListener.setValue(model);
                if (this.mBilanClickListener == null) {
                    this.mBilanClickListener = new OnClickListenerImpl3();
                }
                modelOnClickBilanAndroidViewViewOnClickListener = this.mBilanClickListener.setValue(model);
                if (this.mQRCodeClickListener == null) {
                    this.mQRCodeClickListener = new OnClickListenerImpl9();
                }
                modelOnClickQRCodeAndroidViewViewOnClickListener = this.mQRCodeClickListener.setValue(model);
            } else {
                modelImageUrl = null;
            }
        } else {
            modelImageUrl = null;
        }
        // The same mask as above, so a pass that read the model always pushes the result to the
        // views and a pass with no dirty bits touches nothing.
        if ((3 & dirtyFlags) != 0) {
            // The image loading itself happens in BindingAdapters.loadImage, which also receives
            // null when there is no model.
            BindingAdapters.loadImage(this.backgroundImageView, modelImageUrl);
            // Each feature has a row layout and an icon image that share one listener, so a tap on
            // either calls the same model method; for example, mboundView10 and mboundView11 both
            // go to onClickQRCode.
            this.mboundView10.setOnClickListener(modelOnClickQRCodeAndroidViewViewOnClickListener);
            this.mboundView11.setOnClickListener(modelOnClickQRCodeAndroidViewViewOnClickListener);
            this.mboundView12.setOnClickListener(modelOnClickReferralAndroidViewViewOnClickListener);
            this.mboundView13.setOnClickListener(modelOnClickReferralAndroidViewViewOnClickListener);
            this.mboundView14.setOnClickListener(modelOnClickPartnerAndroidViewViewOnClickListener);
            this.mboundView15.setOnClickListener(modelOnClickPartnerAndroidViewViewOnClickListener);
            this.mboundView16.setOnClickListener(modelOnClickInfoAndroidViewViewOnClickListener);
            this.mboundView17.setOnClickListener(modelOnClickInfoAndroidViewViewOnClickListener);
            this.mboundView18.setOnClickListener(modelOnClickAccountAndroidViewViewOnClickListener);
            this.mboundView19.setOnClickListener(modelOnClickAccountAndroidViewViewOnClickListener);
            // Planning uses the lowest pair, mboundView2 and mboundView3; it is listed out of
            // numeric order with the others.
            this.mboundView2.setOnClickListener(modelOnClickPlanningAndroidViewViewOnClickListener);
            this.mboundView20.setOnClickListener(modelOnClickAboutAndroidViewViewOnClickListener);
            this.mboundView21.setOnClickListener(modelOnClickAboutAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(modelOnClickPlanningAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(modelOnClickAlertsAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(modelOnClickAlertsAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(modelOnClickBilanAndroidViewViewOnClickListener);
            this.mboundView7.setOnClickListener(modelOnClickBilanAndroidViewViewOnClickListener);
            this.mboundView8.setOnClickListener(modelOnClickCalendarAndroidViewViewOnClickListener);
            this.mboundView9.setOnClickListener(modelOnClickCalendarAndroidViewViewOnClickListener);
        }
    }

    public static FragmentPersonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPersonBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under the given parent and returns the binding for
        // it, so the cast relies on R.layout.fragment_person producing this class.
        return (FragmentPersonBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_person, root, attachToRoot, bindingComponent);
    }

    public static FragmentPersonBinding inflate(LayoutInflater inflater) {
        // Same as the overload below, with the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPersonBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then runs the result through bind so the
        // root tag is checked before the binding is built.
        return bind(inflater.inflate(R.layout.fragment_person, null, false), bindingComponent);
    }

    public static FragmentPersonBinding bind(View view) {
        // Uses the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPersonBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; a view inflated from any other layout is refused
        // with a RuntimeException that reports the tag it actually had.
        if ("layout/fragment_person_0".equals(view.getTag())) {
            return new FragmentPersonBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
