package com.rensalor.gfccernay.model;

import android.view.View;

/**
 * An action that a view model hands to an item or a row; a tap invokes it with the tapped view
 * and the values the item passes on.
 */
public abstract class Command {

    public abstract void Invoke(View view, Object... args);
}
