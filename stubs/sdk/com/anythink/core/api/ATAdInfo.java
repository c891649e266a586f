package com.anythink.core.api;

/** Stand-in for the ad SDK's ad description; the game only passes it on. */
public class ATAdInfo {
}
