package app.listener3;

public interface FlagListener {
    void onChanged(boolean value);
}
