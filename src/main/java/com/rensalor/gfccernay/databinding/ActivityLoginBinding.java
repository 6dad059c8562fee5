/*
 * Keeps the views of activity_login in step with a LoginViewModel. Replacing the model or a full
 * rebind attaches the model's e-mail watcher and the unlock listener. Any change, including a flip
 * of IsLoginButtonEnable, rewrites the button's enabled state. setModel, invalidateAll and
 * onFieldChange gather bits in mDirtyFlags, which executeBindings takes and clears under the lock
 * at its start.
 */
package com.rensalor.gfccernay.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalor.gfccernay.R;
import com.rensalor.gfccernay.viewmodel.activities.LoginViewModel;

/**
 * Binds the login screen to a LoginViewModel: the e-mail field gets the model's watcher, the
 * unlock button calls OnClickUnlock and is enabled by IsLoginButtonEnable.
 */
public class ActivityLoginBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the sign-up text has no expression. Slots 1 and 2, the e-mail field and the button,
        // are mapped without an id entry and have their tags cleared.
        sViewsWithIds.put(R.id.to_signup_textview, 3);
    }

    public final EditText emailInput;
    public final Button loginButton;
    private final LinearLayout rootLayout;
    public final TextView toSignupTextview;
    private OnClickListenerImpl mUnlockClickListener;
    private LoginViewModel mModel;
    /**
     * Dirty bits: 1 means IsLoginButtonEnable changed, 2 means the model was replaced, 4 means a
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        // 1 observed field: slot 0, IsLoginButtonEnable.
        super(bindingComponent, root, 1);
        // 4 slots, from the root through toSignupTextview.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailInput = (EditText) bindings[1];
        this.emailInput.setTag(null);
        this.loginButton = (Button) bindings[2];
        this.loginButton.setTag(null);
        this.toSignupTextview = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ActivityLoginBinding) DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws.
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 on its own covers every binding, so earlier bits are overwritten.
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
                setModel((LoginViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    public void setModel(LoginViewModel Model) {
        // The model is stored before bit 2 is set, so the scheduled pass reads it;
        // notifyPropertyChanged(1) reports the model variable to this binding's own listeners.
        this.mModel = Model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public LoginViewModel getModel() {
        return this.mModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is IsLoginButtonEnable, the only observed field.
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
            // The bits are read and cleared together, so a change during binding marks the next
            // pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        LoginViewModel Model = this.mModel;
        OnClickListenerImpl unlockClickListener = null;
        TextWatcher emailWatcher = null;
        ObservableBoolean isLoginButtonEnable = null;
        boolean enabled = false;
        if ((dirtyFlags & 7) != 0) {
            // The watcher and the listener follow the model only; a null model leaves both null.
            if (!((dirtyFlags & 6) == 0 || Model == null)) {
                emailWatcher = Model.emailInputWatcher;
                if (this.mUnlockClickListener == null) {
                    this.mUnlockClickListener = new OnClickListenerImpl();
                }
                // The same listener object is kept and pointed at each new model.
                unlockClickListener = this.mUnlockClickListener.setValue(Model);
            }
            if (Model != null) {
                isLoginButtonEnable = Model.IsLoginButtonEnable;
            }
            // Observes the current model's IsLoginButtonEnable in slot 0 and stops observing the
            // one from any earlier model.
            updateRegistration(0, isLoginButtonEnable);
            if (isLoginButtonEnable != null) {
                enabled = isLoginButtonEnable.get();
            }
        }
        if ((dirtyFlags & 6) != 0) {
            // A null watcher adds nothing. The listener is set even when null, so a null model
            // clears it.
            if (emailWatcher != null) {
                this.emailInput.addTextChangedListener(emailWatcher);
            }
            this.loginButton.setOnClickListener(unlockClickListener);
        }
        if ((dirtyFlags & 7) != 0) {
            // Worked case: IsLoginButtonEnable.set(true) sets bit 1, so the pass reads true and
            // enables the button, while the test against 6 above skips the watcher and listener. A
            // null model or field leaves enabled at false.
            this.loginButton.setEnabled(enabled);
        }
    }

    /**
     * Sends a click to OnClickUnlock; attached only when setValue returned non-null.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private LoginViewModel value;

        public OnClickListenerImpl setValue(LoginViewModel value) {
            this.value = value;
            // A null model yields null, so the button gets no listener.
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.OnClickUnlock(view);
        }
    }
}
