package manager;

public interface Initializable {
    void initialize();
}
