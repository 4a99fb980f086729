/*
 * Base component that reports a single string value through getChannelId.
 */
package cn.zenrevik.mod.fm;

import core.BaseComponent;

public interface FmProgramManager extends BaseComponent {

    String getChannelId();
}
