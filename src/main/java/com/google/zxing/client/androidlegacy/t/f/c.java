package com.google.zxing.client.androidlegacy.t.f;

public final class c extends com.google.zxing.client.androidlegacy.u.a_2<b_2>{
	public c() {
		super(b_2.class,new a_2());
		// The class is named only by a string, so renaming it will not update this line.
		a(9,"com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
	}
	
}
