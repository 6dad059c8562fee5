package com.rensalor.gfccernay.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.view.animation.AlphaAnimation;

/**
 * Base of the view models: the screen's context and binding, set before the subclasses' field
 * initialisers run, and the tap animation.
 */
public abstract class ViewModelBase {

    protected final Context mContext;
    protected final ViewDataBinding mBinding;
    /**
     * Played by view.startAnimation(mAlpha) when a row is tapped.
     */
    protected final AlphaAnimation mAlpha = new AlphaAnimation(1F, 0.5F);

    public ViewModelBase(Context context, ViewDataBinding binding) {
        mContext = context;
        mBinding = binding;
        mAlpha.setDuration(200);
    }

    public abstract void onReceiveResults(int requestCode, int resultCode, Intent data);

    public abstract void dispose();
}
