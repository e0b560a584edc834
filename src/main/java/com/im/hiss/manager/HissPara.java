/*
 * Shared constants for the app: string keys for passing data between screens, two static web page
 * addresses, request codes for picture picks, login-purpose values and a page size. It has only
 * static final fields and no methods.
 */
package com.im.hiss.manager;

public class HissPara {

    public static final String PARENT_ATTRIBUTE = "PARENT_ATTRIBUTE";
    public static final String PARENT_ATTRIBUTE_AFTER_CHAT = "PARENT_ATTRIBUTE_AFTER_CHAT";

    public static final String ORDER_BACK = "ORDER_BACK";

    public static final String ORDER_BACK2 = "ORDER_BACK2";
    public static final String FRAGMENT_ON_MAIN_ACTIVITY = "FRAGMENT_ON_MAIN_ACTIVITY";

    public static final String TERM_URL="http://app.campus-sport.example/health-webservice/static/agreement.html";

    public static final String SPORT_URL="http://app.campus-sport.example/health-webservice/static/rules.html";

    //KEY
    public static final String KEY_MAIN_PUBLISH_TYPE = "KEY_MAIN_PUBLISH_TYPE";
    public static final String KEY_MAIN_DETAIL = "KEY_MAIN_DETAIL";
    public static final String KEY_SPORT_DETAIL = "KEY_SPORT_DETAIL";
    public static final String KEY_SPORT_TEST_DETAIL = "KEY_SPORT_TEST_DETAIL";
    public static final String KEY_CHAT_FRIEND_DATA = "KEY_CHAT_FRIEND_DATA";

    public static final String KEY_MORE_BEAN_GET_STUDENT = "KEY_MORE_BEAN_GET_STUDENT";

    //更换头像和更换背景图的requestCode
    public static final int PIC_FOR_STUDENT_AVATAR = 5101;
    /**
     * Must differ from PIC_FOR_STUDENT_AVATAR, or the two picks could not be told apart by request
     * code.
     */
    public static final int PIC_FOR_BACKGROUND_PIC = 5102;

    //SCANNER
    public static final String KEY_QRCODE = "KEY_QRCODE";
    public static final String KEY_SCANN_RESULT_ID = "KEY_SCANN_RESULT_ID";

    public static final String LOGIN_PURPOSE_KEY = "LOGIN_PURPOSE_KEY";
    /**
     * The stored strings drop the LOGIN_ prefix of the constant names, so match on the constants
     * rather than on text built from the names.
     */
    public static final String LOGIN_PURPOSE_REGISTER= "PURPOSE_REGISTER";
    public static final String LOGIN_PURPOSE_FORGET_PW= "PURPOSE_FORGET_PW";




    /**
     * As a static final false it is a compile-time constant, so code reading it cannot change it
     * at runtime.
     */
    public static final boolean isChangingPersonalInfo = false;

    public static final int ACTIVITY_PAGE_SIZE = 10;




}
