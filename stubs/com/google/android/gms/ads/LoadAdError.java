/* Stand-in for the mobile ads SDK (not served from a registry): it never loads an ad. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
