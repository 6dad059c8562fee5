/*
 * Stand-in for the Amazon SES model (see AmazonSimpleEmailServiceClient): a text.
 */
package com.amazonaws.services.simpleemail.model;

public class Content {

    private final String mData;

    public Content(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
