package com.anythink.core.api;

/** Stand-in for the ad SDK's error; the game only passes it on. */
public class AdError {
}
