// Stand-in for the MoPub ad network SDK (not rebuilt): the error codes its listeners receive.
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL, NETWORK_FAILURE, INTERNAL_ERROR
}
