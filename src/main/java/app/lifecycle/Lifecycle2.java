/*
 * Marker interface: extends BaseComponent and adds no members of its own.
 */
package app.lifecycle;

import core.BaseComponent;

public interface Lifecycle2 extends BaseComponent {
}
