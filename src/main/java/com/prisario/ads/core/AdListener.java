package com.prisario.ads.core;

/**
 * The facade's listener; it is an AdListener2 and adds nothing.
 */
public class AdListener extends AdListener2 {
}
