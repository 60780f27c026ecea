/*
 * Static helpers that join strings with ints, a Fragment, a Uri, XML parser positions or class
 * simple names. Some return the finished String; others return a StringBuilder for further
 * appends.
 */
package app.util;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class AppUtils {

    /**
     * Appends onto the caller's builder, so it stays changed, and the result includes whatever it
     * already held.
     */
    public static String appendTwo(StringBuilder sb, String s, String s2) {
        sb.append(s);
        sb.append(s2);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder stringBuilder, String s) {
        stringBuilder.append(parser.getPositionDescription());
        stringBuilder.append(s);
        return stringBuilder.toString();
    }

    public static String concatStrings(String s, String s2) {
        return s + s2;
    }

    /**
     * size is only the initial capacity, not a limit; a low guess just makes the builder grow.
     */
    public static StringBuilder buildStringQuad(int size, String s, String s2, String s3, String s4) {
        return new StringBuilder(size).append(s).append(s2).append(s3).append(s4);
    }

    public static String buildStringWithInt(int size, String s, int i) {
        return new StringBuilder(size).append(s).append(i).toString();
    }

    public static String buildStringPair(int size, String s, String s2) {
        return new StringBuilder(size).append(s).append(s2).toString();
    }

    /**
     * Returns the builder unfinished so callers can keep appending before calling toString.
     */
    public static StringBuilder newBuilderWithInt(String s, int i, String s2) {
        return new StringBuilder().append(s).append(i).append(s2);
    }

    public static String concatThree(String s, String s2, String s3) {
        return s + s2 + s3;
    }

    public static StringBuilder newBuilderPair(String s, String s2) {
        return new StringBuilder().append(s).append(s2);
    }

    /**
     * The Fragment goes through string concatenation, so its toString is used and a null prints as
     * "null".
     */
    public static String concatFragment(String s, Fragment f, String s2) {
        return s + f + s2;
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static String concatUri(String s, Uri u) {
        return s + u;
    }
    /**
     * The simple name is written twice: class Foo with s " of " and s2 "!" adds "Foo of Foo!".
     */
    public static String appendSimpleNames(Class<?> cls, StringBuilder stringBuilder, String s, String s2) {
        stringBuilder.append(cls.getSimpleName());
        stringBuilder.append(s);
        stringBuilder.append(cls.getSimpleName());
        stringBuilder.append(s2);
        return stringBuilder.toString();
    }

    public static String buildStringTriple(int size, String s, String s2, String s3) {
        return new StringBuilder(size).append(s).append(s2).append(s3).toString();
    }

    public static String buildStringFour(int size, String s, String s2, String s3, String s4) {
        return new StringBuilder(size).append(s).append(s2).append(s3).append(s4).toString();
    }

    public static String concatInt(String s, int i) {
        return s + i;
    }
    /**
     * String.valueOf turns a null tag into "null" instead of throwing. For example, tag "App" with
     * length 10 gives 13.
     */
    public static int lengthOffset(String logTag, int length) {
        return String.valueOf(logTag).length() + length;
    }
}
