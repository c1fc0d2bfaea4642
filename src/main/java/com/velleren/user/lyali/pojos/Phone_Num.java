/*
 * Holds one phone number string with a plain getter and setter.
 */
package com.velleren.user.lyali.pojos;

public class Phone_Num {
    String phone_number;

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }
}
