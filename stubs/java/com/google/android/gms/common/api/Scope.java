// Stand-in for Google Play services' Scope (a sign-in service, not rebuilt).
package com.google.android.gms.common.api;

public final class Scope {
}
