/* Stand-in for the Baidu map SDK (not served by any registry): only the members the app calls. */
package com.baidu.mapapi.map;

/** Something a MapView holds on top of the map. */
public abstract class Overlay {
}
