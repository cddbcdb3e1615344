// Stand-in for Google Play games' Player (a sign-in service, not rebuilt).
package com.google.android.gms.games;

public class Player {
}
