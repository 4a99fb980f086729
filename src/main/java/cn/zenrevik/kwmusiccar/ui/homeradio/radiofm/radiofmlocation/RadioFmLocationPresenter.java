/*
 * Fetches FM locations through FmApi and delivers them to RadioFmLocationView. loadLocations
 * starts the request, and onLocationsResult sends result type 0 to handleLocations while passing
 * any other type to the base showError. handleLocations turns a null or empty list into
 * showError(3); otherwise it filters the list and then calls showLocations. Every method opens
 * with a SwordSwitches/SwordProxy guard that can end it early.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmlocation;

import cn.zenrevik.base.bean.fm.Location;
import cn.zenrevik.mvp.presenter.BaseRequestPresenter;
import cn.zenrevik.open.FmApi;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

class RadioFmLocationPresenter extends BaseRequestPresenter<RadioFmLocationView> {
    private void handleLocations(List<Location> locations) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[432] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(locations, this, 3459).isSupported) {
            return;
        }
        // A null list and an empty list both become result type 3, the code onRequestFailed maps
        // to the empty screen.
        if (locations == null || locations.size() == 0) {
            showError(3);
        } else {
            // Entries whose location id is 3 are removed from the received list itself rather than
            // from a copy, so the view gets that same shortened list object.
            for (int i = 0; i < locations.size(); i++) {
                if (locations.get(i).getLocationId() == 3) {
                    locations.remove(i);
                }
            }

            if (getView() != null) {
                getView().showLocations(locations);
            }
        }
    }

    private void onLocationsResult(int resultType, String msg, List<Location> locations) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[432] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(resultType), msg, locations}, this, 3463).isSupported) {
            return;
        }
        if (resultType == 0) {
            handleLocations(locations);
        } else {
            super.showError(resultType);
        }
    }

    public void loadLocations() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[431] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3456).isSupported) {
            return;
        }
        // showEmpty runs before the request is sent; the answer comes back later through the FmApi
        // callback into onLocationsResult.
        showEmpty();
        FmApi.fetchFmLocations((resultType, msg, locations) -> {
            onLocationsResult(resultType, msg, locations);
        });
    }
}
