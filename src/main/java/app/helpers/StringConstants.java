/*
 * Holds decoded text values for other classes to use, each decoded once when the class first
 * loads. The first seven are final. The rest are plain statics, so any code can reassign them, and
 * later readers then see the new value.
 */
package app.helpers;

import decoder.StringDecoder;

public class StringConstants {

    public static final String firstText = StringDecoder.decode(new byte[]{}, "");
    public static final String secondText = StringDecoder.decode(new byte[]{}, "");
    public static final String thirdText = StringDecoder.decode(new byte[]{}, "");
    public static final String fourthText = StringDecoder.decode(new byte[]{}, "");
    public static final String fifthText = StringDecoder.decode(new byte[]{}, "");
    public static final String sixthText = StringDecoder.decode(new byte[]{}, "");
    public static final String seventhText = StringDecoder.decode(new byte[]{}, "");
    /**
     * From here on the fields are not final, so a reassignment anywhere changes the value for
     * every reader.
     */
    public static String eighthText = StringDecoder.decode(new byte[]{}, "");
    public static String ninthText = StringDecoder.decode(new byte[]{}, "");
    public static String tenthText = StringDecoder.decode(new byte[]{}, "");
    public static String eleventhText = StringDecoder.decode(new byte[]{}, "");
    public static String twelfthText = StringDecoder.decode(new byte[]{}, "");
    public static String thirteenthText = StringDecoder.decode(new byte[]{}, "");
    public static String fourteenthText = StringDecoder.decode(new byte[]{}, "");
    public static String fifteenthText = StringDecoder.decode(new byte[]{}, "");
    public static String sixteenthText = StringDecoder.decode(new byte[]{}, "");
    public static String seventeenthText = StringDecoder.decode(new byte[]{}, "");
    public static String eighteenthText = StringDecoder.decode(new byte[]{}, "");
    public static String archEvent = StringDecoder.decode(new byte[]{}, "");

}
