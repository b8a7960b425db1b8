/*
 * Holds the preferences file name and keys both activities read, plus other strings.
 */
package com.belritec.dndservice;

public class Constant {
    public static String dnd_api = "http://dnd.example/api?";
    public static final String PREF_MAIN = "PREF_MAIN";
    public static final String PREF_PHONE_NO = "PREF_Phone_No";
    public static final String PREF_SELECTED = "Selected_values";
}
