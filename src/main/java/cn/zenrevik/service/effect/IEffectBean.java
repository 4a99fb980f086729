/*
 * Settings of a sound effect that can be sent through a Parcel, plus type checks used to decide
 * whether an engine can be kept. Writing and reading are symmetric: each bean writes an int tag
 * before its own fields, and CREATOR reads that tag to choose which class rebuilds the rest.
 */
package cn.zenrevik.service.effect;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zenrevik.service.effect.car.AIEffectBean;
import cn.zenrevik.service.effect.car.PeldeFenBean;
import cn.zenrevik.service.effect.supersound.SuperSoundEffectBean;
import cn.zenrevik.service.effect.vipersound.ViperSoundEffectBean;

/**
 * Settings of one sound effect, sent across the play service boundary. Each bean writes a type tag
 * first (1 super sound, 2 viper, 3 car tuning, 4 AI by artist), which {@link #CREATOR} reads to pick
 * the class.
 */
public interface IEffectBean extends Parcelable {

    /**
     * Same kind of effect (so one engine can take both).
     */
    default boolean isSameType(IEffectBean other) {
        // Compares exact runtime classes, so a subclass is a different type than its parent; null
        // gives false.
        return other != null && other.getClass() == getClass();
    }

    /**
     * By default any two beans of the same class count as the same effect; a bean can override
     * this to compare its settings.
     */
    default boolean isSameEffect(IEffectBean other) {
        return isSameType(other);
    }

    Parcelable.Creator<IEffectBean> CREATOR = new Parcelable.Creator<IEffectBean>() {
        @Override
        public IEffectBean createFromParcel(Parcel source) {
            // Consumes the tag, so each bean's constructor or fromParcel starts at its own first
            // field.
            int type = source.readInt();
            switch (type) {
                case 1:
                    return new SuperSoundEffectBean(source);
                case 2:
                    return ViperSoundEffectBean.fromParcel(source);
                case 3:
                    return new PeldeFenBean(source);
                case 4:
                    return new AIEffectBean(source);
                default:
                    // An unknown tag returns null and leaves the bean's fields unread in the
                    // parcel.
                    return null;
            }
        }

        @Override
        public IEffectBean[] newArray(int size) {
            return new IEffectBean[size];
        }
    };
}
