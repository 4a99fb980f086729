/*
 * Contract for a component that schedules shield fetches and accepts the parsed ad-visibility map.
 */
package cn.zenrevik.mod.shield;

import core.BaseComponent;

import java.util.HashMap;

public interface ShieldController extends BaseComponent {

	/**
	 * 请求更新蒙板状态。
	 */
	void requestShieldUpdate(boolean show);

	void setAdShowMap(HashMap<String, Integer> adShowMap);
}
