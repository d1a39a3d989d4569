package com.google.zxing.client.androidlegacy.camera.open;

/**
 * The default OpenCameraInterface, used when no registered implementation loads.
 */
public final class DefaultOpenCameraInterface implements OpenCameraInterface {
}
