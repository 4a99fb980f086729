package callback2;

import java.util.ArrayList;

import model.BitmapInfo;

public interface ListCallback {

    void onListLoaded(ArrayList<BitmapInfo> items);

}
