/*
 * Part of the park server's stand-in (see ParkServer): the housekeeper's task calls (inspection,
 * maintenance, equipment inspection, check room and handover, patrol and GPS).
 */
package parkserver;

final class HousekeeperTaskApi {

    private HousekeeperTaskApi() {
    }

    static void register(ParkServer server) {
    }
}
