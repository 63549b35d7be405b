/*
 * Part of the park server's stand-in (see ParkServer): the host's imservice and userservice
 * (friends, dialogues, groups) and payservice (park card, pay ways, cashier, red packets).
 */
package parkserver;

final class ImPayApi {

    private ImPayApi() {
    }

    static void register(ParkServer server) {
    }
}
