package com.bytedance.common.utility.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Lists;
import com.bytedance.common.utility.StringEncryptUtils;
import com.bytedance.common.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsUtil {
    private static final String TAG = "ContactsUtil";

    /**
     * Orders contacts by name and places a null contact after any non-null one. Names must be
     * non-null, and getPhoneContacts only creates entries whose name is non-empty.
     */
    private static Comparator<PhoneContacts> contactComparator = new Comparator<ContactsUtil.PhoneContacts>() {
        @Override
        public int compare(PhoneContacts lhs, PhoneContacts rhs) {
            if (lhs == null) {
                return 1;
            }

            if (rhs == null) {
                return -1;
            }

        return lhs.contactName.compareTo(rhs.contactName);
        }
    };

    /**
     * Matches every character other than a digit or '+', so "+86 138-0000-0000" becomes
     * "+8613800000000".
     */
    private static final Pattern nonPhoneCharPattern = Pattern.compile("[^+0-9]");

    /**
     * Returns "" when the device reports no number or the number fails the pattern below. The
     * pattern only decides whether encryption happens.
     */
    public static String getEncryptedLine1Number(TelephonyManager telephonyManager) {
        String number = telephonyManager.getLine1Number();

        if (TextUtils.isEmpty(number)) {
            return "";
        }

        List<Pair<Pattern, String>> phoneNumberPatterns = new ArrayList<Pair<Pattern, String>>();
        // An optional "+86" prefix, then 11 digits starting with 1. "$2" keeps just those 11
        // digits.
        phoneNumberPatterns.add(Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2"));

        String phone = matchPhoneNumber(number, phoneNumberPatterns);
        if (!TextUtils.isEmpty(phone)) {
            return StringEncryptUtils.encrypt(number);
        } else {
            return "";
        }
    }

    /**
     * Uses the same pattern but returns the normalized digits, so "+8613800000000" gives
     * "13800000000". Returns "" when no number is reported and null when the number does not
     * match.
     */
    public static String getNormalizedLine1Number(TelephonyManager telephonyManager) {
        String number = telephonyManager.getLine1Number();

        if (TextUtils.isEmpty(number)) {
            return "";
        }

        List<Pair<Pattern, String>> phoneNumberPatterns = new ArrayList<Pair<Pattern, String>>();
        phoneNumberPatterns.add(Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2"));

        return matchPhoneNumber(number, phoneNumberPatterns);
    }

    /**
     * Builds one entry per contact that has at least one number accepted by phoneNumberPatterns,
     * sorted by name. Numbers are stored in their rewritten form. Any exception, including one
     * from a null cursor, gives an empty list instead of propagating.
     */
    public static List<PhoneContacts> getPhoneContacts(Context context,
            List<Pair<Pattern, String>> phoneNumberPatterns) {
        Cursor contactsCursor = null;
        Cursor mobilesCursor = null;
        try {
            Map<String, PhoneContacts> contactsMap = new HashMap<String, PhoneContacts>();
            // 取得手机中联系人的列表
            ContentResolver resolver = context.getContentResolver();

            // 获取手机联系人
            String[] contactsColumns = new String[] {
                    ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME
            };

            // Contacts are keyed by _ID so the phone rows below can be joined through
            // Phone.CONTACT_ID.
            contactsCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    contactsColumns, null, null, null);
            while (contactsCursor.moveToNext()) {
                String contactId = contactsCursor.getString(0);
                String name = contactsCursor.getString(1);
                // Dropping rows without a name here is what lets contactComparator call compareTo
                // on the name.
                if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(name)) {
                    continue;
                }

                // A repeated id replaces the earlier entry.
                contactsMap.put(contactId, new PhoneContacts(contactId, name));
            }

            // 读取手机联系人的号码
            String[] mobilesColumns = new String[] {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };

            mobilesCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    mobilesColumns,
                    null, null, null);

            while (mobilesCursor.moveToNext()) {
                String contactId = mobilesCursor.getString(0);
                String mobile = mobilesCursor.getString(1);

                if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(mobile)) {
                    continue;
                }

                // With a null or empty pattern list every number fails here, so the method returns
                // an empty list.
                mobile = matchPhoneNumber(mobile, phoneNumberPatterns);
                if (TextUtils.isEmpty(mobile)) {
                    continue;
                }

                // Numbers whose contact was skipped above have no entry and are discarded.
                PhoneContacts contact = contactsMap.get(contactId);

                if (contact == null) {
                    continue;
                }

                contact.mobiles.add(mobile);
            }

            // Contacts whose numbers all failed the patterns are removed, so every returned entry
            // has at least one number.
            Iterator<Map.Entry<String, PhoneContacts>> iter = contactsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, PhoneContacts> entry = iter.next();
                if (Lists.isEmpty(entry.getValue().mobiles)) {
                    iter.remove();
                }
            }

            // HashMap iteration has no defined order; the sort gives callers an order by name.
            List<PhoneContacts> contactList = new ArrayList<PhoneContacts>(contactsMap.values());
            Collections.sort(contactList, contactComparator);
            return contactList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<PhoneContacts>();
        } finally {
            // Both cursors are closed whether the method returned normally or through the catch. A
            // failure while closing is only logged.
            try {
                if (contactsCursor != null) {
                    contactsCursor.close();
                }

                if (mobilesCursor != null) {
                    mobilesCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects contacts keyed by LOOKUP_KEY, attaches raw numbers and the other data kinds, and
     * sorts them by name. maxCount <= 0 means no limit; maxCount 50 keeps the first 50 distinct
     * keys in cursor order. Any exception gives an empty list.
     */
    public static List<PhoneContact> getContacts(Context context, int maxCount) {
        Cursor contactsCursor = null;
        Cursor mobilesCursor = null;
        try {
            Map<String, PhoneContact> contactsMap = new HashMap<String, PhoneContact>();
            ContentResolver resolver = context.getContentResolver();

            // lookup_key, display_name
            String[] contactsColumns = new String[] {
                    ContactsContract.Contacts.LOOKUP_KEY,
                    ContactsContract.Contacts.DISPLAY_NAME
            };
            contactsCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    contactsColumns, null, null, null);
            if (contactsCursor != null) {
                while (contactsCursor.moveToNext()) {

                    // key
                    String contactId = contactsCursor.getString(0);
                    String name = contactsCursor.getString(1);
                    if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(name)) {
                        continue;
                    }

                    contactsMap.put(contactId, new PhoneContact(name));
                    // The check runs after put, so a repeated key overwrites without growing the
                    // map and does not count toward the limit.
                    if (maxCount > 0 && contactsMap.size() == maxCount) {
                        break;
                    }
                }
            }

            String[] mobilesColumns = new String[] {
                    ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };

            // Unlike getPhoneContacts, numbers are kept as stored and contacts without numbers
            // stay in the list.
            mobilesCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    mobilesColumns,
                    null, null, null);

            if (mobilesCursor != null) {
                while (mobilesCursor.moveToNext()) {
                    String contactId = mobilesCursor.getString(0);
                    String mobile = mobilesCursor.getString(1);

                    if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(mobile)) {
                        continue;
                    }

                    // Joining on the lookup key means rows for contacts beyond maxCount find no
                    // entry and are dropped.
                    PhoneContact contact = contactsMap.get(contactId);

                    if (contact == null) {
                        continue;
                    }

                    contact.mobiles.add(mobile);
                }
            }

            // These loaders must run after contactsMap is complete, because each attaches data
            // only to keys already present. An exception inside any of them reaches the catch
            // below and discards every contact gathered so far.
            loadNicknames(resolver, contactsMap);
            loadOrganizations(resolver, contactsMap);
            loadNotes(resolver, contactsMap);
            loadAddresses(resolver, contactsMap);
            loadWebsites(resolver, contactsMap);
            loadImAccounts(resolver, contactsMap);
            loadEmails(resolver, contactsMap);

            List<PhoneContact> contactList = new ArrayList<PhoneContact>(contactsMap.values());
            // Uses PhoneContact.compareTo. Names here are never empty.
            Collections.sort(contactList);
            return contactList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<PhoneContact>();
        } finally {
            try {
                if (contactsCursor != null) {
                    contactsCursor.close();
                }

                if (mobilesCursor != null) {
                    mobilesCursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rows are filtered by mimetype so that column 2 holds the nickname, and column 1 holds the
     * mimetype itself. A contact with several nicknames keeps the one read last.
     */
    private static void loadNicknames(ContentResolver contentResolver,
            Map<String, PhoneContact> contactsMap) {
        // lookup_key, nickname
        String[] columns = new String[] {
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Nickname.MIMETYPE,
                ContactsContract.CommonDataKinds.Nickname.NAME
        };
        // Built only from platform constants, so the selection contains no outside input.
        String sql = ContactsContract.CommonDataKinds.Nickname.MIMETYPE + " = '"
                + ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE + "'";
        Cursor nicknameCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                columns,
                sql, null, null);

        if (nicknameCursor != null) {
            while (nicknameCursor.moveToNext()) {

                // key
                String lookupKey = nicknameCursor.getString(0);
                String nickname = nicknameCursor.getString(2);

                if (TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(nickname)) {
                    continue;
                }

                PhoneContact contact = contactsMap.get(lookupKey);

                if (contact == null) {
                    continue;
                }

                contact.nickname = nickname;
            }
            nicknameCursor.close();
        }
    }

    /**
     * Same scheme as loadNicknames for the company field. The last organization row read wins.
     */
    private static void loadOrganizations(ContentResolver contentResolver,
            Map<String, PhoneContact> contactsMap) {
        // lookup_key, company
        String[] columns = new String[] {
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Organization.MIMETYPE,
                ContactsContract.CommonDataKinds.Organization.COMPANY
        };
        String sql = ContactsContract.CommonDataKinds.Organization.MIMETYPE + " = '"
                + ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE + "'";
        Cursor organizationCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                columns, sql, null, null);

        if (organizationCursor != null) {
            while (organizationCursor.moveToNext()) {

                // key
                String lookupKey = organizationCursor.getString(0);
                String organization = organizationCursor.getString(2);

                if (TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(organization)) {
                    continue;
                }

                PhoneContact contact = contactsMap.get(lookupKey);

                if (contact == null) {
                    continue;
                }

                contact.organization = organization;
            }
            organizationCursor.close();
        }
    }

    /**
     * Same scheme for notes. The last note read wins.
     */
    private static void loadNotes(ContentResolver contentResolver,
            Map<String, PhoneContact> contactsMap) {
        // lookup_key, note
        String[] columns = new String[] {
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Note.MIMETYPE,
                ContactsContract.CommonDataKinds.Note.NOTE
        };
        String sql = ContactsContract.CommonDataKinds.Note.MIMETYPE + " = '"
                + ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE + "'";
        Cursor noteCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                columns, sql, null, null);

        if (noteCursor != null) {
            while (noteCursor.moveToNext()) {

                // key
                String lookupKey = noteCursor.getString(0);
                String note = noteCursor.getString(2);

                if (TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(note)) {
                    continue;
                }

                PhoneContact contact = contactsMap.get(lookupKey);

                if (contact == null) {
                    continue;
                }

                contact.note = note;
            }
            noteCursor.close();
        }
    }

    /**
     * Adds one Address per postal row. Only the lookup key is checked, so an address whose fields
     * are all null is still added.
     */
    private static void loadAddresses(ContentResolver contentResolver,
            Map<String, PhoneContact> contactsMap) {
        // lookup_key, postal address fields
        String[] columns = new String[] {
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.LABEL,
                ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY
        };
        String sql = ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + " = '"
                + ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE + "'";
        Cursor addressCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                columns, sql, null, null);

        if (addressCursor != null) {
            while (addressCursor.moveToNext()) {

                // key
                String lookupKey = addressCursor.getString(0);

                if (TextUtils.isEmpty(lookupKey)) {
                    continue;
                }

                PhoneContact contact = contactsMap.get(lookupKey);

                if (contact == null) {
                    continue;
                }

                PhoneContact.Address address = new PhoneContact.Address();
                address.label = addressCursor.getString(2);
                address.street = addressCursor.getString(3);
                address.city = addressCursor.getString(4);
                // The REGION column is stored as state.
                address.state = addressCursor.getString(5);
                address.postcode = addressCursor.getString(6);
                address.country = addressCursor.getString(7);

                contact.addresses.add(address);
            }
            addressCursor.close();
        }
    }

    /**
     * Every non-empty URL is appended, so one contact can carry several.
     */
    private static void loadWebsites(ContentResolver contentResolver,
            Map<String, PhoneContact> contactsMap) {
        // lookup_key, url
        String[] columns = new String[] {
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Website.MIMETYPE,
                ContactsContract.CommonDataKinds.Website.URL
        };
        String sql = ContactsContract.CommonDataKinds.Website.MIMETYPE + " = '"
                + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'";
        Cursor websiteCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, columns,
                sql, null, null);

        if (websiteCursor != null) {
            while (websiteCursor.moveToNext()) {

                // key
                String lookupKey = websiteCursor.getString(0);
                String url = websiteCursor.getString(2);

                if (TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(url)) {
                    continue;
                }

                PhoneContact contact = contactsMap.get(lookupKey);

                if (contact == null) {
                    continue;
                }

                contact.urls.add(url);
            }
            websiteCursor.close();
        }
    }

    /**
     * Adds one Im per row with a non-empty username. Protocol codes not listed below leave
     * serviceName null.
     */
    @SuppressWarnings("deprecation")
    private static void loadImAccounts(ContentResolver contentResolver,
            Map<String, PhoneContact> contactsMap) {
        // lookup_key, username, protocol, custom protocol
        String[] columns = new String[] {
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Im.MIMETYPE,
                ContactsContract.CommonDataKinds.Im.DATA,
                ContactsContract.CommonDataKinds.Im.PROTOCOL,
                ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL
        };
        String sql = ContactsContract.CommonDataKinds.Im.MIMETYPE + " = '"
                + ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'";
        Cursor ImAccountCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, columns,
                sql, null, null);

        if (ImAccountCursor != null) {
            while (ImAccountCursor.moveToNext()) {

                // key
                String lookupKey = ImAccountCursor.getString(0);
                String username = ImAccountCursor.getString(2);

                if (TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(username)) {
                    continue;
                }

                PhoneContact contact = contactsMap.get(lookupKey);

                if (contact == null) {
                    continue;
                }

                PhoneContact.Im im = new PhoneContact.Im();
                im.username = username;
                int type = ImAccountCursor.getInt(3);
                switch (type) {
                    // -1 is Im.PROTOCOL_CUSTOM. The name then comes from the custom protocol
                    // column and may itself be null.
                    case -1:
                        im.serviceName = ImAccountCursor.getString(4);
                        break;
                    case ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM:
                        im.serviceName = "AIM";
                        break;
                    case ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN:
                        im.serviceName = "MSN";
                        break;
                    case ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO:
                        im.serviceName = "YAHOO";
                        break;
                    case ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE:
                        im.serviceName = "SKYPE";
                        break;
                    case ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ:
                        im.serviceName = "QQ";
                        break;
                    case ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
                        im.serviceName = "GOOGLE_TALK";
                        break;
                    case ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ:
                        im.serviceName = "ICQ";
                        break;
                    case ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER:
                        im.serviceName = "JABBER";
                        break;
                    case ContactsContract.CommonDataKinds.Im.PROTOCOL_NETMEETING:
                        im.serviceName = "NETMEETING";
                        break;
                    default:
                        break;
                }

                contact.socialProfiles.add(im);
            }
            ImAccountCursor.close();
        }
    }

    /**
     * Looking up a null key does no harm: HashMap.get(null) returns null, and the check below
     * skips the row.
     */
    private static void loadEmails(ContentResolver contentResolver,
            Map<String, PhoneContact> contactsMap) {
        // lookup_key, email
        String[] columns = new String[] {
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Email.MIMETYPE,
                ContactsContract.CommonDataKinds.Email.ADDRESS
        };
        String sql = ContactsContract.CommonDataKinds.Email.MIMETYPE + " = '"
                + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";
        Cursor emailCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                columns, sql, null, null);

        if (emailCursor != null) {
            while (emailCursor.moveToNext()) {

                // key
                String lookupKey = emailCursor.getString(0);
                String email = emailCursor.getString(2);

                PhoneContact contact = contactsMap.get(lookupKey);
                if (TextUtils.isEmpty(lookupKey) || TextUtils.isEmpty(email) || contact == null) {
                    continue;
                }

                contact.emails.add(email);
            }
            emailCursor.close();
        }
    }

    /**
     * Returns the rewritten number from the first pattern whose regex matches the whole cleaned
     * string. Returns null when s is empty, patterns is null or empty, or nothing matches. Pattern
     * order matters when more than one could match.
     */
    private static String matchPhoneNumber(String s, List<Pair<Pattern, String>> patterns) {
        if (patterns == null || patterns.size() == 0 || StringUtils.isEmpty(s)) {
            return null;
        }

        // 去掉除数字和+以外的字符
        s = nonPhoneCharPattern.matcher(s).replaceAll("");

        for (Pair<Pattern, String> pattern : patterns) {
            Matcher matcher = pattern.first.matcher(s);

            // matches() requires the full string, so extra digits make a pattern fail rather than
            // match a part of the number.
            if (matcher.matches()) {
                // The replacement can refer to the pattern's groups, as "$2" does.
                return matcher.replaceAll(pattern.second);
            }
        }
        return null;
    }

    /**
     * Entry built by getPhoneContacts. Its mobiles hold numbers already rewritten by the patterns.
     */
    public static class PhoneContacts {
        public String contactId;
        public String contactName;
        public List<String> mobiles = new ArrayList<String>();

        public PhoneContacts() {
        }

        public PhoneContacts(String contactId, String contactName) {
            this.contactId = contactId;
            this.contactName = contactName;
        }

        /**
         * Returns null when the name, the id or the number list is empty. The result carries only
         * a "mobiles" array of encrypted numbers. Numbers whose encryption gives an empty string
         * are left out, so the array can be empty.
         */
        public JSONObject toMobilesJson() {
            if (StringUtils.isEmpty(contactName) ||
                    mobiles.isEmpty() ||
                    mobiles.size() == 0 ||
                    StringUtils.isEmpty(contactId)) {
                return null;
            }

            JSONObject obj = new JSONObject();

            try {
                JSONArray mobileArray = new JSONArray();

                for (String mobile : mobiles) {
                    String encryptedMobile = StringEncryptUtils.encrypt(mobile);

                    if (StringUtils.isEmpty(encryptedMobile)) {
                        continue;
                    }

                    mobileArray.put(encryptedMobile);
                }

                obj.put("mobiles", mobileArray);
            } catch (JSONException e) {
                // On a JSONException the object is returned without the "mobiles" key.
                e.printStackTrace();
            }

            return obj;
        }

        /**
         * Returns null under the same conditions. Otherwise it holds the name, the id and the
         * numbers in plain form under "contact_number".
         */
        public JSONObject toContactJson() {
            if (StringUtils.isEmpty(contactName) ||
                    Lists.isEmpty(mobiles) ||
                    StringUtils.isEmpty(contactId)) {
                return null;
            }

            JSONObject obj = new JSONObject();

            try {
                obj.put("contact_name", contactName);
                obj.put("contact_id", contactId);

                JSONArray mobileArray = new JSONArray();

                for (String mobile : mobiles) {
                    mobileArray.put(mobile);
                }

                obj.put("contact_number", mobileArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return obj;
        }
    }
}
