/*
 * Part of the park server's stand-in (see ParkServer): the host app's gateway services (uaa
 * sign-in and tokens, platformservice, appservice, cmsservice, openservice, the update service).
 */
package parkserver;

final class HostApi {

    private HostApi() {
    }

    static void register(ParkServer server) {
    }
}
