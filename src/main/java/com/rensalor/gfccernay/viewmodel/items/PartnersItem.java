/*
 * Wraps one partner entry for binding: a bindable title, an image URL and the partner's map, which
 * a tap hands to an optional handler.
 */
package com.rensalor.gfccernay.viewmodel.items;

import android.databinding.ObservableField;
import android.view.View;

import java.util.HashMap;

public class PartnersItem {
    public ObservableField<String> titleText = new ObservableField<>();
    private String mImageUrl;
    OnTapHandler _onTapHandler = null;
    HashMap _partnerDictionary = null;

    /**
     * A title-only item has no image URL, map or handler, so OnTap does nothing for it.
     */
    public PartnersItem(String titleText){
        this.titleText.set(titleText);
    }

    public PartnersItem(String imageTitle, String imageURI, HashMap partnerDictionary, OnTapHandler onTapHandler){
        this.titleText.set(imageTitle);
        this.mImageUrl = imageURI;
        this._partnerDictionary = partnerDictionary;
        this._onTapHandler = onTapHandler;
    }

    public void OnTap(View view){
        if(_onTapHandler != null){
            // The handler receives the same map reference that was given to the constructor.
            _onTapHandler.showPartnerDetail(view,_partnerDictionary);
        }
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Implemented by whoever shows partner details; the view and map come straight from OnTap.
     */
    public interface OnTapHandler{
        public void showPartnerDetail(View view, HashMap partnerDictionary);
    }
}
