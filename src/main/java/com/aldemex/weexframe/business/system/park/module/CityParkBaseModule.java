/*
 * Empty base type, with only a no-argument constructor, that CityModule extends.
 */
package com.aldemex.weexframe.business.system.park.module;

public class CityParkBaseModule {

    public CityParkBaseModule() {
    }
}
