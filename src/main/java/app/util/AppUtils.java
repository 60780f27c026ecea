package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import d.h.e.c_2;

import e.e.b.a.g.a.xt1;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class AppUtils {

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
     * Logs the throwable under the tag and returns, not throws, a new RemoteException for the
     * caller to throw.
     */
    public static RemoteException logAndCreateRemoteException(String tag, Throwable throwable) {
        c_2.c(tag, throwable);
        return new RemoteException();
    }

    public static StringBuilder buildStringQuad(int size, String s, String s2, String s3, String s4) {
        return new StringBuilder(size).append(s).append(s2).append(s3).append(s4);
    }

    /**
     * The parcel is recycled after the binder is read, so the caller must not use it again.
     */
    public static e.e.b.a.e.a readInterface(Parcel data) {
        e.e.b.a.e.a result = e.e.b.a.e.a.a_2.a(data.readStrongBinder());
        data.recycle();
        return result;
    }

    /**
     * The size argument only sets the starting builder capacity; the result does not depend on it.
     */
    public static String buildStringWithInt(int size, String s, int i) {
        return new StringBuilder(size).append(s).append(i).toString();
    }

    public static String buildStringPair(int size, String s, String s2) {
        return new StringBuilder(size).append(s).append(s2).toString();
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.exceptionLabel());
        return stringBuilder.toString();
    }

    public static StringBuilder newBuilderWithInt(String s, int i, String s2) {
        return new StringBuilder().append(s).append(i).append(s2);
    }

    public static String concatThree(String s, String s2, String s3) {
        return s + s2 + s3;
    }

    public static StringBuilder newBuilderPair(String s, String s2) {
        return new StringBuilder().append(s).append(s2);
    }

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
     * The class's simple name is written twice: before s and again before s2.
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
     * The two checks on tag and first run before the map write, so the map is only changed if
     * neither check throws.
     */
    public static void storeEntry(String tag, String s2, xt1 first, String s3, LinkedHashMap map, String s4, xt1 entry) {
        c_2.a((Object) tag, s2);
        c_2.a(first, s3);
        map.put(s4, entry);
    }
    /**
     * String.valueOf turns a null tag into the text "null", so a null tag adds 4 rather than
     * throwing; for example a "Rec" tag with length 10 gives 13.
     */
    public static int lengthOffset(String logTag, int length) {
        return String.valueOf(logTag).length() + length;
    }
}
