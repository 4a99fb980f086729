package peldefen;

import cn.zenrevik.audioeffect.KwAudioEffect;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.audioeffect.PeldeFenParamsHolder;
import cn.zenrevik.service.effect.AudioEffect;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.car.AIEffectBean;
import cn.zenrevik.service.effect.car.PeldeFenBean;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import app.effect.PeldeFenProvider;
import app.module.ModuleProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PeldeFen implements AudioEffect {
    private static final String TAG = "PeldeFen";

    private KwAudioEffect effect;
    private IEffectBean effectBean;
    private int bitsPerSample;
    private int channels;
    private int blockCount;
    private byte[] pending = null;

    @Override
    public int setEffect(IEffectBean effectBean) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1574] >> 7) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(effectBean, this, 12600);
            if (proxy.isSupported)
                return (int) proxy.result;
        }
        this.effectBean = effectBean;
        CarEffxParams params = null;
        if (effectBean instanceof AIEffectBean) {
            params = PeldeFenParamsHolder.getProvider().getParams(((AIEffectBean) effectBean).getArtist());
        } else if (effectBean instanceof PeldeFenBean) {
            PeldeFenBean eff = (PeldeFenBean) effectBean;
            PeldeFenProvider provider = (PeldeFenProvider) ModuleProvider.getAudioEffect();
            params = provider.getParam(eff.getId());
        } else {
            KwLogManager.error(TAG, "effectBean: " + effectBean + "is unsupported");
            return -1;
        }
        KwLogManager.infoPlain(TAG, "setEffect params: " + params);
        if (params != null) {
            effect.setEffectType(6);
            effect.setCarEffxParam(params.nEQBandsGain, params.nSpeakerCount, params.nLFreqSpkCompMode, params.nHFreqSpkCompMode, params.nBassGain,
                    params.nClarity, params.n360Surround, params.nImageEnhance);
        } else {
            KwLogManager.error(TAG, "params is null");
        }
        KwLogManager.infoPlain(TAG, "setEffect params down");
        return 0;
    }

    @Override
    public byte[] process(byte[] data, int dataLength, int[] resultLength) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1576] >> 3) & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(new Object[]{data, dataLength, resultLength}, this, 12612);
            if (proxy.isSupported)
                return (byte[]) proxy.result;
        }
        // data is processed in whole batches; leftover bytes are kept in pending for the next call
        final int batchSize = 2048 * blockCount;
        int previousLength;
        if (pending != null) {
            previousLength = dataLength;
            dataLength += pending.length;
            byte[] temp = new byte[dataLength];
            System.arraycopy(pending, 0, temp, 0, pending.length);
            System.arraycopy(data, 0, temp, pending.length, previousLength);
            pending = null;
            data = temp;
        }
        if (effectBean != null && effect != null) {
            if (dataLength % batchSize != 0) {
                final int multiplePartSize = dataLength / batchSize * batchSize;
                byte[] ret = new byte[multiplePartSize];
                resultLength[0] = multiplePartSize;
                int reminder = dataLength - multiplePartSize;
                if (reminder > 0) {
                    pending = new byte[reminder];
                    System.arraycopy(data, multiplePartSize, pending, 0, reminder);
                }
                if (multiplePartSize == 0)
                    return ret;
                dataLength = multiplePartSize;
                System.arraycopy(data, 0, ret, 0, dataLength);
                data = ret;
                effect.processRange(data, 0, dataLength, bitsPerSample, blockCount, channels);
            } else {
                resultLength[0] = effect.process(data, 2, blockCount, channels);
            }
            return data;
        }
        return null;
    }

    @Override
    public int init(int numChannel, int blockCount, int bitsPerSample, int effectFrameSize, int samplingRate) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1574] & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(
                    new Object[]{numChannel, blockCount, bitsPerSample, effectFrameSize, samplingRate}, this, 12593);
            if (proxy.isSupported)
                return (int) proxy.result;
        }
        KwLogManager.infoPlain(TAG, "init: " + numChannel + " " + blockCount);
        effect = new KwAudioEffect();
        this.channels = numChannel;
        this.blockCount = blockCount;
        this.bitsPerSample = bitsPerSample;
        return 0;
    }

    @Override
    public void release() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1577] >> 7) & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 12624).isSupported)
                return;
        }
        effectBean = null;
        if (effect != null) {
            effect.release();
            effect = null;
        }
        pending = null;
    }
}
