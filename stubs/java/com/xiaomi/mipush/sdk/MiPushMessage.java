// Stand-in for the unpublished Xiaomi push SDK (com.xiaomi.mipush.sdk): only the members this app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * A pushed message or notification; the app reads nothing of it.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
}
