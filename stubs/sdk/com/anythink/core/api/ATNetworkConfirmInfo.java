package com.anythink.core.api;

/** Stand-in for the ad SDK's download-confirm details; the game only passes them on. */
public class ATNetworkConfirmInfo {
}
