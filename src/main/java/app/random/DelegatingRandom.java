package app.random;

import kotlin.random.Random;

public abstract class DelegatingRandom extends Random {
    public abstract java.util.Random getDelegate();

    @Override
    public int nextBits(int i) {
        return DayTimeUtil.takeBits(getDelegate().nextInt(), i);
    }

    @Override
    public int nextInt() {
        return getDelegate().nextInt();
    }

    @Override
    public int nextInt(int i) {
        return getDelegate().nextInt(i);
    }
}
