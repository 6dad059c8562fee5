/*
 * Stand-in for the Amazon SES model (see AmazonSimpleEmailServiceClient): one e-mail to send.
 */
package com.amazonaws.services.simpleemail.model;

/**
 * Fields here are set only by the constructor, while the SDK class also offers setters and chained
 * with-methods.
 */
public class SendEmailRequest {

    private final String mSource;
    private final Destination mDestination;
    private final Message mMessage;

    public SendEmailRequest(String source, Destination destination, Message message) {
        mSource = source;
        mDestination = destination;
        mMessage = message;
    }

    public String getSource() {
        return mSource;
    }

    public Destination getDestination() {
        return mDestination;
    }

    public Message getMessage() {
        return mMessage;
    }
}
