package com.google.zxing.client.androidlegacy.camera.open;

/**
 * Opens the camera; the implementation is chosen by OpenCameraManager for the running SDK.
 */
public interface OpenCameraInterface {
}
