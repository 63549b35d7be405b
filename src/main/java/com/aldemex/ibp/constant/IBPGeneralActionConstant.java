/*
 * String action keys for a location service, grouped in a nested class: start, stop and location
 * change.
 */
package com.aldemex.ibp.constant;

public class IBPGeneralActionConstant {

    public static final class LOCATION_SERVICE {

        public static final String ACTION_START_LOCATION = "ACTION_START_LOCATION";

        public static final String ACTION_STOP_LOCATION = "ACTION_STOP_LOCATION";

        public static final String ACTION_LOCATION_CHANGE = "ACTION_LOCATION_CHANGE";

    }

}
