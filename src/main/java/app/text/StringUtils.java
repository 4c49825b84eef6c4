/*
 * Static helpers that build strings by concatenation or append, add an offset to a computed value,
 * read a binder from a Parcel or create a RemoteException. None keeps state.
 */
package app.text;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzaky;
import com.google.android.gms.internal.zzflk;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {
	
	/**
	 * Sums i, j and k first, so the sum wraps on int overflow before it is rotated left by l.
	 */
	public static int rotateSum(int i, int j, int k, int l) {
		return Integer.rotateLeft(i + j + k, l);
	}

	public static int hashOffset(Integer i, int j, int h) {
		return zzflk.zzag(j, i) + h;
	}

	/**
	 * longValue unboxes i, so a null Long throws NullPointerException.
	 */
	public static int hashOffsetLong(Long i, int j, int h) {
		return zzflk.zzc(j, i.longValue()) + h;
	}

	/**
	 * String.valueOf turns a null s into "null", so lengthOffset(null, 2) returns 6.
	 */
	public static int lengthOffset(String s, int i) {
		return String.valueOf(s).length() + i;
	}

	/**
	 * msg and err go only to zzaky.zzc; the returned RemoteException is built with neither.
	 */
	public static RemoteException newRemoteException(String msg, Throwable err) {
		zzaky.zzc(msg, err);
		return new RemoteException();
	}

	/**
	 * Recycles p after reading, so the caller must not use that Parcel again.
	 */
	public static IObjectWrapper readBinder(Parcel p) {
		IObjectWrapper result = IObjectWrapper.zza.zzaq(p.readStrongBinder());
		p.recycle();
		return result;
	}

	/**
	 * initSize only sets the starting capacity, so longer results still build in full:
	 * concatIntSuffix(1, "id", 42) gives "id42".
	 */
	public static String concatIntSuffix(int initSize, String s1, int i) {
		return new StringBuilder(initSize).append(s1).append(i).toString();
	}

	public static String concatSized(int initSize, String s1, String s2, String s3) {
		return new StringBuilder(initSize).append(s1).append(s2).append(s3).toString();
	}

	/**
	 * Appends to the caller's builder and returns its whole contents, earlier text included. A
	 * null layout manager is written as "null".
	 */
	public static String appendLayoutState(RecyclerView rv, StringBuilder sb) {
		sb.append(rv.getLayoutManager());
		return sb.toString();
	}

	/**
	 * A null obj is written as "null".
	 */
	public static String concatFragment(String prefix, Fragment obj, String suffix) {
		return prefix + obj + suffix;
	}

	public static String concatPair(String s1, String s2) {
		return s1 + s2;
	}

	public static String concatTriple(String s1, String s2, String s3) {
		return s1 + s2 + s3;
	}

	public static String appendTwo(StringBuilder sb, String s1, String obj) {
		sb.append(s1);
		sb.append(obj);
		return sb.toString();
	}

	public static String appendPosition(XmlPullParser xpp, StringBuilder sb, String message) {
		sb.append(xpp.getPositionDescription());
		sb.append(message);
		return sb.toString();
	}

	public static StringBuilder newBuilderWith(String prefix) {
		return new StringBuilder().append(prefix);
	}

	public static String concatInt(String s, int value) {
		return s + value;
	}
	
}
