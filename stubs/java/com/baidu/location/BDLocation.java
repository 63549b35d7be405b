// Stand-in for the unpublished Baidu location SDK (com.baidu.location): only the members this app calls.
package com.baidu.location;

/**
 * One location result. getLocType() says where it came from, or why there is none.
 */
public class BDLocation {

    /** A fix from the GPS receiver. */
    public static final int TypeGpsLocation = 61;
    /** No fix could be made (no permission, location off, or nothing known yet). */
    public static final int TypeCriteriaException = 62;
    /** A fix from the network (cell / Wi-Fi). */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private final String time;
    private final Address address;
    private final String locationDescribe;

    BDLocation(int locType, double latitude, double longitude, float radius, float direction, String time,
               Address address, String locationDescribe) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        this.time = time;
        this.address = address;
        this.locationDescribe = locationDescribe;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Heading in degrees, -1 when unknown. */
    public float getDirection() {
        return direction;
    }

    /** Fix time, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return time;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * This and getLocationDescribe() are null for every location this stub's LocationClient
     * delivers, because it always builds Address(null) and passes no description; the Baidu SDK
     * fills them in when the option asks for an address or a location description.
     */
    public String getAddrStr() {
        return address.address;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    /** Indoor floor; none is known here. */
    public String getFloor() {
        return null;
    }
}
