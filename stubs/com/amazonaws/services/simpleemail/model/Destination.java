/*
 * Stand-in for the Amazon SES model (see AmazonSimpleEmailServiceClient): the recipients.
 */
package com.amazonaws.services.simpleemail.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Destination {

    private final List<String> mToAddresses = new ArrayList<>();

    public Destination withToAddresses(String... toAddresses) {
        mToAddresses.addAll(Arrays.asList(toAddresses));
        return this;
    }

    public List<String> getToAddresses() {
        return mToAddresses;
    }
}
