package com.google.zxing.client.androidlegacy.t.f;

/**
 * Opens the camera; the implementation is chosen by c for the running SDK.
 */
public interface b_2 {
}
