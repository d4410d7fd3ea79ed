/*
 * Checks that a defect report counts as complete only when all its required fields are set, and
 * that it survives being written to a Parcel inside a Bundle and read back.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefectTest {

    @Test
    fun `a report is complete with all its required fields and travels in a Bundle`() {
        val defect = Defect(title = "Rozbitá lampa", lat = 49.69, lng = 14.01, time = "2026-12-15 10:00",
            category = "osvetleni", imagePath = "/data/defect.jpg")
        assertTrue(defect.isAllSet())
        assertFalse(defect.copy(category = null).isAllSet())
        assertFalse(defect.copy(imagePath = null).isAllSet())

        val parcel = Parcel.obtain()
        Bundle().apply { putSerializable(BUNDLE_DEFECT, defect) }.writeToParcel(parcel, 0)
        // Rewinding to position 0 lets the Bundle be read from the start of what was just written.
        parcel.setDataPosition(0)
        // The class loader is set so the Defect can be deserialized from the Bundle.
        val bundle = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = Defect::class.java.classLoader }
        assertEquals(defect, bundle.getSerializable(BUNDLE_DEFECT))
    }
}
