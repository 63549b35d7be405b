/*
 * Part of the park server's stand-in (see ParkServer): the housekeeper's account, work-bench,
 * to-do, project, help-centre, notice, H5 and meter-reading calls.
 */
package parkserver;

final class HousekeeperApi {

    private HousekeeperApi() {
    }

    static void register(ParkServer server) {
    }
}
