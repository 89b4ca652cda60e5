// Stand-in for the AdBuddiz SDK's error, which no registry here serves.
package com.purplebrain.adbuddiz.sdk;

public enum AdBuddizError {
    NO_AD_READY
}
