/*
 * Robolectric checks of StringUtils: integer sums that wrap, a null argument to lengthOffset, and
 * reading a binder from a Parcel.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;

import app.text.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Parcel and Binder need the Android runtime, which this runner supplies.
 */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void sumsWrapBeforeTheRotationAndBindersWithoutAWrapperReadAsNull() {
        // The expected value holds only if Integer.MAX_VALUE plus 1 wraps before any rotation.
        assertEquals(1, StringUtils.rotateSum(Integer.MAX_VALUE, 1, 0, 1));
        assertEquals(96, StringUtils.rotateSum(1, 2, 3, 4));
        assertEquals(6, StringUtils.lengthOffset(null, 2));

        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(new Binder());
        // Rewinds so reading starts at the written binder.
        parcel.setDataPosition(0);
        // A plain Binder has no wrapper attached, so the read gives null.
        assertNull(StringUtils.readBinder(parcel));
        // a recycled parcel goes back to the pool, from which the next one is taken
        assertSame(parcel, Parcel.obtain());
    }
}
