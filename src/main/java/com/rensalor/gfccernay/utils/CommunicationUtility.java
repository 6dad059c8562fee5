package com.rensalor.gfccernay.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommunicationUtility {

    /**
     * The Intent that opens the URL in the browser.
     */
    public static Intent OpenWebIntent(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
