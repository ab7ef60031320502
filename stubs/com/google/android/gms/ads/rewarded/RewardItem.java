/* Stand-in for the mobile ads SDK (not served from a registry): it never loads an ad. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
