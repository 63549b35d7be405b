/*
 * Empty abstract class; it can only be subclassed and declares nothing.
 */
package com.bellelia.net.module;

public abstract class ResBody {

}
