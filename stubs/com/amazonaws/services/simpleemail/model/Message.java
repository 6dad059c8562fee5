/*
 * Stand-in for the Amazon SES model (see AmazonSimpleEmailServiceClient): subject and body.
 */
package com.amazonaws.services.simpleemail.model;

public class Message {

    private final Content mSubject;
    private final Body mBody;

    public Message(Content subject, Body body) {
        mSubject = subject;
        mBody = body;
    }

    public Content getSubject() {
        return mSubject;
    }

    public Body getBody() {
        return mBody;
    }
}
