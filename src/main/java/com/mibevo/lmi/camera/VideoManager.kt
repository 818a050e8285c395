/*
 * Finds the cameras CameraX reports and tells native code, through the stored pointer, when the
 * list is rebuilt. The companion's shared coroutine scope runs all of this work. Before any
 * instance asks for the provider, the companion's init configures the process camera provider with
 * warning-level logging. Each instance awaits the provider and stores it in the global property.
 * startDeviceDetector launches one enumeration, which filters the cameras and then calls
 * nativeProcessDeviceChange.
 */
package com.mibevo.lmi.camera

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import androidx.camera.camera2.Camera2Config
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.CameraXConfig
import androidx.camera.lifecycle.ExperimentalCameraProviderConfiguration
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.concurrent.futures.await

import com.mibevo.lmi.LogLevel
import com.mibevo.lmi.Loggable
import com.mibevo.lmi.printLogMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@ExperimentalCameraProviderConfiguration
@ExperimentalCamera2Interop
@SuppressLint("StaticFieldLeak")
lateinit var globalProvider: ProcessCameraProvider

/**
 * When this is false, enumeration keeps only the first camera for each lens facing. When it is
 * true, cameras are compared as whole VideoCharacteristics values.
 */
var showAllSupportedCameras = false

@ExperimentalCameraProviderConfiguration
@ExperimentalCamera2Interop
internal class VideoManager(context: Context, private val native: Long) {
  companion object: Loggable.Tag("VideoManager") {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
      ProcessCameraProvider.configureInstance(CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig()).setMinimumLoggingLevel(Log.WARN).build())
    }
  }

  private val provider = ProcessCameraProvider.getInstance(context)

  var devices = arrayOf<String>(); private set

  init {
    scope.launch {
      try {
        globalProvider = provider.await()
      } catch (e: Exception) {
        printLogMessage(LogLevel.Error, "$logTag: ProcessCameraProvider.getInstance() failed\n${e.message}\n${Log.getStackTraceString(e)}")
      }
    }
  }

  private external fun nativeProcessAvailable(nativePtr: Long, cameraId: String, inUse: Boolean)

  private external fun nativeProcessDeviceChange(nativePtr: Long)

  /**
   * Rebuilds devices from the camera list, keeping the surviving camera ids in order, and then
   * notifies native code. Cameras that repeat, that have monochrome capability or that list no
   * video capability are dropped. Any exception is logged and the result is Unit.
   */
  private suspend fun enumerateDevices() = try {
    val provider = provider.await()
    devices = provider.availableCameraInfos.asSequence().map(::VideoCharacteristics).distinctBy {
      if (!showAllSupportedCameras) it.lensFacing else it
    }.filterNot { it.hasMonochromeCapability }.filter {
      /* Here we assume that any camera without video profile is probably a dummy camera with CAMERA_ERROR generation in runtime */
      it.iterateVideoCapabilities().any()
    }.map { it.info2.cameraId }.toList().toTypedArray()

    nativeProcessDeviceChange(native)
  } catch (e: Exception) {
    printLogMessage(LogLevel.Error, "$logTag: enumerateDevices failed\n${e.message}\n${Log.getStackTraceString(e)}")
    Unit
  }

  private var detectDevicesJob: Job?=null

  /**
   * Launches enumeration at most once per instance, since the job is never reset to null. The lock
   * stops two concurrent calls from both launching, and the method returns true either way.
   */
  fun startDeviceDetector() = synchronized(this) {
    if (detectDevicesJob == null)
      detectDevicesJob = scope.launch { enumerateDevices() }
    true
  }

  fun stopDeviceDetector(): Boolean {
    detectDevicesJob?.cancel()

    return true
  }
}
