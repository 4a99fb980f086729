package app.random;

import kotlin.random.Random;

public abstract class DelegatingRandom extends Random {
    public abstract java.util.Random getDelegate();

    @Override
    public int nextBits(int bitCount) {
        return RandomBits.takeBits(getDelegate().nextInt(), bitCount);
    }

    @Override
    public int nextInt() {
        return getDelegate().nextInt();
    }

    @Override
    public int nextInt(int until) {
        return getDelegate().nextInt(until);
    }
}
