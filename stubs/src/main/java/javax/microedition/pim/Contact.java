package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 contact: field and attribute ids as the standard numbers them.
 */
public interface Contact extends PIMItem {

    int FORMATTED_NAME = 105;
    int NAME = 106;
    int NICKNAME = 107;
    int TEL = 115;

    int ATTR_HOME = 8;
    int ATTR_MOBILE = 16;
    int ATTR_WORK = 512;
}
