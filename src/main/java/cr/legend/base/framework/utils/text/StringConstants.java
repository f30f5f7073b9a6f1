/*
 * Holds a shared empty string constant used by the text helpers.
 */
package cr.legend.base.framework.utils.text;

public class StringConstants {

    public static final String EMPTY_STRING = "";

}
