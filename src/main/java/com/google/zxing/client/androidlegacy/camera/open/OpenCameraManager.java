/*
 * Registers one camera-opening class by name for SDK level 9 and up; build() falls back to
 * DefaultOpenCameraInterface when that class cannot be loaded.
 */
package com.google.zxing.client.androidlegacy.camera.open;

public final class OpenCameraManager extends com.google.zxing.client.androidlegacy.common.PlatformSupportManager<OpenCameraInterface>{
	public OpenCameraManager() {
		super(OpenCameraInterface.class,new DefaultOpenCameraInterface());
		// The class is named only by a string, so renaming it will not update this line.
		addImplementationClass(9,"com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
	}
	
}
