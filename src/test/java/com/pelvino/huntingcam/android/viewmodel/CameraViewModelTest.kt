/*
 * Runs CameraViewModel.connect() against the rule's camera while it reports different model and
 * version strings. Each test then checks the LoadState that connect settles on and what it leaves
 * in SJCamera.instance.
 */
package com.pelvino.huntingcam.android.viewmodel

import com.pelvino.huntingcam.android.CameraRule
import com.pelvino.huntingcam.android.bean.LoadState
import com.pelvino.huntingcam.android.bean.SJCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings file CameraViewModel.connect() picks for the model and version the camera reports. */
@RunWith(RobolectricTestRunner::class)
class CameraViewModelTest {
    @get:Rule val rule = CameraRule()

    private fun connect(): LoadState {
        // Clearing drive first keeps a value left by an earlier connect from making a failed case
        // look like success.
        SJCamera.instance.drive = null
        val vm = CameraViewModel()
        vm.connect()
        // This waits for a state that is neither null nor Loading, so the !! below reads a
        // finished result.
        CameraRule.waitFor { vm.loadState.value.let { it != null && it !is LoadState.Loading } }
        return vm.loadState.value!!
    }

    @Test
    fun anotherVersionFallsBackToTheModelsFirstFile() {
        rule.camera.setVersion("V2.5")
        assertEquals(LoadState.Success::class, connect()::class)
        // The camera reports "V2.5", and the stored version drops the leading V.
        assertEquals("2.5", SJCamera.instance.version)
        assertNotNull(SJCamera.instance.drive)
    }

    @Test
    fun anUnknownModelIsAnError() {
        rule.camera.setModel("XX", "Y")
        val state = connect()
        assertEquals("NOT PELVINO DEVICE", state.msg)
        assertEquals(null, SJCamera.instance.drive)
        // A model that still begins with HC is rejected the same way.
        rule.camera.setModel("HC", "W")
        assertEquals("NOT PELVINO DEVICE", connect().msg)
    }
}
