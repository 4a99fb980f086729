package callbacks;

/**
 * A page that takes the head unit's focus commands (page operation jump_type 901/902) itself:
 * PageOperationHelper hands its onFocusChanged the focus state directly instead of passing it on to
 * a child page.
 */
public interface FocusListener {
}
