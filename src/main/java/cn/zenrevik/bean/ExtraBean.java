/*
 * An empty Serializable base whose fixed serialVersionUID keeps its own stream version from
 * changing as the class is edited.
 */
package cn.zenrevik.bean;

import java.io.Serializable;

/**
 * Common base of the small server beans (classify, filter, update, VIP, QR results); they are
 * kept and passed around as Serializable.
 */
public class ExtraBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
