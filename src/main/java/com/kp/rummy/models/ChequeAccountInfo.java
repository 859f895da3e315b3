/*
 * Read-only holder for a payee's name, postal address and redemption account details, with two
 * helpers that join the non-empty name parts into one line and the non-empty address parts into a
 * multi-line block. No setters exist, so the fields can only be filled by code that writes private
 * fields directly.
 */
package com.kp.rummy.models;

import android.text.TextUtils;

public class ChequeAccountInfo {

    private String state;
    private String country;
    private String status;
    private String firstName;
    private String lastName;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String postalCode;
    private String houseNum;
    private String paymentType;
    private long paymentTypeId;
    private long redeemAccId;
    private boolean redeeemAccCreated;

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getStatus() {
        return status;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public long getPaymentTypeId() {
        return paymentTypeId;
    }

    public long getRedeemAccId() {
        return redeemAccId;
    }

    public boolean isRedeeemAccCreated() {
        return redeeemAccCreated;
    }


    /**
     * @return Full name : FirstName + LastName
     */
    public String getName() {
        // Starts empty and appends only non-empty parts, so null or empty names give "", and a
        // first name alone keeps its trailing space: "Ann" gives "Ann ".
        String name = "";

        if (!TextUtils.isEmpty(firstName)) {
            name += firstName + " ";
        }

        if (!TextUtils.isEmpty(lastName)) {
            name += lastName;
        }

        return name;
    }

    /**
     * @return Address by combining (if not empty) the
     * "HouseNum", "AddressLine1", "AddressLine2" "City",
     * "State", "Country" and "PostalCode"
     */
    public String getAddress() {
        // Builds the block in a fixed order and skips each empty part, except state and country,
        // whose empty case still adds a separator.
        String address = "";

        if (!TextUtils.isEmpty(houseNum)) {
            address += houseNum + ",\n";
        }

        if (!TextUtils.isEmpty(addressLine1)) {
            address += addressLine1 + ",\n";
        }

        if (!TextUtils.isEmpty(addressLine2)) {
            address += addressLine2 + ",\n";
        }

        if (!TextUtils.isEmpty(city)) {
            address += city + " ";
        }

        // Example: city "Town", state "ST", country "Land" and postal code "123", with no house or
        // address lines, gives "Town ST Land,\n123". With state empty it gives "Town
        // ,\nLand,\n123". With country empty a bare "\n" is added instead of "Land,\n".
        if (!TextUtils.isEmpty(state)) {
            address += state + " ";
        } else {
            address += ",\n";
        }

        if (!TextUtils.isEmpty(country)) {
            address += country + ",\n";
        } else {
            address += "\n";
        }

        if (!TextUtils.isEmpty(postalCode)) {
            address += postalCode;
        }

        return address;
    }

}
