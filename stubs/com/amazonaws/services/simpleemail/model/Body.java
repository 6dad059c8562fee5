/*
 * Stand-in for the Amazon SES model (see AmazonSimpleEmailServiceClient): a text body.
 */
package com.amazonaws.services.simpleemail.model;

public class Body {

    private final Content mText;

    public Body(Content text) {
        mText = text;
    }

    public Content getText() {
        return mText;
    }
}
