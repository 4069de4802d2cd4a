/*
 * Stand-in for the ad banner SDK's AdRequest: the ad SDK is not rebuilt here, so a request holds
 * nothing and fetches nothing.
 */
package com.google.ads;

public class AdRequest {
}
