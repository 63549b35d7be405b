// Stand-in for the old support library's Fragment (android.support.v4.app, not on Maven Central):
// arouter-compiler 1.5.2 looks this type up to tell fragment routes apart and fails without it.
// The app uses androidx; nothing extends or starts this class.
package android.support.v4.app;

/**
 * Empty here, unlike the support library's Fragment, which carries the whole fragment lifecycle
 * and view API.
 */
public class Fragment {
}
