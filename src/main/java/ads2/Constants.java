/*
 * Holds decoded text constants and four ad-unit id arrays for the ad classes. All of them are set
 * once when the class initializes. Reading Constants.adUnitIds in the AdBridge static block
 * triggers that initialization.
 */
package ads2;

import decoder.StringDecoder;

public class Constants {
    /**
     * Each string is decoded during class initialization. If a decode call throws, the class fails
     * to initialize, and the JVM reports that as ExceptionInInitializerError.
     */
    public static final String adText1 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText2 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText3 = StringDecoder.decode(new byte[]{}, "");
    /**
     * `new byte[0]` and `new byte[]{}` both make an empty array, so this call gets the same kind
     * of input as the others.
     */
    public static final String adText4 = StringDecoder.decode(new byte[0], "");
    public static final String adText5 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText6 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText7 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText8 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText9 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText10 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText11 = StringDecoder.decode(new byte[0], "");
    public static final String adText12 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText13 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText14 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText15 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText16 = StringDecoder.decode(new byte[0], "");
    public static final String adText17 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText18 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText19 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText20 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText21 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText22 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText23 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText24 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText25 = StringDecoder.decode(new byte[]{}, "");
    public static final String adText26 = StringDecoder.decode(new byte[]{}, "");
    /**
     * `final` fixes only the reference, so the elements can still be changed at runtime. Each of
     * the four arrays is a separate object holding the single element 19, so changing one leaves
     * the others alone.
     */
    public static final int[] adUnitIds = new int[]{19};
    public static final int[] secondaryAdUnitIds = new int[]{19};
    public static final int[] tertiaryAdUnitIds = new int[]{19};
    public static final int[] extraAdUnitIds = new int[]{19};
}
