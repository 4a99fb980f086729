package cn.zenrevik.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.mod.audioeffect.CarBrand;
import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.mod.audioeffect.CarSeries;

import app.module.ModuleProvider;

import glide.GlideUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PeldeFenUtils {
    private static final String TAG;
    private static final String brandFilePath;
    private static final String hotBrandFilePath;

    static {
        StringDecoder.decode("", "");
        TAG = "carefffect";
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        hotBrandFilePath = "car_effect/carbrand_hot.json";
        brandFilePath = "car_effect/car_brand.txt";
        StringDecoder.decode("", "");
    }
    public static void loadBrandLogo(ImageView imageView, Fragment fragment, Context context, String str) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[90] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { imageView, fragment, context, str }, null, 725);
            if (swordProxyResult.isSupported)
                return;
        }
        if (fragment != null) {
            GlideUtils.getRequestManager(fragment).load(getBrandLogoPath(context, str)).into(imageView);
            return;
        }
        GlideUtils.getRequestManager(context).load(getBrandLogoPath(context, str)).into(imageView);
    }

    public static List<String> getEffectNames(CarSeries carSeries) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[83] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(carSeries, null, 670);
            if (swordProxyResult.isSupported)
                return (List)swordProxyResult.result;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        if (carSeries != null && carSeries.getCars() != null) {
            Iterator<PeldeFen> iterator = carSeries.getCars().iterator();
            while (iterator.hasNext()) {
                PeldeFen peldeFen = iterator.next();
                if (peldeFen != null && peldeFen.getName() != null)
                    arrayList.add(peldeFen.getName());
            }
        }
        return arrayList;
    }

    private static String getAssetUrl(String path) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[84] >> 2 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(path, null, 675);
            if (swordProxyResult.isSupported)
                return (String)swordProxyResult.result;
        }
        return "file:///android_asset/" + path;
    }

    public static String readHotBrandJson(Context context) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[91] >> 1 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(context, null, 730);
            if (swordProxyResult.isSupported)
                return (String)swordProxyResult.result;
        }
        String str;
        try (InputStream inputStream = context.getResources().getAssets().open(hotBrandFilePath)) {
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            str = new String(bytes, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            str = "";
        }
        return str;
    }

    private static String getBrandLogoPath(Context context, String brandName) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[84] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { context, brandName }, null, 677);
            if (swordProxyResult.isSupported)
                return (String)swordProxyResult.result;
        }
        return getAssetUrl("car_effect/car_brand_logo" + File.separator + brandName + ".png");
    }

    public static PeldeFen findEffectByName(String name) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[96] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(name, null, 774);
            if (swordProxyResult.isSupported)
                return (PeldeFen)swordProxyResult.result;
        }
        if (TextUtils.isEmpty(name)) {
            KwLegacyLog.infoLegacy(TAG, "modle name is null");
            return null;
        }
        List<PeldeFen> list = ModuleProvider.getAudioEffect().getCarEffects();
        if (list == null || list.isEmpty()) {
            KwLegacyLog.infoLegacy(TAG, "PeldeFen list null");
            return null;
        }
        for (PeldeFen peldeFen : list) {
            if (peldeFen != null && name.equals(peldeFen.getName()))
                return peldeFen;
        }
        return null;
    }

    public static void assignCarEffects(List<PeldeFen> carEffects, CarSeries carSeries) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[108] >> 6 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[] { carEffects, carSeries }, null, 871);
            if (swordProxyResult.isSupported)
                return;
        }
        if (carSeries != null) {
            ArrayList<PeldeFen> arrayList = new ArrayList<>();
            for (PeldeFen peldeFen : carEffects) {
                if (peldeFen != null && carSeries.getSeriesName() != null && carSeries.getSeriesName().equals(peldeFen.getCarName()))
                    arrayList.add(peldeFen);
            }
            carSeries.setCars(arrayList);
        }
    }

    public static List<CarBrand> loadCarBrands(Context context) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[102] >> 2 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(context, null, 819);
            if (swordProxyResult.isSupported)
                return (List)swordProxyResult.result;
        }
        ArrayList<CarBrand> arrayList = new ArrayList<>();
        List<PeldeFen> list = ModuleProvider.getAudioEffect().getCarEffects();
        if (list == null || list.isEmpty())
            return null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getResources().getAssets().open(brandFilePath);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            while (true) {
                String str = bufferedReader.readLine();
                if (str == null)
                    break;
                // each line is "brand|series1;series2;..."
                if (!TextUtils.isEmpty(str)) {
                    String[] parts = str.split("\\|");
                    if (parts.length == 2) {
                        CarBrand carBrand = new CarBrand();
                        carBrand.setBrandName(parts[0]);
                        String[] seriesNames = parts[1].split(";");
                        List<String> nameList = new ArrayList<>(Arrays.asList(seriesNames));
                        ArrayList<CarSeries> seriesList = new ArrayList<>();
                        for (String seriesName : nameList) {
                            CarSeries carSeries = new CarSeries();
                            carSeries.setSeriesLabel(parts[0]);
                            carSeries.setSeriesCode(seriesName);
                            carSeries.setSeriesName(seriesName);
                            assignCarEffects(list, carSeries);
                            seriesList.add(carSeries);
                        }
                        carBrand.setSeriesList(seriesList);
                        arrayList.add(carBrand);
                    }
                }
            }
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        try {
            if (bufferedReader != null)
                bufferedReader.close();
            if (inputStreamReader != null)
                inputStreamReader.close();
            if (inputStream != null)
                inputStream.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return arrayList;
    }
}
