/*
 * Back press hook for fragments that returns a boolean result to its caller.
 */
package com.dornemex.re.housekeeper.improve.common.listener;

public interface FragmentBackHandler {

    boolean onBackPressed();
}
