// Stand-in for the unpublished Meizu push SDK (com.meizu.cloud.pushsdk): only the members this app calls.
package com.meizu.cloud.pushsdk.platform.message;

/**
 * Result of a tag subscription. The app reads nothing of it.
 */
public class SubTagsStatus {
}
