package com.google.zxing.client.androidlegacy.t.f;

/**
 * The default b_2, used when no registered implementation loads.
 */
public final class a_2 implements b_2 {
}
