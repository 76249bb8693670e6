package com.bytedance.common.utility.android;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Record built by ContactsUtil.getContacts, which never sets extra. It implements the raw
 * Comparable type, so compareTo accepts any object.
 */
public class PhoneContact implements Comparable {

    public String name;

    public List<String> mobiles = new ArrayList<String>();

    public String nickname;

    public String organization;

    public String note;

    public List<Address> addresses = new ArrayList<Address>();

    public List<String> urls = new ArrayList<String>();

    public List<Im> socialProfiles = new ArrayList<Im>();

    public List<String> emails = new ArrayList<String>();

    public JSONObject extra;

    /**
     * Throws ClassCastException for anything other than a PhoneContact.
     */
    @Override
    public int compareTo(Object another) {
        return compareByName((PhoneContact)another);
    }

    public PhoneContact() {
    }

    public PhoneContact(String name) {
        this.name = name;
    }

    /**
     * Null names sort before non-null ones, and two null names compare equal. another must not be
     * null.
     */
    public int compareByName(PhoneContact another) {
        String s1 = this.name;
        if (s1 == null) {
            String s2 = another.name;
            if (s2 == null) {
                return 0;
            } else {
                return -1;
            }
        } else {
            String s2 = another.name;
            if (s2 == null) {
                return 1;
            } else {
                return s1.compareTo(s2);
            }
        }
    }

    @Override
    public String toString() {
        return "PhoneContact{" +
                "name='" + name + '\'' +
                ", mobiles=" + mobiles +
                ", nickname='" + nickname + '\'' +
                ", organization='" + organization + '\'' +
                ", note='" + note + '\'' +
                ", address=" + addresses +
                ", urls=" + urls +
                ", socialProfiles=" + socialProfiles +
                ", email=" + emails +
                ", extra=" + extra +
                '}';
    }

    public static class Address {

        public String country;

        public String label;

        public String street;

        public String city;

        public String postcode;

        /**
         * Filled from the postal REGION column.
         */
        public String state;
    }

    public static class Im {

        public String username;

        /**
         * Null when ContactsUtil does not recognize the protocol code.
         */
        public String serviceName;
    }
}
