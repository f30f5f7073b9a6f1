/*
 * Shared string constants for the text utilities.
 */
package cr.legend.utils.text;

public class StringConstants {

    public static final String EMPTY_STRING = "";

}
