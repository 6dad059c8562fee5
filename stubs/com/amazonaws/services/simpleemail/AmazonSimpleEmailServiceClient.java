/*
 * Stand-in for the Amazon SES client (a mail service that can't be had here): sendEmail records
 * the sender, recipients, subject and body in the log under the tag "SES" instead of sending.
 */
package com.amazonaws.services.simpleemail;

import android.util.Log;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.simpleemail.model.SendEmailRequest;

public class AmazonSimpleEmailServiceClient {

    private Region mRegion;

    public AmazonSimpleEmailServiceClient(AWSCredentials credentials) {
    }

    public void setRegion(Region region) {
        mRegion = region;
    }

    public void sendEmail(SendEmailRequest request) {
        Log.i("SES", "region=" + mRegion
                + " from=" + request.getSource()
                + " to=" + request.getDestination().getToAddresses()
                + " subject=" + request.getMessage().getSubject().getData()
                + " body=" + request.getMessage().getBody().getText().getData());
    }
}
