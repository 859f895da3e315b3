// Stand-in for the Zopim chat SDK's VisitorInfo: the visitor's name, email and phone.
package com.zopim.android.sdk.model;

public class VisitorInfo {
    private final String name, email, phoneNumber;

    private VisitorInfo(Builder b) {
        name = b.name;
        email = b.email;
        phoneNumber = b.phoneNumber;
    }

    public String getName() { return name; }

    public String getEmail() { return email; }

    public String getPhoneNumber() { return phoneNumber; }

    public static class Builder {
        private String name, email, phoneNumber;

        public Builder name(String name) { this.name = name; return this; }

        public Builder email(String email) { this.email = email; return this; }

        public Builder phoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; return this; }

        public VisitorInfo build() { return new VisitorInfo(this); }
    }
}
