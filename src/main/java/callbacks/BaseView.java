package callbacks;

/**
 * Base of the views a presenter drives (see BasePresenter); the callbacks each page takes are declared by
 * the interfaces that extend it.
 */
public interface BaseView {
}
