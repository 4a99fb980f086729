/*
 * Callback through which the location presenter hands the fetched location list to its screen.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmlocation;

import cn.zenrevik.base.bean.fm.Location;

import callbacks.BaseCallback;

import java.util.List;

interface RadioFmLocationView extends BaseCallback {

    void showLocations(List<Location> locations);
}
