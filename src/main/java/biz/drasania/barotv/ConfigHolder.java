/*
 * A public, non-final static regex; its match is case-sensitive, so ".JPG" misses.
 */
package biz.drasania.barotv;

public class ConfigHolder {
    /**
     * Finds an image file's link in a row.
     */
    public static String thumbnailPattern = "\\.(jpg|jpeg|png|gif)";
}
