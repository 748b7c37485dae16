/*
 * Holds four nested enums for shared option sets. Inside this package, the simple name Enum refers
 * to this class, not java.lang.Enum.
 */
package com.quarinex.utility;

public class Enum {
    public static enum BooleanType
    {
        TRUE, FALSE
    }
    public static enum ViewType
    {
        text, checkbox, dropdown, radio, file, ImageContainer, textarea
    }

    public static enum Methods
    {
        POST, GET
    }
    public static enum TextType
    {
        text, number, date, email, textarea
    }
}
