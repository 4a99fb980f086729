/*
 * Holds one cached value behind a shared setValue/getValue contract, in two forms. StrongHolder
 * keeps a direct reference. ReferenceHolder stores the value inside a java.lang.ref.Reference
 * built by its subclass, and SoftHolder supplies a SoftReference that the garbage collector may
 * clear under memory pressure. Each overriding method first tests a bit of
 * SwordSwitches.switches1; if SwordProxy reports the call as supported, the proxy's result, or
 * nothing, is returned instead of running the method's own body.
 */
package cn.zenrevik.open;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public abstract class CacheHolder<T> {
	private static final String TAG = "o";

	public static class StrongHolder<T> extends CacheHolder<T> {
		private T value;

		public StrongHolder() {
		}

		@Override
		public void setValue(T value) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1479] >> 2 & 1) > 0) {
				SwordProxyResult invoke = SwordProxy.proxyOneArg(value, this, 11835);
				if (invoke.isSupported) {
					return;
				}
			}
			Log.i(CacheHolder.TAG, this + "setListener: " + value);
			this.value = value;
		}

		@Override
		public T getValue() {
			return this.value;
		}
	}

	public static class SoftHolder<T> extends ReferenceHolder<T> {
		@Override
		public Reference<T> wrapReference(T value) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1478] >> 1 & 1) > 0) {
				SwordProxyResult invoke = SwordProxy
						.proxyOneArg(value, this, 11826);
				if (invoke.isSupported) {
					// The proxy result is cast without a check beyond the raw Reference type, so a
					// result of any other class throws ClassCastException here.
					return (Reference<T>) invoke.result;
				}
			}
			// Because the reference is soft, getValue can return null after the collector reclaims
			// the value.
			return new SoftReference<>(value);
		}
	}

	public static abstract class ReferenceHolder<T> extends CacheHolder<T> {
		private Reference<T> reference;

		public ReferenceHolder() {
		}

		@Override
		public void setValue(T value) {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1477] >> 6 & 1) > 0) {
				SwordProxyResult invoke = SwordProxy.proxyOneArg(value, this, 11823);
				if (invoke.isSupported) {
					return;
				}
			}
			// Each call replaces the earlier reference, and setValue(null) wraps null, so getValue
			// returns null afterwards.
			this.reference = wrapReference(value);
		}

		public abstract Reference<T> wrapReference(T value);

		@Override
		public T getValue() {
			byte[] switches1 = SwordSwitches.switches1;
			if (switches1 != null && (switches1[1478] >> 3 & 1) > 0) {
				SwordProxyResult invoke = SwordProxy
						.proxyOneArg(null, this, 11828);
				if (invoke.isSupported) {
					return (T) invoke.result;
				}
			}
			// The reference is null before the first setValue, and after that get() yields null
			// once a soft value has been collected.
			if (reference != null)
				return reference.get();
			else
				return null;

		}
	}

	public CacheHolder() {
	}

	public abstract void setValue(T value);

	public abstract T getValue();
}
